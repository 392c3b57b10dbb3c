/*
 * Plain mutable holder for one channel: name, id, favKey, its URL items, its EPG-linked items and
 * two boolean flags.
 */
package com.c38.iptv.model;

import java.util.ArrayList;
import java.util.List;

public class Channel {

    public String name = "";
    public List<ChannelItem> items = new ArrayList<>();
    public List<ChannelItemWithEpg> itemsWithEpg = new ArrayList<>();
    public boolean isCustom = false;
    public String id = "";
    public String favKey = "";
    public boolean pwdMode = false;
}
