/*
 * Drives an Android MediaPlayer for one URL and turns its callbacks into empty messages on the
 * handler, using the Player message codes. A caller stores the URL and optional headers with
 * setPlayUrl or setPlayUrlWithParams, calls start to reset and prepare asynchronously, then calls
 * play once MEDIA_PREPARED arrives. Most controls and queries wrap their MediaPlayer call in a try
 * block and fall back to 0 or do nothing when it throws. The single MediaPlayer is made in the
 * constructor and reused across start calls, and the surface callback attaches it to the display.
 */
package com.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.common.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Wraps the platform MediaPlayer and reports its events to the handler as the message codes of
 * Player.
 */
public class SystemPlayer implements Player {
    /**
     * Receives every event as an empty message whose what is one of the Player codes; no arguments
     * or objects are ever attached.
     */
    private final Handler handler;
    private MediaPlayer mediaPlayer;
    /**
     * Read by start; setPlayUrl replaces only this field, so headers from an earlier
     * setPlayUrlWithParams stay in effect.
     */
    private String url;
    private String userAgent;
    private String referer;
    private String origin;
    /**
     * Follows the last play, pause or stop call rather than engine state; it is set even when the
     * MediaPlayer call throws.
     */
    private boolean playing;
    private final Context ctx;

    public SystemPlayer(Context ctx, SurfaceView surfaceView, Handler handler) {
        this.ctx = ctx;
        this.handler = handler;
        surfaceView.getHolder().addCallback(new SurfaceHolderCallback());
        initPlayer();
    }

