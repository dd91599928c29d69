package com.valreria.setting.network;

import android.content.Context;

import com.mivanix.aftab8.R;
import com.valreria.setting.preferences.AppPreferences;

public class ServerUtils {

    // The shop server: the "pref_server_url" setting, else the app's server_url
    public static String getBaseUrl(Context context) {
        return new AppPreferences(context).getString("pref_server_url", context.getString(R.string.server_url));
    }
}
