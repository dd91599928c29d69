/*
 * Tests the launcher activity. With the test server up, it saves the shop settings JSON, colours
 * and feature flags, and its four buttons open their screens. With the server stopped, it shows
 * the connection error and saves no settings.
 */
package com.mivanix.WCommerce;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivanix.aftab8.R;
import com.valreria.setting.feature.FeatureFlags;
import com.valreria.setting.json.JsonSettings;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LauncherTest extends ShopTest {

    @Test
    public void launcherSavesTheShopSettingsAndRegisterForm() {
        Act_Main main = startLauncher();
        printScreen(main.findViewById(android.R.id.content));

        assertEquals("فروشگاه", ((TextView) main.findViewById(R.id.main_txt_status)).getText().toString());
        assertEquals("283593", prefs.getString("COLOR_GENERAL_ACTIONBAR_BG", ""));
        JsonSettings settings = new JsonSettings(prefs.getString("pref_jsonsetting", ""));
        assertEquals(1, settings.getInt("DEFAULT_PRODUCT_CELL", 0));
        assertTrue(FeatureFlags.isEnabled("F-register"));

        // The two arrays pair by index: each click must start the activity at the same index.
        int[] buttons = {R.id.main_btn_login, R.id.main_btn_profile, R.id.main_btn_fav, R.id.main_btn_order};
        Class<?>[] screens = {Act_LoginCustomer.class, Act_EditCustomer.class, Act_Pfav.class, Act_SubmitOrder.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void launcherWithoutServerSaysSo() {
        server.stop();
        Act_Main main = Robolectric.buildActivity(Act_Main.class).setup().get();
        waitFor(() -> ((TextView) main.findViewById(R.id.main_txt_status)).getText().toString()
                .equals(main.getString(R.string.ErrorConnection)));
        // The empty default shows that the failed start wrote no settings JSON.
        assertEquals("", prefs.getString("pref_jsonsetting", ""));
    }

    // What the screen shows, one text a line (the README's start command prints this)
    static void printScreen(View view) {
        // Only visible text views are printed, in depth-first child order, each as its class name
        // followed by its text.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            System.out.println("[" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        // Recursion reaches nested layouts; each group's children are visited in index order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printScreen(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
