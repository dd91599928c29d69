/*
 * Runs a two-step phone sign-in: step 1 shows PhoneFragment, and step 2 shows VerifyFragment for
 * phoneNumber. currentStep records which step is on screen, and onBackPressed uses it to go from
 * step 2 back to step 1 instead of closing the activity. onCreate builds the two step listeners,
 * then the action bar, then shows step 1, so the fragments always receive non-null listeners.
 * handleServerResponse parses a server reply and signs in either through a web view or through an
 * HTTP login task. showAfterRegister ends the flow by opening either the affiliate dialog or the
 * main screen.
 */
package com.mivanix.WCommerce;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivanix.aftab8.R;
import com.valreria.module_submitorder.api.OrderApi;
import com.valreria.module_submitorder.fragment.PhoneFragment;
import com.valreria.module_submitorder.fragment.VerifyFragment;
import com.valreria.setting.coustom.ActivityHelper;
import com.valreria.setting.coustom.CustomToast;
import com.valreria.setting.coustom.MainScreen;
import com.valreria.setting.dialog.AffiliateDialog;
import com.valreria.setting.feature.FeatureFlags;
import com.valreria.setting.json.JsonSettings;
import com.valreria.setting.network.HttpTask;
import com.valreria.setting.callback.ProgressListener;
import com.valreria.setting.preferences.AppPreferences;

import im.delight.android.webview.AdvancedWebView;

import lib.core.web.auth.WebLogin;

import org.json.JSONException;
import org.json.JSONObject;

public class Act_DisposablePass extends AppCompatActivity {
    Typeface textTypeface;
    Typeface iconTypeface;
    AppPreferences appSettings;
    JsonSettings jsonSettings;
    ActivityHelper appHelper;
    Context appContext;
    /**
     * Holds 1 or 2 and is written only by showStep. It starts at 1 so that back on the first
     * screen closes the activity.
     */
    public int currentStep = 1;
    /**
     * Created in onCreate before the first showStep call and passed into each new PhoneFragment or
     * VerifyFragment. If the order were reversed, the fragments would get null.
     */
    ProgressListener phoneListener;
    ProgressListener verifyListener;

    /**
     * Read only when step 2 is shown, where it is handed to VerifyFragment. It has to hold the
     * number before showStep(2) runs.
     */
    public String phoneNumber;
    /**
     * Used as the password in both sign-in branches of handleServerResponse.
     */
    String verifyCode;


