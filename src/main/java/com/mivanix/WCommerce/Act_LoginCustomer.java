/*
 * Drives the customer login screen, which offers email and password login, registration, password
 * recovery and Google sign-in. onCreate reads preferences and JSON settings, colours the status
 * bar, inflates the layout, and builds the Google client, where any failure is swallowed and
 * leaves googleClient null. It then calls initViews, setListeners and applyColors in that order,
 * because the last two use the view fields the first one fills. For Google sign-in,
 * signInWithGoogle starts the sign-in screen with request 9001. onActivityResult passes that
 * result to handleSignInResult, which stores the account and lets registerWithServer send its ID
 * token to the server. Results for request 9002 are handed to the caller, and the screen then
 * closes.
 */
package com.mivanix.WCommerce;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.mivanix.aftab8.R;
import com.valreria.module_submitorder.helper.FormatHelper;
import com.valreria.setting.api.UserApi;
import com.valreria.setting.coustom.ActivityHelper;
import com.valreria.setting.coustom.MainScreen;
import com.valreria.setting.feature.FeatureFlags;
import com.valreria.setting.json.JsonSettings;
import com.valreria.setting.network.HttpTask;
import com.valreria.setting.preferences.AppPreferences;

import im.delight.android.webview.AdvancedWebView;

import org.json.JSONException;

public class Act_LoginCustomer extends AppCompatActivity {

    // Instance variables
    TextView gmailIcon, mailIcon, lockIcon;
    AppPreferences appSettings;
    JsonSettings jsonSettings;
    Context appContext;
    ActivityHelper appHelper;
    TextView loginText;
    TextView orText;
    TextView forgetPasswordText;
    TextView signText;
    TextView registerText;
    LinearLayout registerButton;
    LinearLayout loginButton;
    Typeface textTypeface;
    Typeface iconTypeface;
    ScrollView scrollView;
    EditText mailInput;
    EditText passwordInput;
    LinearLayout separator1, separator2;
    ImageView bannerImage;
    int requestCode;
    AdvancedWebView webView;
    /**
     * Filled from the JSON settings in initViews. An empty value hides the Google button only when
     * the Google login flag is on.
     */
    String googleLoginKey = "";
    GoogleSignInAccount googleAccount;
    RelativeLayout googleButton;
    /**
     * Starts false and is read only by signInWithGoogle, where true shows a toast instead of
     * opening the sign-in screen.
     */
    boolean isRegistered = false;

    /**
     * Stays null if initGoogleClient throws. signInWithGoogle checks for null before using it.
     */
    private GoogleSignInClient googleClient;

    private void initGoogleClient() {
        // The ID token is requested for the client ID stored under woo2app_googleloginkey. That
        // token is what registerWithServer later sends to the server.
        GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(jsonSettings.getString("woo2app_googleloginkey", ""))
                .requestEmail()
                .build();
        googleClient = GoogleSignIn.getClient(this, signInOptions);
    }

    /**
     * Must run after initViews. Before that, these view fields are still null, and setting a
     * listener on them would throw.
     */
    private void setListeners() {
        googleButton.setOnClickListener(new GoogleButtonListener(this));

        forgetPasswordText.setOnClickListener(new ForgetPasswordListener(this));

        registerButton.setOnClickListener(new RegisterButtonListener(this));
        loginButton.setOnClickListener(new LoginButtonListener(this));
    }

