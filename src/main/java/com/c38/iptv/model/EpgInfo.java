/*
 * Holds an id, a name and two time/title pairs, all initially null.
 */
package com.c38.iptv.model;

public class EpgInfo {

    public String id;
    public String name;
    public String time1;
    public String title1;
    public String time2;
    public String title2;
}
