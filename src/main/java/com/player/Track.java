/*
 * Immutable description of one audio track: trackId is the value the player's setAudioTrack takes
 * back, and selected holds "yes" or "no" as a string.
 */
package com.player;

public class Track {
    public final int trackId;
    public final String name;
    public final String selected;

    public Track(int id, String name, String selected) {
        this.trackId = id;
        this.name = name;
        this.selected = selected;
    }

    @Override
    public String toString() {
        return "Track{" +
                "trackId=" + trackId +
                ", name='" + name + '\'' +
                ", selected='" + selected + '\'' +
                '}';
    }
}
