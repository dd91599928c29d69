package com.valreria.setting.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;

/**
 * The app's saved settings: the shop's settings JSON, its colours, the register form and the
 * signed-in customer, all in one preferences file.
 */
public class AppPreferences {

    private final SharedPreferences prefs;

    public AppPreferences(Context context) {
        prefs = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    // Text font of every screen
    public static Typeface getTypeface(Context context) {
        return Typeface.DEFAULT;
    }

    // Icon font; its glyphs are the icons of the bars and buttons
    public static Typeface getIconTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font/fontawesome-webfont.ttf");
    }
}
