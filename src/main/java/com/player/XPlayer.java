/*
 * Wraps an ExoPlayer that draws into a given SurfaceView and turns its state changes, its errors
 * and the surface lifecycle into empty messages on the caller's Handler. The caller stores a url,
 * optionally with user agent, referer and origin, and then calls start, which builds the media
 * source and prepares the player. Play-when-ready is set at construction, so playback begins once
 * the player is ready without a call to play. The playing flag is kept only by play, pause and
 * stop, not by the player's own events. getAudioTrack and setAudioTrack share the
 * DefaultTrackSelector and number groups the same way.
 */
package com.player;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.NonNull;
import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.text.CueGroup;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.source.TrackGroupArray;
import androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.MappingTrackSelector;
import androidx.media3.ui.SubtitleView;

import com.common.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Player backed by ExoPlayer that reports surface and playback events to the caller through
 * handler messages: SURFACE_CREATED, SURFACE_DESTROYED, MEDIA_PREPARED when ready, MEDIA_ERROR and
 * MEDIA_COMPLETE.
 */
public class XPlayer implements Player {
    private final Handler handler;
    private final SubtitleView subtitleView;
    private ExoPlayer mediaPlayer;
    private String url;
    private String userAgent;
    private String referer;
    private String origin;
    private DefaultTrackSelector trackSelector;
    /**
     * Set by play and cleared by pause and stop only, so playback that starts on its own after
     * start, or that ends with MEDIA_COMPLETE or MEDIA_ERROR, leaves it unchanged.
     */
    private boolean playing;

    /**
     * The surface callback is added before the player exists, so SURFACE_CREATED may reach the handler
     * before initPlayer has finished.
     */
    public XPlayer(Context context, SurfaceView surfaceView, SubtitleView subtitleView, Handler handler) {
        this.handler = handler;
        this.subtitleView = subtitleView;
        surfaceView.getHolder().addCallback(new SurfaceHolderCallback());
        initPlayer(context, surfaceView);
    }

