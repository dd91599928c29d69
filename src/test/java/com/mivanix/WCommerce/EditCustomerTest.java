/*
 * Robolectric tests of the customer-edit screen against the test shop server. Each test seeds the
 * saved sign-in directly: the flag, the customer JSON and the password. It then opens the screen
 * and compares the form, the server record and the saved customer after a submit.
 */
package com.mivanix.WCommerce;

import android.app.AlertDialog;

import com.mivanix.aftab8.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import shopserver.Json;
import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class EditCustomerTest extends ShopTest {

    // Signed in as sara, as the sign-in saves it; `state` replaces her saved province
    private Act_EditCustomer open(String pass, String state) {
        Map<String, Object> sara = ShopServer.publicView(server.findCustomer("ID", "1"));
        // When state is given, it replaces the province in the map that is saved as the signed-in
        // customer.
        if (state != null) sara.put("state", state);
        prefs.putBoolean("pref_islogin2", true);
        prefs.putString("pref_infologin2", Json.write(sara));
        // The screen sends this saved password with its edit. The server takes the edit only when
        // it matches, as wrongPasswordIsRefused checks.
        prefs.putString("pref_pass2", pass);
        return Robolectric.buildActivity(Act_EditCustomer.class).setup().get();
    }

    @Test
    public void editRoundTrip() {
        Act_EditCustomer screen = open("sara-pass", null);
        assertEquals("سارا", screen.firstName.getText().toString());
        assertEquals("1458893311", screen.postalCode.getText().toString());
        assertEquals("تهران", screen.city.getText().toString());

        screen.firstName.setText("سارینا");
        // Position 1 is the second province. After saving, both the server's state and the
        // reopened screen's selection must show it.
        screen.provinceSpinner.setSelection(1);
        screen.submitButton.performClick();
        // The save is done once the saved customer JSON holds the new name. The toast and the
        // server record are checked only after that.
        waitFor(() -> prefs.getString("pref_infologin2", "").contains("سارینا"));
        assertEquals(screen.getString(R.string.editregister_saved), ShadowToast.getTextOfLatestToast());
        Map<String, Object> sara = server.findCustomer("ID", "1");
        assertEquals("سارینا", sara.get("first_name"));
        assertEquals("اصفهان", sara.get("state"));
        // An edit leaves the stored password unchanged.
        assertEquals("sara-pass", sara.get("ramz"));

        Act_EditCustomer again = Robolectric.buildActivity(Act_EditCustomer.class).setup().get();
        assertEquals("سارینا", again.firstName.getText().toString());
        assertEquals(1, again.provinceSpinner.getSelectedItemPosition());

        again.backButton.performClick();
        assertEquals(true, again.isFinishing());
    }

    @Test
    public void unknownProvinceKeepsFirst() {
        Act_EditCustomer screen = open("sara-pass", "ناکجا");
        // A saved province that is not in the list leaves the spinner at position 0, the first
        // province.
        assertEquals(0, screen.provinceSpinner.getSelectedItemPosition());
        assertEquals("تهران", screen.provinces.get(0));
    }

    @Test
    public void wrongPasswordIsRefused() {
        Act_EditCustomer screen = open("old-pass", null);
        screen.firstName.setText("سارینا");
        screen.submitButton.performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("نام کاربری یا رمز عبور اشتباه است", shadowOf(dialog).getMessage().toString());
        assertEquals("سارا", server.findCustomer("ID", "1").get("first_name"));
        // The closing quote makes this match only the old first name exactly, not a prefix of a
        // longer one.
        assertEquals(true, prefs.getString("pref_infologin2", "").contains("سارا\""));
    }
}