    private void applyColors() {
        // Apply text color
        int textColor = Color.parseColor("#" + appSettings.getString("COLOR_LOGIN_TextBox_TEXT", "1aac1a"));
        // The Google button shares the login button's colours. The separate textColor above tints
        // the inputs, icons, separators and the "or" label.
        int btnBackaground = Color.parseColor("#" + appSettings.getString("COLOR_LOGINBUTTON_BG", "1aac1a"));
        int btnTextColor = Color.parseColor("#" + appSettings.getString("COLOR_LOGINBUTTON_TEXT", "ffffff"));

        int btnRegBackaground = Color.parseColor("#" + appSettings.getString("COLOR_LOGIN_BG_Register_BTN", "1aac1a"));
        int btnRegTextColor = Color.parseColor("#" + appSettings.getString("COLOR_LOGIN_REGISTER_TEXT", "ffffff"));

        int txtForgetColor = Color.parseColor("#" + appSettings.getString("COLOR_LOGIN_FORGETPPASS_TEXT", "000000"));
        forgetPasswordText.setTextColor(txtForgetColor);

        registerButton.setBackgroundColor(btnRegBackaground);
        registerText.setTextColor(btnRegTextColor);

        loginButton.setBackgroundColor(btnBackaground);
        loginText.setTextColor(btnTextColor);
        googleButton.setBackgroundColor(btnBackaground);
        signText.setTextColor(btnTextColor);
        mailInput.setTextColor(textColor);
        mailInput.setHintTextColor(textColor);
        // SRC_ATOP tints the input's background drawable, such as its underline, with the text
        // colour.
        mailInput.getBackground().setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);

