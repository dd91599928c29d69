/*
 * Drives SubmitOrderFragment inside Act_SubmitOrder against the shop server that ShopTest starts
 * for each test. open builds the launcher, can store a signed-in customer, builds the order screen
 * and waits for the fragment's ready flag. The helpers find rows by the FormField tag on their
 * value views, answer list dialogs and date or time pickers, and check the location permission
 * request. The tests then compare row texts, formData and the lines the host shows after submit.
 */
package com.valreria.module_submitorder;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivanix.WCommerce.Act_SubmitOrder;
import com.mivanix.WCommerce.ShopTest;
import com.valreria.module_submitorder.model.FormField;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

import shopserver.Json;
import shopserver.ShopServer;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SubmitOrderFragmentTest extends ShopTest {

    /**
     * Set by open, and set again by the recreation test to the new screen and its restored
     * fragment.
     */
    Act_SubmitOrder host;
    SubmitOrderFragment form;

    // The launcher, then the order form, as the saved customer sara when signedIn
    void open(boolean signedIn) {
        startLauncher();
        // Sign-in is stored before the screen is built; row 0 holds the saved first name only
        // then, and stays empty with open(false).
        if (signedIn) signIn();
        host = Robolectric.buildActivity(Act_SubmitOrder.class).setup().get();
        form = (SubmitOrderFragment) host.getSupportFragmentManager().findFragmentById(R.id.submitorder_frame);
        // Server answers run on the main looper, which waitFor keeps running, so ready can turn
        // true only inside this wait.
        waitFor(() -> form.ready);
    }

    void signIn() {
        // The flag and customer 1 as JSON, taken from publicView so the password is left out.
        prefs.putBoolean("pref_islogin2", true);
        prefs.putString("pref_infologin2", Json.write(ShopServer.publicView(server.findCustomer("ID", "1"))));
    }

    /**
     * Skips rows without a txt_value view, but a txt_value whose tag is not a FormField makes the
     * cast throw; an unknown name gives null, so choose or pick then throws NullPointerException.
     */
    TextView row(String name) {
        for (int i = 0; i < form.formContainer.getChildCount(); i++) {
            View value = form.formContainer.getChildAt(i).findViewById(R.id.txt_value);
            if (value != null && ((FormField) value.getTag()).getName().equals(name)) return (TextView) value;
        }
        return null;
    }

    String text(int row) {
        return ((TextView) form.formContainer.getChildAt(row).findViewById(R.id.edt)).getText().toString();
    }

    /**
     * The first idle lets the list dialog show, item is its list index, and the second idle lets
     * the row and formData take the choice; choose("state", 1) makes the submitted data read
     * state: ESF.
     */
    void choose(String name, int item) {
        row(name).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(item);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * The picker is found by tag on the framework fragment manager, not the support one; OK keeps
     * the value it opened with, which the test expects to be today.
     */
    void pick(String name, String tag) {
        row(name).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment picker = (DialogFragment) host.getFragmentManager().findFragmentByTag(tag);
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
    }

    // The map button asked for the location permission (a request screen) and opened nothing else
    void askedForLocation() {
        form.formContainer.findViewById(R.id.lay_location_btn_map).performClick();
        assertArrayEquals(new String[]{ACCESS_FINE_LOCATION}, shadowOf(host).getLastRequestedPermission().requestedPermissions);
        // The first entry taken is the permission request screen; after it, nothing else may be
        // waiting.
        shadowOf(host).getNextStartedActivityForResult();
        assertNull(shadowOf(host).getNextStartedActivityForResult());
    }

    @Test
    public void formLoadsPrefilledAndHandsEveryValueToTheHost() {
        open(true);
        assertEquals(14, form.formContainer.getChildCount());
        assertEquals("سارا", text(0));
        assertEquals("تهران", row("state").getText().toString());
        // formData keeps the state's code while the row shows its name.
        assertEquals("THR", form.formData.get("state"));

        choose("state", 1);
        assertEquals("اصفهان", row("state").getText().toString());
        choose("shipping", 1);
        choose("payment", 0);
        // Read before the picker opens, since OK keeps the date the picker starts at.
        Calendar now = Calendar.getInstance();
        pick("delivery_date", "Datepickerdialog");
        assertEquals("تاریخ تحویل:" + now.get(Calendar.YEAR) + "/" + (now.get(Calendar.MONTH) + 1) + "/"
                + now.get(Calendar.DAY_OF_MONTH), row("delivery_date").getText().toString());
        pick("delivery_time", "Timepickerdialog");
        // Only the shape of the time is checked, as its minutes can differ from any value read
        // here.
        assertTrue(row("delivery_time").getText().toString().matches("ساعت تحویل:\\d+:\\d+"));

        assertFalse(form.submitButton.isEnabled());
        form.regulationCheckBox.performClick();
        assertTrue(form.submitButton.isEnabled());
        form.submitButton.performClick();
        // On submit the values reach the host, which lists them in this view as name: value lines.
        String data = ((TextView) host.findViewById(com.mivanix.aftab8.R.id.submitorder_txt_data)).getText().toString();
        for (String line : new String[]{"first_name: سارا", "country: IR", "state: ESF", "shipping: پیک",
                "payment: پرداخت آنلاین", "location: 35.7, 51.4", "delivery_time: ساعت تحویل:", "email: sara@example.com"}) {
            assertTrue(line + " in " + data, data.contains(line));
        }
    }

    @Test
    public void mapButtonAsksForLocationThenStoresThePointPicked() {
        open(true);
        EditText location = form.formContainer.findViewById(R.id.lay_location_edt_map);
        assertEquals("35.7 , 51.4", location.getText().toString());
        askedForLocation();

        // Granted first, then the result goes to the fragment under request code 124, which starts
        // Act_Map for a result.
        shadowOf(host.getApplication()).grantPermissions(ACCESS_FINE_LOCATION);
        form.onRequestPermissionsResult(124, new String[]{ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(Act_Map.class.getName(), started.intent.getComponent().getClassName());
        Act_Map map = Robolectric.buildActivity(Act_Map.class, started.intent).setup().get();
        assertEquals("35.7", map.latText.getText().toString());
        map.latText.setText("32.65");
        map.lngText.setText("51.67");
        map.findViewById(R.id.map_btn_ok).performClick();
        // Act_Map answers with code 2; receiveResult hands that answer to the host, and through it
        // to the form.
        assertEquals(2, shadowOf(map).getResultCode());
        shadowOf(host).receiveResult(started.intent, 2, shadowOf(map).getResultIntent());
        assertEquals("32.65 , 51.67", form.formData.get("location"));
        // The field now shows the address of the new point, while formData keeps its coordinates.
        assertEquals(Act_Map.getAddress(host, 32.65, 51.67), location.getText().toString());
    }

    @Test
    public void locationRefusedSaysSoAndOpensNoMap() {
        open(true);
        askedForLocation();
        form.onRequestPermissionsResult(124, new String[]{ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("ACCESS_FINE_LOCATION"));
        assertNull(shadowOf(host).getNextStartedActivityForResult());
    }

    @Test
    public void requiredFieldEmptyIsNamedAndNothingIsHandedOn() {
        open(true);
        // With the rules ticked but no shipping chosen, submit stops at a dialog naming that field
        // and hands nothing to the host.
        form.regulationCheckBox.performClick();
        form.submitButton.performClick();
        assertEquals("روش ارسال را وارد کنید", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("", ((TextView) host.findViewById(com.mivanix.aftab8.R.id.submitorder_txt_data)).getText().toString());
    }

    @Test
    public void savedRulesKeepSubmitOffUntilTickedAndTheirTextOpensTheLink() {
        open(true);
        // Opened twice, so the checks run on a form built after the first one had loaded
        // everything.
        open(true);
        assertEquals("قوانین فروشگاه را خوانده‌ام و می‌پذیرم", form.regulationText.getText().toString());
        form.regulationText.performClick();
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(server.baseUrl() + "/valreria/order_rules", page.getDataString());
        assertFalse(form.submitButton.isEnabled());
        // Two clicks tick and untick the box, so submit ends up off again.
        form.regulationCheckBox.performClick();
        form.regulationCheckBox.performClick();
        assertFalse(form.submitButton.isEnabled());
    }

    @Test
    public void signInFromTheFormRebuildsItFromTheSavedCustomer() {
        open(false);
        assertEquals("", text(0));
        // The login screen is not driven: the test stores the sign-in itself and returns result
        // code 3 with no data, which makes the form rebuild from the saved customer.
        form.accountLink.performClick();
        ShadowActivity.IntentForResult login = shadowOf(host).getNextStartedActivityForResult();
        assertEquals("com.mivanix.WCommerce.Act_LoginCustomer", login.intent.getComponent().getClassName());
        signIn();
        shadowOf(host).receiveResult(login.intent, 3, null);
        assertEquals(14, form.formContainer.getChildCount());
        assertEquals("سارا", text(0));
        assertEquals("THR", form.formData.get("state"));
    }

    @Test
    public void aRecreatedScreenBuildsTheFormAgainForItsHost() {
        startLauncher();
        ActivityController<Act_SubmitOrder> controller = Robolectric.buildActivity(Act_SubmitOrder.class).setup();
        SubmitOrderFragment first = (SubmitOrderFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.submitorder_frame);
        waitFor(() -> first.ready);
        controller.recreate();
        host = controller.get();
        form = (SubmitOrderFragment) host.getSupportFragmentManager().findFragmentById(R.id.submitorder_frame);
        // The restored fragment's callback must be the new host, not the destroyed one; it then
        // loads again until ready.
        assertSame(host, form.callback);
        waitFor(() -> form.ready);
    }
}
