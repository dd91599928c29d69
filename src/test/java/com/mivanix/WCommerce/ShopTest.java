package com.mivanix.WCommerce;

import android.app.Activity;
import android.content.Intent;

import com.valreria.setting.preferences.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every test gets a fresh stand-in shop server on a free port, and the app pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTest {

    protected ShopServer server;
    protected AppPreferences prefs;

    @Before
    public void startServer() throws Exception {
        server = ShopServer.start(0);
        prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        prefs.putString("pref_server_url", server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    // Opens the launcher as a user would, and waits until it has saved the settings and the register form
    protected Act_Main startLauncher() {
        Act_Main main = Robolectric.buildActivity(Act_Main.class).setup().get();
        waitFor(() -> !prefs.getString("pref_register_frm", "").isEmpty());
        return main;
    }

    // Runs the main looper, where the server's answers arrive, until the condition holds
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("waited 10 s in vain");
    }

    // The screen that `from` opened last, started
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
