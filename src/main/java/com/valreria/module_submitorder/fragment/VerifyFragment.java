/*
 * Shows the code-entry step for the phone passed in. onCreateView builds the views, starts a
 * one-second Timer for the resend countdown and sends the SMS code request at once. SmsCallback
 * sets codeSent and response, and VerifyClickListener reads them together with codeInput to pass
 * the code to the callback. CountdownTask uses the timing fields and resend views, and
 * ResendClickListener repeats the timer-plus-request pair. The shared state lives in
 * package-visible fields so these helper classes can reach it.
 */
package com.valreria.module_submitorder.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valreria.module_submitorder.R;
import com.valreria.module_submitorder.api.OrderApi;
import com.valreria.setting.callback.ProgressListener;
import com.valreria.setting.coustom.ActivityHelper;
import com.valreria.setting.network.HttpTask;
import com.valreria.setting.preferences.AppPreferences;
import com.rey.material.widget.ProgressView;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("ValidFragment")
public class VerifyFragment extends Fragment {

    /**
     * Set by SmsCallback when the server reports status true. It stays false until then, so a code
     * entered early is rejected.
     */
    boolean codeSent;
    String phone;
    /**
     * Raw text of the last SMS reply, handed to the callback's onProgress together with the phone.
     */
    String response;

    /**
     * Length of each countdown in minutes. It is turned into milliseconds as resendMinutes * 60 *
     * 1000 in int arithmetic, so 1 gives 60000.
     */
    public static int resendMinutes = 1;

    Typeface typeface;
    Context context;
    View rootView;
    EditText codeInput;
    TextView titleView;
    TextView descView;
    TextView resendTextView;

    ProgressListener callback;

    ActivityHelper contextHelper;

    ProgressView progressView;

    AppPreferences prefs;

    Button sendButton;

    Button resendButton;

    RelativeLayout verifyLayout;

    public VerifyFragment(ProgressListener callback, String phone) {

        this.callback = callback;
        this.phone = phone;

    }

    // The system recreates a restored fragment through this; its activity puts step 1 in its place before it shows
    public VerifyFragment() {
        this(null, null);
    }

    private void initViews() {

        this.prefs = new AppPreferences(getActivity());

        typeface = AppPreferences.getTypeface(context);

        titleView = rootView.findViewById(R.id.title_phone);
        titleView.setTypeface(typeface);
        titleView.setText(context.getResources().getString(R.string.enter_verifycode));

        descView = rootView.findViewById(R.id.des_phone);
        descView.setTypeface(typeface);
        // The # placeholder in the description string is replaced with the phone number.
        descView.setText(context.getResources().getString(R.string.enter_verifycode_des).replace("#", phone));

        progressView = rootView.findViewById(R.id.pview);

        resendTextView = rootView.findViewById(R.id.txt_resend);
        resendTextView.setTypeface(typeface);

        verifyLayout = rootView.findViewById(R.id.rl_verify);
        verifyLayout.setVisibility(View.VISIBLE);

        // The screen reuses the phone layout, frg_phone, so the code field has the phone field's
        // id.
        codeInput = rootView.findViewById(R.id.edt_phone);
        codeInput.setTypeface(typeface);
        codeInput.setText("");

        resendButton = rootView.findViewById(R.id.btn_resend);
        resendButton.setTypeface(typeface);

        sendButton = rootView.findViewById(R.id.btn);
        sendButton.setTypeface(typeface);
        sendButton.setBackgroundColor(Color.parseColor("#"+prefs.getString("COLOR_SUBTMIORDER_BG","1aac1a")));
        sendButton.setTextColor(Color.parseColor("#"+prefs.getString("COLOR_SUBMITORDER_TEXT","ffffff")));

        sendButton.setText(context.getResources().getString(R.string.login_user));

        // The resend button takes the action bar colors from prefs, stored as hex without the #.
        resendButton.setBackgroundColor(Color.parseColor("#"+prefs.getString("COLOR_GENERAL_ACTIONBAR_BG","f5363e")));
        resendButton.setTextColor(Color.parseColor("#"+prefs.getString("COLOR_GENERAL_ACTIONBAR_TXT","ffffff")));

    }

    private void bindListeners() {

        sendButton.setOnClickListener(new VerifyClickListener(this));

        resendButton.setOnClickListener(new ResendClickListener(this));
    }

    private void applyColors() {
        sendButton.setBackgroundColor(Color.parseColor("#"+prefs.getString("COLOR_SUBTMIORDER_BG","1aac1a")));
        sendButton.setTextColor(Color.parseColor("#"+prefs.getString("COLOR_SUBMITORDER_TEXT","ffffff")));
    }

    /**
     * Shows the countdown label and hides the resend button, then posts buildSmsParams(phone) to
     * the register SMS URL. Replies arrive in SmsCallback.
     */
    void requestVerifyCode() {

        resendTextView.setVisibility(View.VISIBLE);
        resendButton.setVisibility(View.GONE);

        HttpTask task = new HttpTask(context, OrderApi.getRegisterSmsUrl(context), OrderApi.buildSmsParams(phone), false);

        task.callback = new SmsCallback(this);

        task.execute();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        this.contextHelper = new ActivityHelper(getActivity());
        this.context = contextHelper.getContext();

        rootView = inflater.inflate(R.layout.frg_phone, container, false);

        initViews();

        bindListeners();

        applyColors();

        // The first tick at delay 0 shows (1:00) right away; after that, CountdownTask lowers the
        // count by one second every 1000 ms.
        Timer timer = new Timer();

        timer.schedule(new CountdownTimerTask(Long.valueOf(resendMinutes * 60 * 1000), Long.valueOf(0), timer), 0, 1000);

        requestVerifyCode();

        return rootView;
    }

    /**
     * Holds the countdown state (total, elapsed and its own Timer) and runs on the Timer's
     * background thread. Each tick is handed to the UI thread because views may only be changed
     * there.
     */
    class CountdownTimerTask extends TimerTask {
        // enclosing fragment, read by CountdownTask
        final VerifyFragment fragment = VerifyFragment.this;
        Timer timer;
        Long totalMillis;
        /**
         * CountdownTask advances this by 1000 on each tick. As a boxed Long, each += unboxes and
         * reboxes the value.
         */
        Long elapsedMillis;

        public CountdownTimerTask(Long totalMillis, Long elapsedMillis, Timer timer) {

            this.timer = timer;
            this.totalMillis = totalMillis;
            this.elapsedMillis = elapsedMillis;
        }


        @Override
        public void run() {

            // the count ends with its fragment (back to step 1, or signed in and closed)
            Activity activity = getActivity();
            // getActivity returns null once the fragment is detached. Cancelling the Timer then
            // stops further ticks from touching views that are gone.
            if (activity == null) {
                timer.cancel();
            } else {
                activity.runOnUiThread(new CountdownTask(this));
            }
        }
    }
}
