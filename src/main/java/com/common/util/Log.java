package com.common.util;

/**
 * The app's log: one tag, and null messages are logged as "null".
 */
public class Log {
    private static final String TAG = "newtv";

    public static void i(String msg) {
        android.util.Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        android.util.Log.e(TAG, String.valueOf(msg));
    }
}
