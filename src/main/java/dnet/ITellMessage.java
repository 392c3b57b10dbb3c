/*
 * Callback receiving an int code; VideoClient's hls, playback and vod start methods take one.
 */
package dnet;

public interface ITellMessage {
    void tellMessage(int code);
}
