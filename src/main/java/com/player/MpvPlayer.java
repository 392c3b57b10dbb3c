/*
 * Drives the process-wide native mpv instance through MPVLib to implement Player, posting the same
 * handler message codes as the other players. The first instance creates and initialises mpv with
 * mediacodec hardware decoding. Each instance then registers an event observer that maps two mpv
 * events to MEDIA_PREPARED and MEDIA_COMPLETE. The surface callback attaches the SurfaceView's
 * surface to mpv before it posts SURFACE_CREATED and detaches it on destruction. start() issues
 * loadfile, play and pause toggle the pause property, and the queries read mpv properties, turning
 * missing values into zero or null.
 */
package com.player;

import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.c38.iptv.App;
import com.common.util.Log;

import is.xyz.mpv.EventObserver;
import is.xyz.mpv.MPVLib;

import java.util.ArrayList;
import java.util.List;

public class MpvPlayer implements Player {
    private final Handler handler;
    private String url;
    private boolean playing;
    /**
     * Static, so mpv is created and initialised once per process; later instances reuse it with
     * the options set at that point.
     */
    private static boolean IS_INITIALISED = false;

    public MpvPlayer(SurfaceView surfaceView, Handler handler) {
        this.handler = handler;
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(new SurfaceHolderCallback());
        if (!IS_INITIALISED)
            initPlayer();
        // Each construction adds another observer; release() removes all of them at once.
        MPVLib.addObserver(new MyEventObserver());
        MPVLib.observeProperty("file-format", 1); // mpv string format
    }

