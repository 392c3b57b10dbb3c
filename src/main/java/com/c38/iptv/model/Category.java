/*
 * Plain mutable holder grouping a name, a channel list and two boolean flags.
 */
package com.c38.iptv.model;

import java.util.ArrayList;
import java.util.List;

public class Category {

    public String name = "";
    public boolean isFav = false;
    public List<Channel> channels = new ArrayList<>();
    public boolean pwdMode = false;
}
