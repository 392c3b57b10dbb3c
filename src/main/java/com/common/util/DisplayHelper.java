/*
 * Static screen helpers built on one cached DisplayMetrics taken from the App instance's
 * resources. They give size and density values and dp or sp to pixel conversions. The device-type
 * checks use the Context passed in instead of the cache.
 */
package com.common.util;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.c38.iptv.App;

public class DisplayHelper {
    /**
     * Filled lazily by whichever getter runs first and then shared by all of them. The null check
     * is repeated in every method because any of them may be first.
     */
    private static DisplayMetrics metrics;

    public static int width() {
        if (metrics == null)
            metrics = App.getInstance().getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int height() {
        if (metrics == null)
            metrics = App.getInstance().getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public static int densityDpi() {
        if (metrics == null)
            metrics = App.getInstance().getResources().getDisplayMetrics();
        return metrics.densityDpi;
    }

    public static float density() {
        if (metrics == null)
            metrics = App.getInstance().getResources().getDisplayMetrics();
        return metrics.density;
    }

    public static float scaledDensity() {
        if (metrics == null)
            metrics = App.getInstance().getResources().getDisplayMetrics();
        return metrics.scaledDensity;
    }

    public static int dp2px(float dpVal) {
        if (metrics == null)
            metrics = App.getInstance().getResources().getDisplayMetrics();
        // The cast truncates instead of rounding, so at density 1.5, 1dp becomes 1.5 and returns
        // 1.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, metrics);
    }

    public static int sp2px(float spVal) {
        if (metrics == null)
            metrics = App.getInstance().getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spVal, metrics);
    }

    public static float getDimensPixel(int resId) {
        // Reads the resource directly on each call without using the cached metrics.
        return App.getInstance().getResources().getDimension(resId);
    }

    public static boolean isTV(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        // True only when the current UI mode type is television.
        return uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    public static boolean isPad(Context context) {
        // Masks out the size bits, so both LARGE and XLARGE screens count as a pad.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isPhone(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Any phone radio type other than NONE counts as a phone, so a tablet with a radio also
        // returns true.
        return telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }
}
