/*
 * Global static settings shared across the app: account and device strings, server addresses and
 * versions that ChannelXmlHandler fills in while parsing, and user options. Fields start null,
 * zero or empty until parsing or other code sets them.
 */
package com.c38.iptv.coredata;

import dnet.VideoClient;

import java.util.List;
import java.util.Map;

public class CoreData {
	public static final int LINE_NUM = 2;

	public static final int SECONDS_EIGHT_HOURS = 28800;

	public static final int END_TIME = Integer.MAX_VALUE;

	public static final int FUTURE_TIME = 2115947647;

	public static String g_account = "";
	public static String g_mac = "";
	public static String g_password = "";
	public static String lastDeviceId = "";

	public static String notify;
	public static String master;
	public static String notifyPrivate;

	public static String UNLINK_URL;
	public static String BOXINFO_URL;
	public static String AUTH_URL;
	public static String BACKPLAY_URL;

	public static final String EPG_URL = "http://epg-host.example:8380/All_cn.xml";

	public static String ICON_ZIP_URL;
	public static int ICON_VERSION;

	public static String PDATA_URL;

	public static String FAKE_OPTION_URL;
	public static String APK_SHARE_URL;

	public static String BUILD_VERSION = "";
	public static String UPDATE_APK_URL;
	public static int UPDATE_VERSION;
	public static String PAYMENT_URL;
	public static List<Map<String, String>> g_payments;
	public static long activatedTime;

	public static int g_subscribeType;
	public static boolean IS_PHONE;
	public static int videoDecoder;
	public static int leftAndRightKey = 1;
	public static String homePlayKey;
	public static int lineIndex;
	public static boolean isEnableTrafficShower;
	public static SQLiteUtil sqLiteUtil;
	public static long timeDiff;

	// replaces the host of an "http://host:port..." url with the address resolved by VideoClient
	public static String getIpUrl(String oriUrl) {
		// The host is taken from index 7 up to the next colon, so the url needs a seven-character
		// scheme and a port, or substring throws. replace swaps every occurrence of that host
		// text.
		String address = oriUrl.substring(7, oriUrl.indexOf(":", 7));
		return oriUrl.replace(address, VideoClient.getPositiveIp(address, 0));
	}

}
