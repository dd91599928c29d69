package com.valreria.setting.coustom;

import android.app.Activity;
import android.content.Intent;

import com.mivanix.WCommerce.Act_Main;

/**
 * Where a screen goes after a sign-in. A screen that another one opened for a result goes back
 * to it with result code 3 (signed in); any other returns to the main screen.
 */
public class MainScreen {

    public static final int RESULT_SIGNED_IN = 3;

    public static void open(Activity activity) {
        if (activity.getCallingActivity() != null) {
            activity.setResult(RESULT_SIGNED_IN);
        } else {
            activity.startActivity(new Intent(activity, Act_Main.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        }
        activity.finish();
    }
}
