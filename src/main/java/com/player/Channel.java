/*
 * Immutable holder for a channel count and two name strings, name and hr_name, which
 * MpvPlayer.getAudioChannel fills from mpv's audio-params properties.
 */
package com.player;

public class Channel {
    public final int count;
    public final String name;
    public final String hr_name;

    public Channel(int count, String name, String hr_name) {
        this.count = count;
        this.name = name;
        this.hr_name = hr_name;
    }

    @Override
    public String toString() {
        return "Channel{" +
                "count=" + count +
                ", name='" + name + '\'' +
                ", hr_name='" + hr_name + '\'' +
                '}';
    }
}
