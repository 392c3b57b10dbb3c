/*
 * Static queries for the device's ANDROID_ID setting and for whether the device supports a 64-bit
 * ABI.
 */
package com.common.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class DeviceHelper {
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean is64bit() {
        boolean is64bit = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and up, the answer comes from the list of supported 64-bit ABIs.
            is64bit = Build.SUPPORTED_64_BIT_ABIS.length > 0;
        } else {
            try {
                BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
                // Older devices fall back to checking only the first line of /proc/cpuinfo for
                // "aarch64". An IOException leaves the result false.
                is64bit = reader.readLine().contains("aarch64");
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return is64bit;
    }
}