        passwordInput.setTextColor(textColor);
        passwordInput.setHintTextColor(textColor);
        passwordInput.getBackground().setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);

        mailIcon.setTextColor(textColor);
        lockIcon.setTextColor(textColor);
        separator1.setBackgroundColor(textColor);
        separator2.setBackgroundColor(textColor);
        orText.setTextColor(textColor);

        // Set banner image
        JsonSettings root = new JsonSettings(Act_LoginCustomer.this);
        // Both values start empty. If reading "banner" throws, "background" is skipped, so both
        // stay empty. If only "background" is missing, the banner URL is kept.
        String banner = "", background = "";
        try {
            banner = root.loginSettings.getString("banner");
            background = root.loginSettings.getString("background");
        } catch (JSONException e) {
            e.printStackTrace();

        }

        Glide.with(appContext).load(banner).into(bannerImage);

        // Load the background image
        Glide.with(appContext).load(background).into(new BackgroundTarget(this));


        // With the register flag on, the email field's hint comes from the stored registration
        // format and replaces the layout's hint.
        if (FeatureFlags.isEnabled("F-register")) {
            FormatHelper formatHelper = new FormatHelper(appSettings.getString("pref_register_frm", ""));
            String query = formatHelper.getLoginHint(appContext);
            mailInput.setHint(query);
        }

    }

    /**
     * The request code 9001 must match the check in onActivityResult, or the sign-in result is
     * ignored.
     */
    final void signInWithGoogle() {
        // Once isRegistered is true, no sign-in screen opens, and only the toast is shown. Without a
        // client (no Google login key), the generic Google error is shown.
        if (googleClient == null) {
            Toast.makeText(appContext, getResources().getString(R.string.error_google), Toast.LENGTH_LONG).show();
        } else if (!isRegistered) {
            Intent signInIntent = googleClient.getSignInIntent();
            startActivityForResult(signInIntent, 9001);
        } else {

            Toast.makeText(appContext, "قبلا وارد حساب کاربری تان شده بودید", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the main screen through the shared MainScreen helper.
     */
    void openMainScreen() {
        MainScreen.open(Act_LoginCustomer.this);
    }

    // Initialize views and components
    void initViews() {
        googleLoginKey = jsonSettings.getString("woo2app_googleloginkey", "");

        // Initialize fonts
        textTypeface = AppPreferences.getTypeface(appContext);
        iconTypeface = AppPreferences.getIconTypeface(appContext);

        // Initialize icon TextViews
        gmailIcon = findViewById(R.id.login_gmail);
        mailIcon = findViewById(R.id.login_mail);
        lockIcon = findViewById(R.id.login_lock);

        // Set custom fonts for icons
        gmailIcon.setTypeface(iconTypeface);
        mailIcon.setTypeface(iconTypeface);
        lockIcon.setTypeface(iconTypeface);

        // Initialize other views
        scrollView = findViewById(com.rey.material.R.id.scroll);
        bannerImage = findViewById(R.id.img_banner);

        // Initialize email input
        mailInput = findViewById(R.id.edt_mail);
        mailInput.setTypeface(textTypeface);

        // Initialize password input
        passwordInput = findViewById(R.id.edt_pas);
        passwordInput.setTypeface(textTypeface);

        // Initialize login button and its text
        loginButton = findViewById(R.id.btn_login);
        loginText = findViewById(R.id.txt_login);
        loginText.setTypeface(textTypeface);

        // Initialize Google button and its text
        googleButton = findViewById(R.id.btn_signin_google);
        signText = findViewById(R.id.txt_sign);
        signText.setTypeface(textTypeface);

        // Both conditions are needed to hide the button. With the flag off, the button stays
        // visible even if the key is empty, and a click then falls to the null-client toast in
        // signInWithGoogle if no client was built.
        if (FeatureFlags.isEnabled("F-google-login") && this.googleLoginKey.equals("")) {
            googleButton.setVisibility(View.GONE);
        } else {
            googleButton.setVisibility(View.VISIBLE);
        }

        // Initialize register button and its text
        registerButton = findViewById(R.id.btn_new_account);
        registerText = findViewById(R.id.txt_new);
        registerText.setTypeface(textTypeface);

        // Initialize forget password text
        forgetPasswordText = findViewById(R.id.login_txt_forgetpas);
        forgetPasswordText.setTypeface(textTypeface);

        // Initialize separators and "Or" text
        separator1 = findViewById(R.id.sep1);
        separator2 = findViewById(R.id.sep2);
        orText = findViewById(R.id.or);
        orText.setTypeface(textTypeface);

        // Initialize the webView
        webView = new AdvancedWebView(appContext);
    }

    /**
     * Needs googleAccount to be set. Its only caller, handleSignInResult, assigns the account just
     * before calling it.
     */
    private void registerWithServer() {
        HttpTask loginTask = new HttpTask(appContext, UserApi.getGoogleLoginUrl(appContext), UserApi.buildGoogleLoginParams(googleAccount.getIdToken()), true);
        loginTask.callback = new GoogleLoginListener(Act_LoginCustomer.this);
        // The reply is handled by GoogleLoginListener, not in this method.
        loginTask.execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass call comes first, so fragments and the framework still see every result
        // before the request-code checks below.
        super.onActivityResult(requestCode, resultCode, data);

        // Result of the Google sign-in screen
        if (requestCode == 9001) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }

        // Any result for request 9002 leaves the screen through onBackPressed, handed on to the
        // screen that opened this one (a sign-in there reaches the order form).
        if (requestCode == 9002) {
            setResult(resultCode);
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        appHelper = new ActivityHelper(this);
        appContext = appHelper.getContext();
        appSettings = new AppPreferences(appContext);

        // An empty stored string is the fallback when no settings JSON was saved.
        jsonSettings = new JsonSettings(appSettings.getString("pref_jsonsetting", ""));

        // Adjust status bar color based on Android version
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = Act_LoginCustomer.this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#" + appSettings.getString("COLOR_GENERAL_STATUSBAR_BG", "f53600")));


        }
        setContentView(R.layout.login);
        View contentView =Act_LoginCustomer.this.getWindow().getDecorView();
        contentView.setLayoutDirection(appHelper.getLayoutDirection());

        // Initialize Google login client
        try {
            // Wrapped so that a failure while building the client does not stop the screen from
            // opening. Google sign-in then only shows the error toast.
            initGoogleClient();
        } catch (Exception e) {
            e.printStackTrace();

        }

        // initViews fills the view fields that setListeners and applyColors use, so these three
        // calls must keep this order.
        initViews();

        setListeners();

        applyColors();
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in failed, which sends control to the catch
            // block below instead of the null check.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            if (account != null) {
                googleAccount = account;
                // Register the user with the server using the Google account
                registerWithServer();
            } else {
                // Failed to get a GoogleSignInAccount instance
                Toast.makeText(appContext, getResources().getString(R.string.error_google), Toast.LENGTH_LONG).show();
            }
        } catch (ApiException e) {
            // Handle sign-in failure
            Log.w("Place", "signInResult:failed code=" + e.getMessage());

            // Only a failure whose message contains this code shows a toast. Every other failure
            // is only logged.
            if (e.getMessage().contains("12501")) {

                Toast.makeText(getApplicationContext(), "خطا در لاگین", Toast.LENGTH_SHORT).show();
            }
        }
    }


}
