/*
 * Holds app-wide mutable state in public static fields: the database helper, an int decoder
 * setting, account and device strings, two string sets and several URL strings. The helper and URL
 * fields stay null until assigned.
 */
package com.zalvetor.coredata;

import java.util.HashSet;
import java.util.Set;

public class CoreData {
    public static final Set<String> setDbSource = new HashSet<>();
    public static int videoDecoder = 0;
    public static SQLiteUtil sqLiteUtil;
    public static String g_account = "";
    public static final Set<String> setFavPeople = new HashSet<>();
    public static String g_password = "";
    public static long activatedTime;
    public static String g_mac = "";

    public static String VODM3U8_URL;
    public static String VODBASE_URL;
    public static String VODROOT_URL;
    public static String VODPDATA_URL;
    public static String VODSEARCH_URL;

    public static boolean IS_PHONE;
}
