/*
 * Reads and writes typed values in the private SharedPreferences file named "setting". Each
 * overload opens that file through prefs and reads or writes one key. Writes use apply, so they
 * reach disk in the background while later reads in this process see the new value at once.
 */
package com.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one SharedPreferences file.
 */
public class SettingUtil {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("setting", Context.MODE_PRIVATE);
    }

    public static String getConfig(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static boolean getConfig(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    /**
     * A key stored as another type makes the read throw ClassCastException instead of returning
     * the default.
     */
    public static int getConfig(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void setConfig(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void setConfig(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void setConfig(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }
}
