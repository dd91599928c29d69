package com.valreria.setting.feature;

import org.json.JSONArray;

import java.util.HashSet;
import java.util.Set;

/**
 * The features the shop has turned on, named in the "features" array of its settings. They are
 * loaded each time the settings are read.
 */
public class FeatureFlags {

    private static final Set<String> enabled = new HashSet<>();

    public static void load(JSONArray features) {
        enabled.clear();
        for (int i = 0; features != null && i < features.length(); i++) {
            enabled.add(features.optString(i));
        }
    }

    public static boolean isEnabled(String feature) {
        return enabled.contains(feature);
    }
}
