/*
 * Shows the first step of sign-up: a phone field, a title taken from the stored register form, and
 * a send button whose clicks go to PhoneClickListener. onCreateView resolves the context before
 * inflating, because bindViews needs context and prefs. The listener then reads phoneInput,
 * callback and context straight from these package-visible fields. The phone passed to the
 * constructor pre-fills the field.
 */
package com.valreria.module_submitorder.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valreria.module_submitorder.R;
import com.valreria.module_submitorder.helper.FormatHelper;
import com.valreria.setting.callback.ProgressListener;
import com.valreria.setting.coustom.ActivityHelper;
import com.valreria.setting.preferences.AppPreferences;

@SuppressLint("ValidFragment")
public class PhoneFragment extends Fragment {

    Typeface typeface;
    Context context;
    View rootView;
    EditText phoneInput;
    TextView titleView;
    TextView descView;
    /**
     * Receives the phone through onAction; it is null when the no-argument constructor was used.
     */
    ProgressListener callback;
    String phone;
    ActivityHelper contextHelper;
    AppPreferences prefs;
    Button sendButton;
    public PhoneFragment(ProgressListener callback,String phone) {

        this.callback = callback;
        this.phone = phone;


    }

    // The system recreates a restored fragment through this; its activity puts step 1 in its place before it shows
    public PhoneFragment() {
        this(null, null);
    }

    private void bindViews() {


        this.prefs = new AppPreferences(getActivity());

        typeface = AppPreferences.getTypeface(context);

        titleView = rootView.findViewById(R.id.title_phone);
        titleView.setTypeface(typeface);

        // The title text comes from the register form saved under pref_register_frm; an empty
        // string is passed when nothing is stored.
        titleView.setText(new FormatHelper(prefs.getString("pref_register_frm","")).getPhoneTitle(context));

        descView = rootView.findViewById(R.id.des_phone);
        descView.setTypeface(typeface);

        phoneInput = rootView.findViewById(R.id.edt_phone);
        // Caps input at 11 characters, the same length PhoneClickListener requires, so longer
        // entries can't be typed.
        phoneInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });

        phoneInput.setTypeface(typeface);
        phoneInput.setText(phone);

        sendButton = rootView.findViewById(R.id.btn);
        sendButton.setTypeface(typeface);

        // Colors are stored as hex digits without the leading #, so one is prefixed before
        // parsing. Color.parseColor throws IllegalArgumentException if the stored text is not a
        // valid color.
        sendButton.setBackgroundColor(Color.parseColor("#"+prefs.getString("COLOR_SUBTMIORDER_BG","1aac1a")));
        sendButton.setTextColor(Color.parseColor("#"+prefs.getString("COLOR_SUBMITORDER_TEXT","ffffff")));

    }

    private void bindListeners() {
        sendButton.setOnClickListener(new PhoneClickListener(this));
    }

    private void applyColors() {
        sendButton.setBackgroundColor(Color.parseColor("#"+prefs.getString("COLOR_SUBTMIORDER_BG","1aac1a")));
        sendButton.setTextColor(Color.parseColor("#"+prefs.getString("COLOR_SUBMITORDER_TEXT","ffffff")));
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getView is non-null here because onCreateView has already returned the root view.
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // This must run before bindViews, which uses context to load the typeface and strings.
        this.contextHelper = new ActivityHelper(getActivity());
        this.context = contextHelper.getContext();

        rootView = inflater.inflate(R.layout.frg_phone, container, false);

        bindViews();

        bindListeners();

        applyColors();

        return rootView;
    }
}
