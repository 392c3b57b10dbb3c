/*
 * A common playback contract lets callers switch decoders behind one type. Implementations report
 * asynchronous events by posting the int codes declared here as empty messages on the Handler they
 * are given. create chooses the implementation from the decoder setting.
 */
package com.player;

import android.content.Context;
import android.os.Handler;
import android.view.SurfaceView;

import java.util.List;

public interface Player {
    /**
     * Each code is used as Message.what in sendEmptyMessage calls, so receivers compare msg.what
     * against these values.
     */
    int SURFACE_CREATED = 100;
    int SURFACE_DESTROYED = 101;
    int MEDIA_PREPARED = 102;
    int MEDIA_ERROR = 103;
    int MEDIA_BUFFER_START = 104;
    int MEDIA_BUFFER_END = 105;
    int MEDIA_SEEK_COMPLETE = 106;
    int MEDIA_COMPLETE = 107;

    boolean isPlaying();
    void setPlayUrl(String url);
    void setPlayUrlWithParams(String url, String userAgent, String referer, String origin);
    long getDuration();
    long getCurrentTime();
    int getWidth();
    int getHeight();
    void play();
    void pause();
    void seekTo(int positionMS);
    void start();
    void stop();
    void release();
    /**
     * The Track indexes returned here are the values setAudioTrack accepts.
     */
    List<Track> getAudioTrack();
    Channel getAudioChannel();
    void setAudioTrack(int index);

    /**
     * The player of the decoder setting: 1 mpv, 2 exo, 3 vlc, else the system player.
     */
    static Player create(Context context, int decoder, SurfaceView surfaceView, Handler handler) {
        switch (decoder) {
            case 1:
                return new MpvPlayer(surfaceView, handler);
            case 2:
                return new XPlayer(context, surfaceView, null, handler);
            case 3:
                return new VlcPlayer(context, surfaceView, handler);
            default:
                return new SystemPlayer(context, surfaceView, handler);
        }
    }
}