    /**
     * One listener object receives all seven callbacks, so every engine event funnels into the
     * same handler.
     */
    private void initPlayer() {
        mediaPlayer = new MediaPlayer();
        MediaPlayerListener listener = new MediaPlayerListener();
        mediaPlayer.setOnPreparedListener(listener);
        mediaPlayer.setOnErrorListener(listener);
        mediaPlayer.setOnInfoListener(listener);
        mediaPlayer.setOnVideoSizeChangedListener(listener);
        mediaPlayer.setOnBufferingUpdateListener(listener);
        mediaPlayer.setOnSeekCompleteListener(listener);
        mediaPlayer.setOnCompletionListener(listener);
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
            // MediaPlayer reports milliseconds, so this returns whole seconds: 125400 ms gives
            // 125.
            return mediaPlayer.getDuration() / 1000;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public long getCurrentTime() {
        try {
            // Returned in milliseconds as MediaPlayer gives it, not divided like getDuration.
            return mediaPlayer.getCurrentPosition();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public int getWidth() {
        try {
            return mediaPlayer.getVideoWidth();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public int getHeight() {
        try {
            return mediaPlayer.getVideoHeight();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public void play() {
        try {
            mediaPlayer.start();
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
            // Completion is reported later through onSeekComplete as MEDIA_SEEK_COMPLETE.
            mediaPlayer.seekTo(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void start() {
        try {
            // reset returns the reused player to the idle state, where setDataSource is allowed,
            // so start can be called again for a new URL.
            mediaPlayer.reset();
            // The plain overload is used only when all three header values are null; any non-null
            // one, even empty, takes the header path, e.g. an empty userAgent with the others null
            // sends an empty header map.
            if (userAgent == null && referer == null && origin == null) {
                mediaPlayer.setDataSource(url);
            } else {
                // Each non-empty value is stored under three key spellings, so the map holds 0, 3,
                // 6 or 9 entries.
                HashMap<String, String> headers = new HashMap<>();
                if (!TextUtils.isEmpty(userAgent)) {
                    headers.put("User-Agent", userAgent);
                    headers.put("http-user-agent", userAgent);
                    headers.put("user_agent", userAgent);
                }
                if (!TextUtils.isEmpty(referer)) {
                    headers.put("Referer", referer);
                    headers.put("http-referrer", referer);
                    headers.put("referer", referer);
                }
                if (!TextUtils.isEmpty(origin)) {
                    headers.put("Origin", origin);
                    headers.put("http-origin", origin);
                    headers.put("origin", origin);
                }
                mediaPlayer.setDataSource(ctx, Uri.parse(url), headers);
            }
            // Playback does not begin here; onPrepared posts MEDIA_PREPARED, and play has to be called after
            // that.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // Synchronous setup failures surface as MEDIA_ERROR here; errors during asynchronous
            // preparation arrive later through onError.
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
            // mediaPlayer keeps pointing at the released object and is never recreated, so later
            // calls fall into their catch blocks.
            mediaPlayer.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<Track> getAudioTrack() {
        List<Track> trackList = new ArrayList<>();
        // A missing player yields null, while a failed or empty query below yields an empty list.
        if (mediaPlayer == null) {
            return null;
        }
        try {
            // getTrackInfo lists every track, video and text included, so i is the index
            // selectTrack expects, not a position among audio tracks.
            MediaPlayer.TrackInfo[] audioTracks = mediaPlayer.getTrackInfo();
            if (audioTracks == null) {
                return trackList;
            }
            for (int i = 0; i < audioTracks.length; i++) {
                Log.i(audioTracks[i].toString());
                Log.i("lang " + audioTracks[i].getLanguage());
                Log.i("type " + audioTracks[i].getTrackType());
                if (audioTracks[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                    String name = audioTracks[i].getLanguage();
                    if (name == null || name.isEmpty()) {
                        // A track without a language gets a placeholder built from its index, e.g.
                        // "unk2" for the third track.
                        name = "unk" + i;
                    }
                    // selected is always "no" here; this player does not report the current audio
                    // track.
                    Track track = new Track(i, name, "no");
                    trackList.add(track);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return trackList;
    }

    @Override
    public void setAudioTrack(int track) {
        if (mediaPlayer == null) {
            return;
        }
        try {
            // track is the trackId from getAudioTrack, an index into getTrackInfo, passed straight
            // through.
            mediaPlayer.selectTrack(track);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Channel getAudioChannel() {
        return null;
    }

   /**
    * Translates MediaPlayer callbacks into handler messages; the size and buffering-percent
    * callbacks are ignored.
    */
   private class MediaPlayerListener implements MediaPlayer.OnPreparedListener,
            MediaPlayer.OnErrorListener,
            MediaPlayer.OnInfoListener,
            MediaPlayer.OnVideoSizeChangedListener,
            MediaPlayer.OnBufferingUpdateListener,
            MediaPlayer.OnSeekCompleteListener,
            MediaPlayer.OnCompletionListener {

        @Override
        public void onPrepared(MediaPlayer mp) {
            handler.sendEmptyMessage(MEDIA_PREPARED);
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Log.e("mp error " + what + " " + extra);
            handler.sendEmptyMessage(MEDIA_ERROR);
            // Returning true marks the error handled, so MediaPlayer does not go on to call
            // onCompletion and MEDIA_COMPLETE is not posted for it.
            return true;
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            Log.i("mp info " + what + " " + extra);
            // Only buffering start and end are forwarded; other info codes are just logged, and
            // returning false leaves them unhandled.
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                handler.sendEmptyMessage(MEDIA_BUFFER_START);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                handler.sendEmptyMessage(MEDIA_BUFFER_END);
            }
            return false;
        }

        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
        }

        @Override
        public void onSeekComplete(MediaPlayer mp) {
            handler.sendEmptyMessage(MEDIA_SEEK_COMPLETE);
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            handler.sendEmptyMessage(MEDIA_COMPLETE);
        }
    }

    private class SurfaceHolderCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // The display is attached only once the surface exists, and SURFACE_CREATED is posted after
            // that.
            mediaPlayer.setDisplay(holder);
            handler.sendEmptyMessage(SURFACE_CREATED);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            handler.sendEmptyMessage(SURFACE_DESTROYED);
        }
    }
}