    private void initPlayer(Context context, SurfaceView surfaceView) {
        // Kept in a field so the audio-track methods read mapped tracks from, and write overrides
        // to, the same selector the player uses.
        trackSelector = new DefaultTrackSelector(context, new AdaptiveTrackSelection.Factory());
        ExoPlayer.Builder builder = new ExoPlayer.Builder(context);
        builder.setTrackSelector(trackSelector);
        mediaPlayer = builder.build();
        mediaPlayer.addListener(new PlayerEventListener());
        mediaPlayer.setVideoSurfaceView(surfaceView);
        // With this set, reaching READY after prepare in start begins playback, so play is only
        // needed after a pause.
        mediaPlayer.setPlayWhenReady(true);
        // The subtitle view is optional; when it is null, styling is skipped here and cues are
        // dropped in onCues.
        if (subtitleView != null) {
            subtitleView.setUserDefaultStyle();
            subtitleView.setUserDefaultTextSize();
        }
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
        // Returns 0 only when the call throws; ExoPlayer itself reports C.TIME_UNSET for an
        // unknown duration, so callers may see that instead of 0.
        long dur = 0;
        try {
            dur = mediaPlayer.getDuration();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dur;
    }

    @Override
    public long getCurrentTime() {
        long pos = 0;
        try {
            pos = mediaPlayer.getCurrentPosition();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pos;
    }

    @Override
    public int getWidth() {
        int ret = 0;
        try {
            // getVideoFormat is null until a video format is known, for example before prepare
            // completes, so the width here and the height below read 0 then.
            Format format = mediaPlayer.getVideoFormat();
            if (format != null) {
                ret = format.width;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public int getHeight() {
        int ret = 0;
        try {
            Format format = mediaPlayer.getVideoFormat();
            if (format != null) {
                ret = format.height;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public void play() {
        try {
            mediaPlayer.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The flag is set even when the player call threw, so it records the request rather than
        // the player state.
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
    public void seekTo(int position) {
        try {
            // The position is an int of milliseconds, so the largest reachable offset is
            // 2147483647 ms, about 24.8 days.
            mediaPlayer.seekTo(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Throws no exception to the caller: any failure here, including a null url, is reported as
     * handler message MEDIA_ERROR.
     */
    @Override
    public void start() {
        try {
            // The lowered copy is used only for the prefix test; the url passed to MediaItem keeps
            // its case.
            String lowerUrl = url.toLowerCase();
            MediaItem item = MediaItem.fromUri(url);
            if (!lowerUrl.startsWith("http://127.0.0.1")) {
                DefaultHttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory();
                // Lets redirects switch between http and https instead of failing the load.
                dataSourceFactory.setAllowCrossProtocolRedirects(true);
                Map<String, String> params = new HashMap<>();
                // A null or empty value leaves the library's default user agent or omits the
                // header; if all three are empty, the map stays empty and no extra request
                // properties are added.
                if (!TextUtils.isEmpty(userAgent)) {
                    dataSourceFactory.setUserAgent(userAgent);
                }
                if (!TextUtils.isEmpty(referer)) {
                    params.put("Referer", referer);
                }
                if (!TextUtils.isEmpty(origin)) {
                    params.put("Origin", origin);
                }
                dataSourceFactory.setDefaultRequestProperties(params);
                HlsMediaSource mediaSource = new HlsMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(item);
                mediaPlayer.setMediaSource(mediaSource);
            } else {
                mediaPlayer.setMediaItem(item);
            }
            // prepare returns at once: readiness arrives later as MEDIA_PREPARED, and load or
            // decode failures arrive through onPlayerError, not through this catch.
            mediaPlayer.prepare();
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
            // Neither the playing flag nor the stored url and headers are reset here.
            mediaPlayer.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<Track> getAudioTrack() {
        // The list stays empty while no tracks are mapped yet, for example before prepare has
        // found them.
        List<Track> list = new ArrayList<>();
        if (trackSelector == null) {
            return list;
        }

        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo == null) {
            return list;
        }

        TrackGroupArray groups = mappedTrackInfo.getTrackGroups(C.TRACK_TYPE_AUDIO);
        if (groups.length > 0) {
            DefaultTrackSelector.Parameters parameters = trackSelector.getParameters();
            Log.i("overrides " + parameters.overrides.size());
            // The list index i is the same group index that setAudioTrack takes.
            for (int i = 0; i < groups.length; i++) {
                TrackGroup group = groups.get(i);
                Log.i("audio group " + group.id + " " + group.length + " " + group.type);
                // Only the first format of each group supplies the language; a group with no
                // language gets "unk" plus its index, so an unlabeled group at index 2 becomes
                // "unk2".
                Format format = group.getFormat(0);
                String lang = format.language;
                if (lang == null || lang.isEmpty()) {
                    lang = "unk" + i;
                }
                TrackSelectionOverride trackSelectionOverride = null;
                if (parameters.overrides.containsKey(group)) {
                    trackSelectionOverride = parameters.overrides.get(group);
                    if (trackSelectionOverride != null) {
                        Log.i("override indices " + trackSelectionOverride.trackIndices.toString());
                    }
                }
                // "yes" means the selector holds an override for this group, not that the group is
                // playing; before any setAudioTrack call, every entry is "no".
                String active = trackSelectionOverride != null ? "yes" : "no";
                list.add(new Track(i, lang, active));
            }
        }

        return list;
    }

    @Override
    public void setAudioTrack(int index) {
        if (trackSelector == null) {
            return;
        }

        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo == null) {
            return;
        }

        TrackGroupArray groups = mappedTrackInfo.getTrackGroups(C.TRACK_TYPE_AUDIO);
        // An index at or past the group count returns without any change.
        if (index >= groups.length) {
            return;
        }

        TrackGroup group = groups.get(index);
        // Selects track 0 of the chosen group; setOverrideForType replaces an earlier override of
        // the same track type, so repeated calls keep only the latest group's override.
        TrackSelectionOverride override = new TrackSelectionOverride(group, 0);
        trackSelector.setParameters(trackSelector.buildUponParameters().setOverrideForType(override));
    }

    @Override
    public Channel getAudioChannel() {
        // This player provides no channel information.
        return null;
    }

    /**
     * Forwards surface creation and destruction to the handler; size changes are ignored.
     */
    private class SurfaceHolderCallback implements SurfaceHolder.Callback {

        @Override
        public void surfaceCreated(@NonNull SurfaceHolder holder) {
            Log.i("exo surfaceCreated");
            handler.sendEmptyMessage(SURFACE_CREATED);
        }

        @Override
        public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
            Log.i("exo surfaceDestroyed");
            handler.sendEmptyMessage(SURFACE_DESTROYED);
        }
    }

    private class PlayerEventListener implements androidx.media3.common.Player.Listener {

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            String msg = null;
            switch (playbackState) {
                case androidx.media3.common.Player.STATE_IDLE:
                    msg = "IDLE";
                    break;
                case androidx.media3.common.Player.STATE_BUFFERING:
                    msg = "BUFFERING";
                    break;
                case androidx.media3.common.Player.STATE_READY:
                    msg = "READY";
                    // Sent on every move into READY, including after rebuffering from a seek, so
                    // the handler may receive MEDIA_PREPARED more than once per start.
                    handler.sendEmptyMessage(MEDIA_PREPARED);
                    break;
                case androidx.media3.common.Player.STATE_ENDED:
                    msg = "ENDED";
                    handler.sendEmptyMessage(MEDIA_COMPLETE);
                    break;
            }
            // msg stays null for a state outside the four cases, and the log then shows "null".
            Log.i("onPlaybackStateChanged " + msg);
        }

        @Override
        public void onIsLoadingChanged(boolean isLoading) {
            Log.i("onIsLoadingChanged " + isLoading);
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            Log.i("onPlayWhenReadyChanged " + playWhenReady + " reason " + reason);
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            Log.i("onIsPlayingChanged " + isPlaying);
        }

        @Override
        public void onPlayerError(@NonNull PlaybackException error) {
            Log.i("onPlayerError " + error.getLocalizedMessage());
            // Uses the same MEDIA_ERROR message as a failure in start, so the handler cannot tell which
            // one occurred.
            handler.sendEmptyMessage(MEDIA_ERROR);
        }

        @Override
        public void onCues(CueGroup cueGroup) {
            if (subtitleView != null) {
                // Cues go straight to the view; nothing is drawn when the view is null.
                subtitleView.setCues(cueGroup.cues);
            }
        }
    }
}
