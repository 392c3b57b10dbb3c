/*
 * Plays one URL through libVLC and reports its events to the handler as the Player message codes,
 * offering the same calls as SystemPlayer. Native libraries load once per class, then each
 * instance builds a LibVLC and a MediaPlayer in its constructor. start builds a Media with
 * optional HTTP options and plays at once, the surface callback attaches the video output, and the
 * event listener posts MEDIA_PREPARED when a video output event reports outputs. Surface size
 * changes become the player's aspect ratio, which getWidth reads back to report a width scaled to
 * a fixed height of 720.
 */
package com.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.common.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.interfaces.IVLCVout;

public class VlcPlayer implements Player {
    static {
        // Loaded in this order when the class is first used, before any LibVLC object is built.
        String[] LIBS = {"vlcjni", "vlc"};
        for (int i = 0; i < LIBS.length; i++) System.loadLibrary(LIBS[i]);
    }

    private LibVLC libVLC;
    private MediaPlayer mediaPlayer;
    private final Handler handler;
    private String url;

    /**
     * Header values from setPlayUrlWithParams; setPlayUrl leaves them from an earlier call.
     */
    private String userAgent;
    private String referer;
    private String origin;
    /**
     * Follows the last play, pause or stop call, set even if the libVLC call throws, not engine
     * events.
     */
    private boolean playing;
    private final VOutCallback vOutCallback = new VOutCallback();

    public VlcPlayer(Context context, SurfaceView surfaceView, Handler handler) {
        this.handler = handler;
        surfaceView.getHolder().addCallback(new SurfaceHolderCallback());
        initPlayer(context);
    }

