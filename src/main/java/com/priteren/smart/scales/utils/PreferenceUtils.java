/*
 * Thin wrappers over the default SharedPreferences of the given context; each call fetches that
 * store again, and each write commits a single key.
 */
package com.priteren.smart.scales.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Reads and writes the default shared preferences, the store that the preference screens use.
 */
public final class PreferenceUtils {

    private PreferenceUtils() {
    }

    public static String getString(Context context, String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply makes the new value visible to later reads at once and writes it to disk in the
        // background, so no result reports a failed write.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }
}
