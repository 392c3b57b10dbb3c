package com.player;

import java.util.List;

public interface Player {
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
    List<Track> getAudioTrack();
    Channel getAudioChannel();
    void setAudioTrack(int index);
}
