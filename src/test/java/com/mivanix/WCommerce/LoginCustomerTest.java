/*
 * Robolectric tests of the customer sign-in screen, run after the launcher has saved the shop
 * settings. They drive the form through its views. They check the saved sign-in preferences, the
 * dialogs and toasts, the next activity started, and how edits to the saved settings JSON change
 * the screen's look and its Google button. Each test begins with a fresh launcher run and a fresh
 * login screen.
 */
package com.mivanix.WCommerce;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Base64;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.mivanix.aftab8.R;
import com.valreria.setting.coustom.MainScreen;
import com.valreria.setting.customer.CustomerInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginCustomerTest extends ShopTest {

    Act_LoginCustomer login;

    @Before
    public void openLogin() {
        // The launcher run saves the settings JSON and register form that the login screen reads
        // when it is built.
        startLauncher();
        login = Robolectric.buildActivity(Act_LoginCustomer.class).setup().get();
    }

    public static String message() {
        // This reads the most recent alert dialog. Tests whose dialog follows a server reply wait
        // for a dialog before calling it.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    String savedCustomer(String key) {
        // Reads one field of the customer JSON that the sign-in saved.
        return CustomerInfo.fromJson(prefs.getString("pref_infologin2", "")).getValue(key);
    }

    void logIn(String user, String pass) {
        login.mailInput.setText(user);
        login.passwordInput.setText(pass);
        login.loginButton.performClick();
    }

    @Test
    public void passwordSignIn() {
        logIn("sara", "sara-pass");
        // The sign-in finishes in the background; the flag turning true marks it done.
        waitFor(() -> prefs.getBoolean("pref_islogin2", false));
        assertEquals("sara", savedCustomer("user_login"));
        assertEquals("sara-pass", prefs.getString("pref_pass2", ""));
        next(login, Act_Main.class);
    }

    @Test
    public void emptyFieldsAskToFillThem() {
        // Both messages are read straight after the click, without waiting, because the checks on
        // empty fields come before any request.
        logIn("sara", "");
        assertEquals(login.getString(R.string.login_fill_fields), message());
        login.mailInput.setText("");
        login.forgetPasswordText.performClick();
        assertEquals(login.getString(R.string.forget_fill_user), message());
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        logIn("sara", "wrong");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("نام کاربری یا رمز عبور اشتباه است", message());
        // A refused sign-in leaves the sign-in flag unset.
        assertFalse(prefs.getBoolean("pref_islogin2", false));
    }

    @Test
    public void googleSignInCreatesCustomer() throws Exception {
        login.googleButton.performClick();
        // The result below is delivered with the same request code the screen used to start the
        // sign-in activity.
        assertEquals(9001, shadowOf(login).getNextStartedActivityForResult().requestCode);
        // the sign-in screen's result: an account (library JSON form) with a JWT-shaped ID token
        String payload = Base64.encodeToString("{\"email\":\"nima@example.com\"}".getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"tokenId\":\"h." + payload
                + ".s\",\"expirationTime\":\"0\",\"grantedScopes\":[],\"obfuscatedIdentifier\":\"x\"}");
        login.onActivityResult(9001, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        waitFor(() -> prefs.getBoolean("pref_islogin2", false));
        assertEquals("nima@example.com", savedCustomer("email"));
        next(login, Act_Main.class);
    }

    @Test
    public void cancelledGoogleSignInShowsToast() {
        // A cancelled result gives only a toast and no sign-in.
        login.onActivityResult(9001, Activity.RESULT_CANCELED, new Intent().putExtra("googleSignInStatus", new Status(12501)));
        assertEquals("خطا در لاگین", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgotPasswordAndRegistrationLink() {
        // a user name in Persian reaches the server as typed
        server.findCustomer("mobile", "09351112233").put("user_login", "رضا");
        login.mailInput.setText("رضا");
        login.forgetPasswordText.performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("رمز عبور تازه به موبایل شما پیامک شد", message());
        login.registerButton.performClick();
        next(login, Act_DisposablePass.class);
        // a sign-in there is handed on to the screen that opened the login
        shadowOf(login).receiveResult(new Intent(login, Act_DisposablePass.class), MainScreen.RESULT_SIGNED_IN, null);
        assertTrue(login.isFinishing());
        assertEquals(MainScreen.RESULT_SIGNED_IN, shadowOf(login).getResultCode());
    }

    @Test
    public void lookFollowsSettingsAndRegisterForm() {
        // The button colour and the field hint come from the saved settings and the register form.
        assertEquals(Color.parseColor("#2e7d32"), ((ColorDrawable) login.loginButton.getBackground()).getColor());
        assertEquals("نام کاربری یا موبایل ۱۱ رقمی", login.mailInput.getHint().toString());
        assertEquals(View.VISIBLE, login.googleButton.getVisibility());
        waitFor(() -> login.bannerImage.getDrawable() != null && login.scrollView.getBackground() != null);

        // F-google-login without a client key
        prefs.putString("pref_jsonsetting", prefs.getString("pref_jsonsetting", "").replace("shop-web-client.apps.example", ""));
        login = Robolectric.buildActivity(Act_LoginCustomer.class).setup().get();
        assertEquals(View.GONE, login.googleButton.getVisibility());

        // without the flag the button shows, and with no client it gives the Google error
        prefs.putString("pref_jsonsetting", prefs.getString("pref_jsonsetting", "").replace("\"F-google-login\",", ""));
        login = Robolectric.buildActivity(Act_LoginCustomer.class).setup().get();
        login.googleButton.performClick();
        assertEquals(login.getString(R.string.error_google), ShadowToast.getTextOfLatestToast());
    }
}
