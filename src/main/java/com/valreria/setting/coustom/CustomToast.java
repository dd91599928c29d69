/*
 * Shows a toast whose length is read from Config.duration at each call, so a change to it affects
 * every later toast until reset.
 */
package com.valreria.setting.coustom;

import android.content.Context;
import android.widget.Toast;

public class CustomToast {

    public static final int TYPE_DEFAULT = 0;

    public static void show(Context context, String message, int type) {
        Toast.makeText(context, message, Config.duration).show();
    }

    // How the next toasts show; reset() brings back the defaults
    public static class Config {
        /**
         * Static and shared by all callers.
         */
        public static int duration = Toast.LENGTH_LONG;

        public static void reset() {
            duration = Toast.LENGTH_LONG;
        }
    }
}
