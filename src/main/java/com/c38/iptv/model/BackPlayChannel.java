/*
 * Plain holder for one catch-up channel, with a getter and setter for each field and no logic. id
 * and chId are separate integer ids. No field is checked or given a default, so any string left
 * unset stays null.
 */
package com.c38.iptv.model;

/**
 * A channel of the catch-up list: its ids, name, programme-list address and logo.
 */
public class BackPlayChannel {
    private int id;
    private int chId;
    private String name;
    private String httpurl;
    private String logo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getChId() {
        return chId;
    }

    public void setChId(int chId) {
        this.chId = chId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHttpurl() {
        return httpurl;
    }

    public void setHttpurl(String httpurl) {
        this.httpurl = httpurl;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
