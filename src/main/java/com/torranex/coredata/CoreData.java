/*
 * Holds app-wide mutable state in static fields: server URLs, account details, the database helper
 * and singer category tables, all shared by the adapters and processors.
 */
package com.torranex.coredata;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class CoreData {

    public static int videoDecoder;

    public static long activatedTime = 0;

    public static String MTV_DBSOURCE = "ktv";

    public static String MTVROOT_URL;
    public static String MTVBASE_URL;
    public static String MTVSEARCH_URL;
    public static String MTVPDATA_URL;

    public static String g_account = "";
    public static String g_password = "";
    public static String g_mac = "";

    public static String allSingerLink;

    /**
     * Must be assigned before any adapter bind or CommonProcessor call that reads it.
     */
    public static SQLiteUtil sqLiteUtil;

    public static final Set<String> setSingerArea = new LinkedHashSet<>();
    /**
     * Keyed by a singer's tag; search results look up area and genre here.
     */
    public static final Map<String, String> mapSingerTypeArea = new HashMap<>();
    public static final Set<String> setSingerGenre = new LinkedHashSet<>();
    public static final Map<String, String> mapSingerTypeGenre = new HashMap<>();
    public static int maxSingerTypePage = 0;
}
