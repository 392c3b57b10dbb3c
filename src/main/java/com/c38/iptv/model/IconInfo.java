/*
 * Pairs a URL with an integer version that starts at -1.
 */
package com.c38.iptv.model;

public class IconInfo {

    public String url;
    public int version = -1;
}
