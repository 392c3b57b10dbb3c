/*
 * Holds the parsed channel list as static state shared by the app. load parses the channel XML
 * through ChannelXmlHandler, then indexes each channel by favKey and adds a favorites category.
 * generateApiJson builds a signed request body from CoreData's account and device id, and
 * fetchRemainingDays posts a request and raises remainingDays from the reply. isFav needs
 * favCategory, which exists only after a load that passes its checks.
 */
package com.c38.iptv.coredata;

import com.c38.iptv.App;
import com.c38.iptv.R;
import com.c38.iptv.model.Category;
import com.c38.iptv.model.Channel;
import com.c38.iptv.model.EpgInfo;
import com.common.util.HttpHelper;
import com.common.util.Log;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.InputSource;

public class ChannelData {
	/**
	 * Filled in document order by ChannelXmlHandler; allCategories gets these, followed by
	 * favorites.
	 */
	public static List<Category> defaultCategories = new ArrayList<>();
	public static List<Category> allCategories = new ArrayList<>();

	public static Category favCategory;
	public static Map<String, Channel> mapChannels = new HashMap<>();
	public static List<Channel> listAllChannels = new ArrayList<>();

	public static Map<String, EpgInfo> mapEpgInfo;

	public static SimpleDateFormat sdfZero = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
	public static SimpleDateFormat sdfTime = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);
	public static SimpleDateFormat sdfMonth = new SimpleDateFormat("MM\u6708dd\u65e5 hh:mm", Locale.ENGLISH);

	public static int remainingDays;
	/**
	 * Set only when load finds remaining days and at least one channel, so a call that fails those
	 * checks leaves load free to run again.
	 */
	private static boolean isInit;

	public static boolean isFav(Channel channel) {
		// favCategory is null until load has called loadFav, so calling this earlier throws.
		return favCategory.channels.contains(channel);
	}

	/**
	 * Returns null for an unknown key, or when the map is null.
	 */
	public static Channel getChannel(String favKey) {
		if (mapChannels != null) {
			if (mapChannels.containsKey(favKey)) {
				return mapChannels.get(favKey);
			}
		}
		return null;
	}

	/**
	 * 生成HttpPost请求json，以HmacSHA256签名
	 * @return json
	 */
	public static String generateApiJson() {
		// The timestamp is in seconds. The fields in data are in alphabetical order of name, and
		// the same values go into the JSON below.
		long timestamp = new Date().getTime() / 1000;
		String data = String.format(Locale.ENGLISH, "androidid=%s&name=%s&product=%s&timestamp=%d&ver=%s",
			CoreData.g_mac, CoreData.g_account, "newtv", timestamp, "Ver1000");
		// The key is the account followed by the timestamp, padded on the right with '0' up to 32
		// characters; for example, a 13-character key gets 19 zeros. Longer keys are used as they
		// are.
		String key = CoreData.g_account + timestamp;
		if (key.length() < 32) {
			StringBuilder sb = new StringBuilder(key);
			while (sb.length() < 32) {
				sb.append('0');
			}
			key = sb.toString();
		}
		String sign = null;
		try {
			Mac sha256_HMAC = Mac.getInstance("HmacSHA256");
			SecretKeySpec secretKey = new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA256");
			sha256_HMAC.init(secretKey);
			byte[] signBytes = sha256_HMAC.doFinal(data.getBytes("UTF-8"));
			StringBuilder signBuilder = new StringBuilder();
			// HMAC-SHA256 gives 32 bytes, each written as two lowercase hex digits, so sign is 64
			// characters long.
			for (byte b : signBytes) {
				signBuilder.append(String.format("%02x", b));
			}
			sign = signBuilder.toString();
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException | InvalidKeyException e) {
			e.printStackTrace();
		}
		// Any crypto or encoding failure returns null instead of unsigned JSON.
		if (sign == null) {
			return null;
		}
		Map<String, Object> jsonMap = new HashMap<>();
		jsonMap.put("product", "newtv");
		jsonMap.put("ver", "Ver1000");
		jsonMap.put("name", CoreData.g_account);
		jsonMap.put("androidid", CoreData.g_mac);
		jsonMap.put("timestamp", timestamp);
		jsonMap.put("sign", sign);
		String jsonStr = new JSONObject(jsonMap).toString();
		Log.i(jsonStr);
		return jsonStr;
	}

	public static void fetchRemainingDays(String name) {
		HttpHelper remainingDaysHelper = new HttpHelper(CoreData.BOXINFO_URL);
		// The listener belongs to a synchronous post. A reply counts only with HTTP 200, JSON code
		// 0 and a name equal to the current account.
		remainingDaysHelper.setOnResponseListener(response -> {
			Log.i(response.toString());
			if (response.code() == 200) {
				String json = response.body().string();
				Log.i(json);
				try {
					JSONObject jsonObject = new JSONObject(json);
					if (jsonObject.getInt("code") != 0) return;
					if (!CoreData.g_account.equals(jsonObject.getString("name"))) return;
					int days = jsonObject.getInt("remaindays");
					// remainingDays only grows here: with 10 stored and 5 received, it stays 10.
					if (days > remainingDays) {
						remainingDays = days;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		remainingDaysHelper.setOnFailureListener(Log::i);
		remainingDaysHelper.httpPostSync(name);
	}

	public static void load(String xmlData) {
		Log.e("isInit=" + isInit);
		if (isInit) return;

		loadData(xmlData);

		for (Category category : defaultCategories) {
			allCategories.add(category);
			for (Channel channel : category.channels) {
				// The key joins category name, channel name and 1 or 0 for custom, e.g.
				// "News-Ch1-0". When two channels share a key, mapChannels keeps only the later
				// one, while listAllChannels keeps both.
				channel.favKey = category.name + "-" + channel.name + "-" + (channel.isCustom ? 1 : 0);
				mapChannels.put(channel.favKey, channel);
				listAllChannels.add(channel);
			}
		}

		if (remainingDays > 0 && mapChannels.size() > 0) {
			loadFav();
			allCategories.add(favCategory);
			isInit = true;
		}
	}

	private static void loadFav() {
		favCategory = new Category();
		favCategory.name = App.getInstance().getString(R.string.txt_favorites);
		favCategory.isFav = true;

		// Stored keys with no matching channel are dropped; order follows the keys returned by
		// getFav.
		for (String favKey : CoreData.sqLiteUtil.getFav()) {
			if (mapChannels.containsKey(favKey)) {
				favCategory.channels.add(mapChannels.get(favKey));
			}
		}
	}

	private static void loadData(String xmlData) {
		try {
			SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
			// ChannelXmlHandler switches on localName, which only a namespace-aware parser fills
			saxParserFactory.setNamespaceAware(true);
			// never resolve external entities from the downloaded XML
			saxParserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxParserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser saxParser = saxParserFactory.newSAXParser();
			// Parse errors are only logged; whatever the handler added before the error stays in
			// defaultCategories and CoreData.
			saxParser.parse(new InputSource(new StringReader(xmlData)), new ChannelXmlHandler(true));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
