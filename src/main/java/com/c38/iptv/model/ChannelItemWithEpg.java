/*
 * Holds three strings, chid, icon and epg, each empty by default.
 */
package com.c38.iptv.model;

public class ChannelItemWithEpg {

    public String chid = "";
    public String icon = "";
    public String epg = "";
}