    private void initPlayer() {
        // mpv takes these options between create and init, so all of them are set here before
        // MPVLib.init.
        MPVLib.create(App.getInstance().getApplicationContext());
        MPVLib.setOptionString("gpu-context", "android");
        MPVLib.setOptionString("vo", "mediacodec_embed");
        MPVLib.setOptionString("hwdec", "mediacodec");
        MPVLib.setOptionString("vd-lavc-fast", "yes");
        MPVLib.setOptionString("vd-lavc-skiploopfilter", "nonkey");
        MPVLib.init();
        IS_INITIALISED = true;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void setPlayUrl(String url) {
        this.url = url;
    }

    @Override
    public void setPlayUrlWithParams(String url, String userAgent, String referrer, String origin) {
        this.url = url;
        // These options belong to the shared mpv instance and persist. An empty argument leaves
        // any earlier value in place for later loads.
        if (!TextUtils.isEmpty(userAgent)){
            MPVLib.setOptionString("user-agent", userAgent);
        }
        if (!TextUtils.isEmpty(referrer)){
            MPVLib.setOptionString("referrer", referrer);
        }
        if (!TextUtils.isEmpty(origin)){
            // Only the Origin line is set this way, and it replaces any earlier http-header-fields
            // value.
            MPVLib.setOptionString("http-header-fields", "Origin: " + origin);
        }
    }

    @Override
    public long getDuration() {
        Double duration = MPVLib.getPropertyDouble("duration");
        // The fractional part is dropped, so 95.8 becomes 95.
        return duration == null ? 0 : (long)(double)duration;
    }

    @Override
    public long getCurrentTime() {
        Double position = MPVLib.getPropertyDouble("time-pos");
        // time-pos is in seconds, so scaling by 1000 gives milliseconds; 12.3456 becomes 12345.
        return position == null ? 0 : (long)(position * 1000);
    }

    @Override
    public int getWidth() {
        Integer w = MPVLib.getPropertyInt("video-params/w");
        // Zero while no video parameters are known.
        return w == null ? 0 : w;
    }

    @Override
    public int getHeight() {
        Integer h = MPVLib.getPropertyInt("video-params/h");
        return h == null ? 0 : h;
    }

    @Override
    public void play() {
        MPVLib.setPropertyBoolean("pause", false);
        playing = true;
    }

    @Override
    public void pause() {
        MPVLib.setPropertyBoolean("pause", true);
        playing = false;
    }

    @Override
    public void seekTo(int positionMS) {
        // Integer division truncates to whole seconds, so 12999 ms seeks to second 12.
        MPVLib.command(new String[]{"seek", String.valueOf(positionMS / 1000), "absolute"});
    }

    @Override
    public void start() {
        // Loading replaces whatever mpv is playing. MEDIA_PREPARED comes later from the observer's
        // event, not from this call.
        MPVLib.command(new String[]{"loadfile", url});
    }

    @Override
    public void stop() {
        MPVLib.command(new String[]{"stop"});
        playing = false;
    }

    @Override
    public void release() {
        // Only the observers are removed; the native mpv instance and IS_INITIALISED stay, so a
        // later MpvPlayer reuses that instance.
        MPVLib.removeAllObserver();
    }

    @Override
    public List<Track> getAudioTrack() {
        // Returns null when mpv reports no tracks, and an empty list when none of the tracks is
        // audio.
        Integer cnt = MPVLib.getPropertyInt("track-list/count");
        if (cnt == null || cnt < 1) return null;
        List<Track> tracks = new ArrayList<>();
        // i indexes mpv's track-list, which holds entries of every type together, so the loop
        // keeps only the audio ones.
        for (int i = 0; i < cnt; i++) {
            String type = MPVLib.getPropertyString("track-list/" + i + "/type");
            if (type.equals("audio")){
                String lang = MPVLib.getPropertyString("track-list/" + i + "/lang");
                if (lang == null || lang.isEmpty()){
                    lang = "unk";
                }
                String title = MPVLib.getPropertyString("track-list/" + i + "/title");
                if (title == null || title.isEmpty()) {
                    title = "unk";
                }
                // mpv's string for the selected flag is passed through as it is, with "no" used
                // when it is missing.
                String selected = MPVLib.getPropertyString("track-list/" + i + "/selected");
                if (selected == null || selected.isEmpty()) {
                    selected = "no";
                }
                // Audio track 2 in mpv becomes Track index 1, and setAudioTrack(1) sets aid back
                // to 2.
                int id = MPVLib.getPropertyInt("track-list/" + i + "/id");
                Log.i(type +":"+ lang +":"+ title + ":" + selected);
                tracks.add(new Track(id - 1, lang, selected)); //mpv start track 1
            }
        }

        return tracks;
    }

    @Override
    public Channel getAudioChannel() {
        // A missing channel-count, for example before any audio is decoded, yields null.
        Integer cnt = MPVLib.getPropertyInt("audio-params/channel-count");
        if (cnt == null) return null;
        String name = MPVLib.getPropertyString("audio-params/channels");
        String hrName = MPVLib.getPropertyString("audio-params/hr-channels");
        return new Channel(cnt, name, hrName);
    }

    @Override
    public void setAudioTrack(int index) {
        MPVLib.setPropertyInt("aid", index + 1); //mpv start track 1
    }

    /**
     * Only event() reacts; the property callbacks, including the one for the observed file-format,
     * are empty.
     */
    private class MyEventObserver implements EventObserver{

        @Override
        public void eventProperty(String property) {

        }

        @Override
        public void eventProperty(String property, long value) {

        }

        @Override
        public void eventProperty(String property, boolean value) {

        }

        @Override
        public void eventProperty(String property, String value) {
        }

        public void event(int eventId) {
            if (eventId == 21){ // mpv playback restart
                handler.sendEmptyMessage(MEDIA_PREPARED);
            } else if (eventId == 7) { // mpv end file
                handler.sendEmptyMessage(MEDIA_COMPLETE);
            }
        }
    }

    /**
     * Attaching before posting SURFACE_CREATED puts the surface in mpv before the handler sees the
     * message, and detaching runs before SURFACE_DESTROYED is posted.
     */
    private class SurfaceHolderCallback implements SurfaceHolder.Callback{

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Log.i("mpv surfaceCreated");
            MPVLib.attachSurface(holder.getSurface());
            handler.sendEmptyMessage(SURFACE_CREATED);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Log.i("mpv surfaceDestroyed");
            MPVLib.detachSurface();
            handler.sendEmptyMessage(SURFACE_DESTROYED);
        }
    }
}
