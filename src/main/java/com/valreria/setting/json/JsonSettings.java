/*
 * Parses the settings once per instance and serves keys from the root object. Building one also
 * reloads FeatureFlags, so each new JsonSettings replaces the shared feature set.
 */
package com.valreria.setting.json;

import android.content.Context;

import com.valreria.setting.feature.FeatureFlags;
import com.valreria.setting.preferences.AppPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The shop's settings JSON, as the launcher saved it under "pref_jsonsetting". A missing or
 * broken JSON reads as empty, so every getter returns its default.
 */
public class JsonSettings {

    private JSONObject root;
    public JSONObject loginSettings;

    public JsonSettings(String json) {
        try {
            root = new JSONObject(json);
        } catch (JSONException e) {
            root = new JSONObject();
        }
        // loginSettings is never null: a missing or non-object "login" becomes an empty object.
        loginSettings = root.optJSONObject("login");
        if (loginSettings == null) {
            loginSettings = new JSONObject();
        }
        // A missing "features" array gives null, which FeatureFlags.load treats as none, clearing
        // the set.
        FeatureFlags.load(root.optJSONArray("features"));
    }

    public JsonSettings(Context context) {
        // An absent preference gives "", which fails to parse and leaves root empty.
        this(new AppPreferences(context).getString("pref_jsonsetting", ""));
    }

    public String getString(String key, String defValue) {
        return root.optString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return root.optInt(key, defValue);
    }

    public JSONObject getConfig() {
        // Gives a new empty object when "config" is absent.
        JSONObject config = root.optJSONObject("config");
        return config == null ? new JSONObject() : config;
    }
}
