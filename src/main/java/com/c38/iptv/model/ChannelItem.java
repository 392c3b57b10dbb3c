/*
 * Single-field holder for one URL string, empty by default.
 */
package com.c38.iptv.model;

public class ChannelItem {

    public String url = "";
}