    private void initPlayer(Context context) {
        // An empty option list leaves LibVLC on its default settings.
        ArrayList<String> options = new ArrayList<>();
        libVLC = new LibVLC(context, options);
        mediaPlayer = new MediaPlayer(libVLC);
        mediaPlayer.setEventListener(new MediaPlayerListener());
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
    public void setPlayUrlWithParams(String url, String userAgent, String referer, String origin) {
        this.url = url;
        this.userAgent = userAgent;
        this.referer = referer;
        this.origin = origin;
    }

    @Override
    public long getDuration() {
        try {
            // Length is returned as libVLC gives it, without the division SystemPlayer applies.
            return mediaPlayer.getLength();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public long getCurrentTime() {
        try {
            return mediaPlayer.getTime();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public int getWidth() {
        try {
            // After surfaceChanged has set the ratio from the surface size, width is scaled to a
            // 720 height: "1920:1080" gives 720 * 1920 / 1080 = 1280 and "4:3" gives 960.
            String ratio = mediaPlayer.getAspectRatio();
            String[] sides = ratio.split(":");
            // A ratio that is not two fields, or a zero height, falls back to 1280; a field that
            // is not an integer, such as "1.85:1", throws and gives 0.
            if (sides.length == 2) {
                int width = Integer.parseInt(sides[0]);
                int height = Integer.parseInt(sides[1]);
                if (height == 0) {
                    return 1280;
                } else {
                    return 720 * width / height;
                }
            } else {
                return 1280;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public int getHeight() {
        // Fixed to match the 720 height getWidth scales to.
        return 720;
    }

    @Override
    public void play() {
        try {
            mediaPlayer.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
        playing = true;
    }

    @Override
    public void pause() {
        try {
            mediaPlayer.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
        playing = false;
    }

    @Override
    public void seekTo(int time) {
        try {
            // Seeks on a non-seekable stream are dropped silently; this class posts no
            // MEDIA_SEEK_COMPLETE in any case.
            if (mediaPlayer.isSeekable()) {
                mediaPlayer.setTime(time);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void start() {
        try {
            Media media = new Media(libVLC, Uri.parse(url));
            // Only null values are skipped, so an empty string still adds an option, unlike
            // SystemPlayer's emptiness check.
            if (userAgent != null) {
                media.addOption(":http-user-agent=" + userAgent);
            }
            if (referer != null) {
                media.addOption(":http-referrer=" + referer);
            }
            if (origin != null) {
                media.addOption(":http-origin=" + origin);
            }
            mediaPlayer.setMedia(media);
            // The local Media is released right after setMedia, so it must not be touched again
            // here.
            media.release();
            // Playback starts at once with no prepare step; MEDIA_PREPARED comes from the first video output
            // event instead.
            play();
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(MEDIA_ERROR);
        }
    }

    @Override
    public void stop() {
        try {
            mediaPlayer.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        playing = false;
    }

    @Override
    public void release() {
        try {
            // Views are detached before the player is released, and libVLC goes last because the
            // player was built from it.
            mediaPlayer.getVLCVout().detachViews();
            mediaPlayer.release();
            libVLC.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<Track> getAudioTrack() {
        List<Track> trackList = new ArrayList<>();
        if (mediaPlayer == null) {
            return trackList;
        }
        MediaPlayer.TrackDescription[] descriptions = mediaPlayer.getAudioTracks();
        if (descriptions != null && descriptions.length > 0) {
            // Index 0 is skipped, and entries with id -1 are skipped inside the loop without
            // renumbering, so trackId stays i - 1 and keeps the mapping setAudioTrack reverses.
            for (int i = 1; i < descriptions.length; i++) {
                MediaPlayer.TrackDescription description = descriptions[i];
                Log.i(description.name + description.id);
                if (description.id == -1) {
                    continue;
                }
                String name = description.name;
                // A name containing a bracket is cut to start at it, e.g. "Track 1 - [English]"
                // becomes "[English]".
                if (description.name.contains("[")) {
                    name = description.name.substring(
                            description.name.indexOf("["));
                }
                String selected = "no";
                // Marked "yes" when its id equals the id of the track now playing.
                if (mediaPlayer.getAudioTrack() == description.id) {
                    selected = "yes";
                }
                // the first vlc description is skipped, so track ids are shifted by one
                Track track = new Track(i - 1, name, selected);
                trackList.add(track);
            }
        }
        return trackList;
    }

    @Override
    public void setAudioTrack(int track) {
        if (mediaPlayer == null) {
            return;
        }
        // the first vlc description is skipped, so track ids are shifted by one
        track += 1;
        MediaPlayer.TrackDescription[] descriptions = mediaPlayer.getAudioTracks();
        // Indexes past the end and a missing description list are ignored without error.
        if (descriptions == null || track >= descriptions.length) {
            return;
        }
        if (mediaPlayer.getAudioTrack() != descriptions[track].id) {
            mediaPlayer.setAudioTrack(descriptions[track].id);
        }
    }

    @Override
    public Channel getAudioChannel() {
        return null;
    }

    /**
     * Logs creation and destruction of the video output surfaces; it posts no messages.
     */
    private static class VOutCallback implements IVLCVout.Callback {

        @Override
        public void onSurfacesCreated(IVLCVout ivlcVout) {
            Log.i("vout onSurfacesCreated");
        }

        @Override
        public void onSurfacesDestroyed(IVLCVout ivlcVout) {
            Log.i("vout onSurfacesDestroyed");
        }
    }

    private class SurfaceHolderCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            Log.i("wxh=" + width + "x" + height);
            // Each surface size change is passed to the video output and also set as the aspect
            // ratio, e.g. 1920x1080 becomes "1920:1080", which getWidth reads back.
            mediaPlayer.getVLCVout().setWindowSize(width, height);
            mediaPlayer.setAspectRatio(width + ":" + height);

        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Log.i("vlc surfaceCreated");
            // SURFACE_CREATED is posted before the surface is attached to the video output, unlike
            // SystemPlayer, which attaches first.
            handler.sendEmptyMessage(SURFACE_CREATED);
            IVLCVout vOut = mediaPlayer.getVLCVout();
            vOut.setVideoSurface(holder.getSurface(), holder);
            vOut.addCallback(vOutCallback);
            // attachViews connects the surface set above; the layout listener only logs the
            // reported dimensions.
            vOut.attachViews(new NewLayoutListener());
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Log.i("vlc surfaceDestroyed");
            handler.sendEmptyMessage(SURFACE_DESTROYED);
            // Detaching here lets a new surface be attached in the next surfaceCreated.
            mediaPlayer.getVLCVout().detachViews();
        }
    }

    private static class NewLayoutListener implements IVLCVout.OnNewVideoLayoutListener {

        @Override
        public void onNewVideoLayout(IVLCVout vlcVout, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen) {
            String desc = String.format(Locale.ENGLISH, "w:%d h:%d visibleW:%d visibleH:%d sarNum:%d sarDen:%d", width, height, visibleWidth, visibleHeight, sarNum, sarDen);
            Log.i(desc);
        }
    }

    private class MediaPlayerListener implements MediaPlayer.EventListener {

        @Override
        public void onEvent(MediaPlayer.Event event) {
            // Each event type is logged in hex before being mapped; Stopped, TimeChanged and
            // PositionChanged post nothing.
            String desc = String.format(Locale.ENGLISH, "event:0x%x", event.type);
            Log.i(desc);
            switch (event.type) {
                case MediaPlayer.Event.Buffering:
                    // Posted for every Buffering event libVLC sends.
                    handler.sendEmptyMessage(MEDIA_BUFFER_START);
                    break;
                case MediaPlayer.Event.Playing:
                    // Playing maps to MEDIA_BUFFER_END, the code SystemPlayer posts when buffering ends.
                    handler.sendEmptyMessage(MEDIA_BUFFER_END);
                    desc = "aspect ratio " + mediaPlayer.getAspectRatio();
                    Log.i(desc);
                    break;
                case MediaPlayer.Event.Stopped:
                    break;
                case MediaPlayer.Event.EndReached:
                    // EndReached, not Stopped, marks completion, so a stop call posts no
                    // MEDIA_COMPLETE.
                    handler.sendEmptyMessage(MEDIA_COMPLETE);
                    break;
                case MediaPlayer.Event.EncounteredError:
                    handler.sendEmptyMessage(MEDIA_ERROR);
                    break;
                case MediaPlayer.Event.TimeChanged:
                    break;
                case MediaPlayer.Event.PositionChanged:
                    break;
                case MediaPlayer.Event.Vout:
                    desc = "vout count " + event.getVoutCount();
                    Log.i(desc);
                    // Vout can also fire with a count of zero; MEDIA_PREPARED is posted only when at least
                    // one output exists.
                    if (event.getVoutCount() > 0) {
                        handler.sendEmptyMessage(MEDIA_PREPARED);
                    }
                    break;
            }
        }
    }
}
