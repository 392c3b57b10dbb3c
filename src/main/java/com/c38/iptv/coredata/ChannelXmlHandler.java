/*
 * Reads the channel XML with SAX, filling ChannelData's categories and channels and storing
 * setting values in CoreData and in two other CoreData classes. flag marks when element text is
 * wanted, and state is 1 between a start tag and the next end tag. characters appends to sb only
 * when both hold, and endElement reads and clears sb for the element just closed. Element order
 * matters: Channel needs an earlier Category and Item needs an earlier Channel, because each
 * writes into the current one.
 */
package com.c38.iptv.coredata;

import com.c38.iptv.App;
import com.c38.iptv.model.Category;
import com.c38.iptv.model.Channel;
import com.c38.iptv.model.ChannelItem;
import com.c38.iptv.model.ChannelItemWithEpg;
import com.common.util.SettingUtil;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class ChannelXmlHandler extends DefaultHandler {
	/**
	 * When true, Url text is split into chid, icon and epg on ChannelItemWithEpg; otherwise only
	 * the address before "?" goes into ChannelItem.url.
	 */
	private final boolean withEpg;
	private Category currentCategory;
	private Channel currentChannel;
	private boolean flag = false;
	/**
	 * Goes back to 0 at every end tag, so whitespace between an end tag and the next start tag is
	 * not collected.
	 */
	private int state = 0;
	private int channelCount = 0;
	private final StringBuilder sb = new StringBuilder();
	private ChannelItem channelItem;
	private ChannelItemWithEpg channelItemWithEpg;

	public ChannelXmlHandler(boolean withEpg) {
		this.withEpg = withEpg;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		switch (localName) {
		case "Root":
			flag = false;
			// RemainingDays is stored only when present; ChannelData.load checks it before
			// finishing.
			if (attributes.getValue("RemainingDays") != null) {
				ChannelData.remainingDays = Integer.parseInt(attributes.getValue("RemainingDays"));
			}
			break;
		case "Category":
			flag = false;
			currentCategory = new Category();
			currentCategory.name = attributes.getValue("Name");
			if (attributes.getValue("PwdMode") != null) {
				currentCategory.pwdMode = Integer.parseInt(attributes.getValue("PwdMode")) == 1;
			}
			// password-protected categories are left out when the HideCR setting is on
			if (!currentCategory.pwdMode || !SettingUtil.getConfig(App.getInstance().getApplicationContext(), "HideCR", false)) {
				// A hidden category still becomes currentCategory, so its channels are built but
				// never reach defaultCategories.
				ChannelData.defaultCategories.add(currentCategory);
			}
			break;
		case "Channel": {
			flag = false;
			currentChannel = new Channel();
			currentCategory.channels.add(currentChannel);
			// Ids count channels across the whole document from 0, including those in hidden
			// categories.
			currentChannel.id = String.valueOf(channelCount++);
			currentChannel.name = attributes.getValue("Name");
			if (attributes.getValue("PwdMode") != null) {
				currentChannel.pwdMode = Integer.parseInt(attributes.getValue("PwdMode")) == 1;
			} else {
				// A channel without its own PwdMode takes its category's value.
				currentChannel.pwdMode = currentCategory.pwdMode;
			}
			currentChannel.favKey = currentCategory.name + "-" + currentChannel.name + "-" + (currentChannel.isCustom ? 1 : 0);
			break;
		}
		case "Item":
			// Url is not in the flag list below, so its text is collected only because Item has
			// set flag and no later start tag clears it before Url ends.
			flag = true;
			channelItem = new ChannelItem();
			currentChannel.items.add(channelItem);
			channelItemWithEpg = new ChannelItemWithEpg();
			currentChannel.itemsWithEpg.add(channelItemWithEpg);
			break;
		case "m3u8_addr":
		case "DisPlayDevNo":
		case "notify":
		case "expire":
		case "notify_private":
		case "expire_private":
		case "icon_ver":
		case "icon_url":
		case "upgrade_ver":
		case "upgrade_url":
		case "builder_ver":
		case "apk_addr":
		case "payment_url":
		case "master":
		case "timestamp":
		case "last_androidid":
		case "vod_addr":
		case "pdata_addr":
		case "fake_option_addr":
		case "search_addr":
		case "unlink_addr":
		case "playback_url":
		case "auth_addr":
			// These setting elements leave flag on until the next Root, Category or Channel start
			// tag.
			flag = true;
			break;
		default:
			break;
		}
		state = 1;
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (flag) {
			String value = sb.toString().trim();
			sb.setLength(0);
			switch (localName) {
			case "Url":
				if (withEpg) {
					// For example, "abc?pic=x.png_epg=e1" gives chid "abc", icon "x.png" and epg
					// "e1"; pairs are split on "_", and a pair with no "=" value is skipped.
					String[] split = value.split("\\?");
					channelItemWithEpg.chid = split[0];
					if (split.length > 1) {
						for (String item : split[1].split("_")) {
							String[] kv = item.split("=");
							if (kv.length < 2) continue;
							if (kv[0].equals("pic")) {
								channelItemWithEpg.icon = kv[1];
							} else if (kv[0].equals("epg")) {
								channelItemWithEpg.epg = kv[1];
							}
						}
					}
				} else {
					channelItem.url = value.split("\\?")[0];
				}
				break;
			case "notify":
			case "expire":
				// notify and expire both write CoreData.notify, so the one that closes last wins;
				// the private pair works the same way.
				CoreData.notify = value;
				break;
			case "notify_private":
			case "expire_private":
				CoreData.notifyPrivate = value;
				break;
			case "master":
				CoreData.master = value;
				break;
			case "DisPlayDevNo":
				// parseInt throws on non-numeric text, which ends the whole parse in
				// ChannelData.loadData.
				CoreData.g_subscribeType = Integer.parseInt(value);
				break;
			case "icon_ver":
				CoreData.ICON_VERSION = Integer.parseInt(value);
				break;
			case "icon_url":
				CoreData.ICON_ZIP_URL = value;
				break;
			case "apk_addr":
				CoreData.APK_SHARE_URL = value;
				break;
			case "upgrade_ver":
				CoreData.UPDATE_VERSION = Integer.parseInt(value);
				break;
			case "upgrade_url":
				CoreData.UPDATE_APK_URL = value;
				break;
			case "builder_ver":
				CoreData.BUILD_VERSION = value;
				break;
			case "payment_url":
				CoreData.PAYMENT_URL = value;
				break;
			case "timestamp":
				// Server seconds plus eight hours, in milliseconds, minus the local clock; e.g. a
				// value of 1000 with a local 30,000,000 ms gives (1000+28800)*1000 − 30,000,000 =
				// −200,000.
				CoreData.timeDiff = (Integer.parseInt(value) + CoreData.SECONDS_EIGHT_HOURS) * 1000L - System.currentTimeMillis();
				break;
			case "last_androidid":
				CoreData.lastDeviceId = value;
				break;
			case "pdata_addr":
				CoreData.PDATA_URL = value;
				com.zalvetor.coredata.CoreData.VODPDATA_URL = value;
				break;
			case "vod_addr":
				com.zalvetor.coredata.CoreData.VODROOT_URL = value;
				break;
			case "m3u8_addr":
				com.zalvetor.coredata.CoreData.VODM3U8_URL = value;
				break;
			case "search_addr":
				com.zalvetor.coredata.CoreData.VODSEARCH_URL = value;
				com.torranex.coredata.CoreData.MTVSEARCH_URL = value;
				break;
			case "fake_option_addr":
				CoreData.FAKE_OPTION_URL = value;
				break;
			case "playback_url":
				CoreData.BACKPLAY_URL = value;
				break;
			case "auth_addr":
				CoreData.AUTH_URL = value;
				break;
			case "unlink_addr":
				CoreData.UNLINK_URL = value;
				break;
			default:
				break;
			}
		}
		state = 0;
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		if (flag && state == 1) {
			sb.append(new String(ch, start, length));
		}
	}
}
