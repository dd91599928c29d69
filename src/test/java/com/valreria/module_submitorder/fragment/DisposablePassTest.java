/*
 * Runs the SMS-code sign-in of Act_DisposablePass against the shop server: step 1 takes the
 * mobile, step 2 the code the server sent. The server makes that code the customer's password, so
 * toStep2 reads it back from the customer record and the tests type it into the same field. Each
 * test starts after the launcher has saved its settings, and close pauses, stops and destroys the
 * last screen built.
 */
package com.valreria.module_submitorder.fragment;

import android.widget.TextView;

import com.mivanix.WCommerce.Act_DisposablePass;
import com.mivanix.WCommerce.Act_Main;
import com.mivanix.WCommerce.ShopTest;
import com.valreria.module_submitorder.R;
import com.valreria.setting.customer.CustomerInfo;
import com.valreria.setting.dialog.AffiliateDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.mivanix.WCommerce.LoginCustomerTest.message;

// Act_DisposablePass and its step fragments (this package: the test waits until the code was sent)
public class DisposablePassTest extends ShopTest {

    /**
     * Kept so close and recreate act on the current screen; start replaces both fields.
     */
    ActivityController<Act_DisposablePass> controller;
    Act_DisposablePass pass;

    @Before
    public void open() {
        startLauncher();
        start();
    }

    void start() {
        controller = Robolectric.buildActivity(Act_DisposablePass.class).setup();
        pass = controller.get();
    }

    // Closing the screen ends its countdown, which would otherwise tick into the next tests
    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    String text(int id) {
        return ((TextView) pass.findViewById(id)).getText().toString();
    }

    /**
     * Both steps use edt_phone and btn, so this enters the mobile or the code, depending on the
     * step shown.
     */
    void type(String text) {
        ((TextView) pass.findViewById(R.id.edt_phone)).setText(text);
        pass.findViewById(R.id.btn).performClick();
    }

    // Step 1 with the mobile, until step 2 knows the code was sent; the code the phone got
    String toStep2(String mobile) {
        type(mobile);
        // Reaching step 2 is not enough: the wait lasts until the verify fragment marks the code
        // as sent.
        waitFor(() -> pass.currentStep == 2 && ((VerifyFragment) pass.getFragmentManager().findFragmentByTag("Frg_verify")).codeSent);
        assertTrue(text(R.id.des_phone).contains(mobile));
        // The server stores the code as ramz; for a new mobile the record was made by the same
        // request.
        return (String) server.findCustomer("mobile", mobile).get("ramz");
    }

    CustomerInfo signedIn() {
        waitFor(() -> prefs.getBoolean("pref_islogin2", false));
        assertEquals(pass.getString(R.string.alarm_async_LoginCustomer_valid_user), ShadowToast.getTextOfLatestToast());
        return CustomerInfo.fromJson(prefs.getString("pref_infologin2", ""));
    }

    @Test
    public void knownMobileSignsInWithSmsCode() {
        assertEquals("ورود و ثبت‌نام با شماره موبایل", text(R.id.title_phone));
        type(toStep2("09121234567"));
        assertTrue(text(R.id.txt_resend).startsWith(pass.getString(R.string.re_request)));
        assertEquals("sara", signedIn().getValue("user_login"));
        next(pass, Act_Main.class);
    }

    @Test
    public void shortNumberIsRefused() {
        // Ten digits, one short of eleven; the message comes with no wait for the server, and the
        // screen stays at step 1.
        type("0912123456");
        assertEquals(pass.getString(R.string.mobile_isnot_correct), message());
        assertEquals(1, pass.currentStep);
    }

    @Test
    public void wrongCodeIsRefused() {
        toStep2("09121234567");
        type("");
        assertEquals(pass.getString(R.string.code_invalid), message());
        // the server judges the entered code
        type("1");
        waitFor(() -> message().equals("نام کاربری یا رمز عبور اشتباه است"));
        assertFalse(prefs.getBoolean("pref_islogin2", false));
    }

    @Test
    public void newMobileRegistersThroughWebLoginThenAffiliateDialog() {
        // The replace works only where the saved JSON has exactly this spelling, with no spaces;
        // start then builds a screen that reads the changed settings.
        prefs.putString("pref_jsonsetting", prefs.getString("pref_jsonsetting", "").replace("\"enable_after_register\":false", "\"enable_after_register\":true"));
        start();
        // No customer has this mobile, so the server registers it.
        type(toStep2("09120000000"));
        assertEquals("09120000000", signedIn().getMobile());
        // After sign-in the affiliate dialog shows; dismissing it lets the screen finish and open
        // Act_Main.
        AffiliateDialog dialog = (AffiliateDialog) ShadowDialog.getLatestDialog();
        dialog.dismiss();
        waitFor(pass::isFinishing);
        next(pass, Act_Main.class);
    }

    @Test
    public void aRecreatedScreenStartsAgainAtStep1() {
        toStep2("09121234567");
        controller.recreate();
        pass = controller.get();
        assertEquals(1, pass.currentStep);
        assertTrue(pass.getFragmentManager().findFragmentById(R.id.frame) instanceof PhoneFragment);
    }

    @Test
    public void backFromStep2ReturnsToEmptyStep1ThenLeaves() {
        toStep2("09121234567");
        pass.findViewById(R.id.bar_rl_back).performClick();
        waitFor(() -> pass.getFragmentManager().findFragmentByTag("Frg_Phone") != null);
        assertEquals(1, pass.currentStep);
        assertEquals("", text(R.id.edt_phone));
        // step 2's countdown ends with its fragment, throwing nothing from its thread
        Throwable[] thrown = new Throwable[1];
        // Catches exceptions from other threads while waiting for the Timer- threads, the default
        // names of java.util.Timer threads, to end; the handler is reset afterwards.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown[0] = e);
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(thread -> thread.getName().startsWith("Timer-")));
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertNull(thrown[0]);
        // Back on step 1 leaves the screen.
        pass.findViewById(R.id.bar_rl_back).performClick();
        assertTrue(pass.isFinishing());
    }
}
