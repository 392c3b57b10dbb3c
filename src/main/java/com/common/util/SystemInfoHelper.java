/*
 * Returns one device fact as a string for the requested type.
 */
package com.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

/**
 * The device facts that the login request reports.
 */
public class SystemInfoHelper {
    public static String getDeviceInfo(Context context, SystemInfoType type) {
        switch (type) {
            case DEVICE_HARDWARE_MODEL:
                return Build.MODEL;
            case DEVICE_NUMBER_OF_PROCESSORS:
                return String.valueOf(Runtime.getRuntime().availableProcessors());
            case DEVICE_TOTAL_MEMORY:
                ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
                ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
                // totalMem is in bytes, and dividing by 1024*1024 gives whole mebibytes:
                // 2,147,483,648 bytes gives 2048.
                return String.valueOf(info.totalMem / (1024 * 1024));
            default:
                // None of the three current constants reaches this branch.
                return "";
        }
    }
}