    /**
     * Needs the layout to be inflated and appSettings to be set, which is why onCreate calls it
     * after setContentView. Each colour is a stored hex string without '#', so a stored "ffffff"
     * becomes "#ffffff". A malformed stored value makes Color.parseColor throw.
     */
    private void setupActionBar() {

        textTypeface = AppPreferences.getTypeface(getBaseContext());
        iconTypeface = Typeface.createFromAsset(getAssets(), "font/fontawesome-webfont.ttf");
        TextView txtBack = findViewById(R.id.bar_txt_back);
        txtBack.setTypeface(textTypeface);
        TextView txtTitle = findViewById(R.id.bar_txt_title);
        txtTitle.setTypeface(textTypeface);
        LinearLayout rlBack = findViewById(R.id.bar_rl_back);
        rlBack.setOnClickListener(new DisposablePassBackListener(this));
        TextView imgTitle = findViewById(R.id.bar_img_title);
        imgTitle.setTypeface(iconTypeface);
        TextView imgBack = findViewById(R.id.bar_img_back);
        imgBack.setTypeface(iconTypeface);

        txtBack.setTextColor(Color.parseColor("#" + appSettings.getString("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        imgBack.setTextColor(Color.parseColor("#" + appSettings.getString("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        txtTitle.setTextColor(Color.parseColor("#" + appSettings.getString("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        imgTitle.setTextColor(Color.parseColor("#" + appSettings.getString("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        RelativeLayout bar = findViewById(R.id.bar);
        bar.setBackgroundColor(Color.parseColor("#" + appSettings.getString("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));

    }

    // Signs in through a web view with the given credentials
    final void openWebView(String username, String password) {
        // The web view is created here and never added to the layout. The login outcome reaches
        // the activity only through DisposableWebLoginListener.
        WebLogin webLogin = new WebLogin(Act_DisposablePass.this, new DisposableWebLoginListener(Act_DisposablePass.this));
        AdvancedWebView webView = new AdvancedWebView(Act_DisposablePass.this);
        webLogin.login(username, password, webView, true, true, true);
    }




    final void showAfterRegister() {

        // Shows the success toast first, whichever screen opens next.
        CustomToast.show(appContext, appContext.getResources().getString(R.string.alarm_async_LoginCustomer_valid_user), CustomToast.TYPE_DEFAULT);

        CustomToast.Config.reset();
        boolean enableAfterRegister;
        try {
            // A missing key or a non-boolean value throws JSONException, which is treated as
            // false.
            enableAfterRegister = jsonSettings.getConfig().getBoolean("enable_after_register");
        } catch (JSONException e) {
            e.printStackTrace();
            enableAfterRegister = false;
        }
        // The dialog needs both the config value and the feature flag. If either is off, the main
        // screen opens.
        if (enableAfterRegister && FeatureFlags.isEnabled("F-woo-affiliate")) {
            AffiliateDialog dialog = new AffiliateDialog(this, new AffiliateDialogListener(Act_DisposablePass.this));
            dialog.show();
        } else {
            MainScreen.open(Act_DisposablePass.this);
        }

    }


    /**
     * currentStep is set before any check, so a step other than 1 or 2 still updates it but puts
     * no new fragment in the frame.
     */
    void showStep(int step) {
        currentStep = step;

        if (getSupportFragmentManager().findFragmentById(R.id.frame) != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(getSupportFragmentManager().findFragmentById(R.id.frame));
            transaction.commit();
        }
        if (step == 1) {
            getFragmentManager().beginTransaction().replace(R.id.frame, new PhoneFragment(phoneListener, ""), "Frg_Phone").commit();
        } else if (step == 2) {
            getFragmentManager().beginTransaction().replace(R.id.frame, new VerifyFragment(verifyListener, phoneNumber), "Frg_verify").commit();
        }

    }

    @Override
    public void onBackPressed() {
        // Back from the code screen re-creates a fresh phone fragment rather than popping a back
        // stack entry.
        if (currentStep == 2) {
            showStep(1);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        appHelper = new ActivityHelper(getBaseContext());
        appContext = appHelper.getContext();


        appSettings = new AppPreferences(getBaseContext());
        jsonSettings = new JsonSettings(appSettings.getString("pref_jsonsetting", ""));


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window mWindow = getWindow();
            mWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            mWindow.setStatusBarColor(Color.parseColor("#" + appSettings.getString("COLOR_GENERAL_STATUSBAR_BG", "f53600")));


        }
        setContentView(R.layout.act_disposablepass);
        View contentView =this.getWindow().getDecorView();
        contentView.setLayoutDirection(appHelper.getLayoutDirection());

        // The listeners must exist before showStep(1) below, which passes phoneListener into
        // PhoneFragment.
        phoneListener = new PhoneStepListener(this);
        verifyListener = new VerifyStepListener(this);
        setupActionBar();
        showStep(1);
        // a step the system restored is replaced now, before it shows
        getFragmentManager().executePendingTransactions();


    }


    /**
     * Both branches sign in with the code the user typed, which the server checks. is_register
     * true signs in through the web view. Otherwise the phone and the code go to loginUser as
     * username and password. A missing "result" or "is_register" only prints the stack trace, and
     * nothing else happens.
     */
    public void handleServerResponse(String response, String phone) {
        try {
            // For example, {"result":{"is_register":false}} sends the phone and code to loginUser,
            // while true opens the web view sign-in.
            JSONObject obj = new JSONObject(response);
            JSONObject jsonObject = obj.getJSONObject("result");
            boolean isRegister = jsonObject.getBoolean("is_register");
            if (isRegister) {
                openWebView(phone, verifyCode);
            } else {
                loginUser(phone, verifyCode);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void loginUser(String username, String password) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_login", username);
            jsonObject.put("user_pass", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpTask loginTask = new HttpTask(Act_DisposablePass.this, OrderApi.getRegisterUrl(Act_DisposablePass.this), OrderApi.buildLoginParams(jsonObject), false);
        // The callback is attached before execute so it is in place when the task reports. It
        // keeps the username and password for use after the reply.
        loginTask.callback = new DisposableLoginListener(Act_DisposablePass.this, username, password);
        loginTask.execute();

    }


}
