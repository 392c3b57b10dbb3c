/*
 * Adapts SimpleExoPlayer to the Player interface and reports events by posting Player message
 * codes to the given Handler. The constructor builds the player with an adaptive track selector
 * and binds it to the SurfaceView. setPlayUrl or setPlayUrlWithParams stores the URL, and start()
 * loads and prepares it without starting playback. The first READY state after each start() posts
 * MEDIA_PREPARED, so the caller can then call play(). getAudioTrack and setAudioTrack share
 * trackSelector to read and override the audio group selection; failures in start() or during
 * playback post MEDIA_ERROR, and ENDED posts MEDIA_COMPLETE.
 */
package com.player;

import android.content.Context;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.common.util.Log;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.ui.SubtitleView;

import java.util.ArrayList;
import java.util.List;

public class ExoPlayer implements Player {
    private final Handler handler;
    private SimpleExoPlayer mediaPlayer;
    private String url;
    /**
     * Follows only the play(), pause() and stop() calls made through this class; the player's own
     * state changes never update it.
     */
    private boolean playing;
    private DefaultTrackSelector trackSelector;
    /**
     * Set by start() and cleared by the next READY state, so a later return to READY after
     * rebuffering does not post MEDIA_PREPARED again.
     */
    private boolean firstReady;

    public ExoPlayer(Context context, SurfaceView surfaceView, SubtitleView subtitleView, Handler handler) {
        this.handler = handler;
        // The callback only forwards surface lifecycle events to the handler; the video surface
        // itself is bound in initPlayer.
        surfaceView.getHolder().addCallback(new SurfaceHolderCallback());
        initPlayer(context, surfaceView, subtitleView);
    }

    private void initPlayer(Context context, SurfaceView surfaceView, SubtitleView subtitleView) {
        trackSelector = new DefaultTrackSelector(context, new AdaptiveTrackSelection.Factory());
        SimpleExoPlayer.Builder builder = new SimpleExoPlayer.Builder(context);
        builder.setTrackSelector(trackSelector);
        mediaPlayer = builder.build();
        // Preparing therefore stops at READY without playing; play() must be called, for example
        // once MEDIA_PREPARED arrives.
        mediaPlayer.setPlayWhenReady(false);
        mediaPlayer.addListener(new MediaPlayerListener());
        mediaPlayer.setVideoSurfaceView(surfaceView);
        // With a null subtitleView no text output is registered, so subtitles are not rendered.
        if (subtitleView != null)
            mediaPlayer.addTextOutput(subtitleView);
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
    }

    @Override
    public long getDuration() {
        // ExoPlayer returns C.TIME_UNSET while the duration is still unknown, for example before
        // preparation finishes.
        return mediaPlayer.getDuration();
    }

    @Override
    public long getCurrentTime() {
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public int getWidth() {
        return mediaPlayer.getVideoSize().width;
    }

    @Override
    public int getHeight() {
        return mediaPlayer.getVideoSize().height;
    }

    @Override
    public void play() {
        mediaPlayer.play();
        playing = true;
    }

    @Override
    public void pause() {
        mediaPlayer.pause();
        playing = false;
    }

    @Override
    public void seekTo(int positionMS) {
        // The position is in milliseconds and is passed to ExoPlayer unchanged.
        mediaPlayer.seekTo(positionMS);
    }

    @Override
    public void start() {
        try {
            // Set before preparing so that the READY state this prepare produces is the one that
            // posts MEDIA_PREPARED.
            firstReady = true;
            MediaItem mediaItem = MediaItem.fromUri(url);
            mediaPlayer.setMediaItem(mediaItem);
            mediaPlayer.prepare();
        } catch (Exception e) {
            // Any failure while setting the item is reported to the handler as MEDIA_ERROR instead
            // of reaching the caller.
            e.printStackTrace();
            handler.sendEmptyMessage(MEDIA_ERROR);
        }
    }

    @Override
    public void stop() {
        try {
            // An exception from stop is swallowed, so playing is still cleared below.
            mediaPlayer.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        playing = false;
    }

    @Override
    public void release() {
        // A released SimpleExoPlayer cannot be prepared again, so this object is finished after
        // this call.
        mediaPlayer.release();
    }

    @Override
    public List<Track> getAudioTrack() {
        // Returns null until a track mapping exists, which is before the tracks are known, and an
        // empty list when the media has no audio groups.
        if (trackSelector == null) return null;
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo == null) return null;
        List<Track> tracks = new ArrayList<>();
        TrackGroupArray audioTrackGroupArray = mappedTrackInfo.getTrackGroups(C.TRACK_TYPE_AUDIO);
        if (audioTrackGroupArray == null || audioTrackGroupArray.length <= 0) return tracks;

        // Only an explicit override, as set by setAudioTrack, marks a group as checked; without
        // one every entry reports "no" even while a track is playing.
        DefaultTrackSelector.SelectionOverride selectionOverride = trackSelector.getParameters().getSelectionOverride(C.TRACK_TYPE_AUDIO, audioTrackGroupArray);

        for (int i = 0; i < audioTrackGroupArray.length; i++) {
            // Each group is described by its first format only; other formats in the same group
            // are not listed.
            Format format = audioTrackGroupArray.get(i).getFormat(0);
            String language = format.language;
            if (language == null || language.isEmpty()) {
                // A group without a language gets a placeholder built from its index, so the third
                // group becomes unk2.
                language = "unk" + i;
            }
            String checked = "no";
            if (selectionOverride != null && selectionOverride.groupIndex == i) {
                checked = "yes";
            }
            // The Track index is the group's position in the audio TrackGroupArray, the same
            // numbering setAudioTrack expects.
            tracks.add(new Track(i, language, checked));
        }
        return tracks;
    }

    @Override
    public void setAudioTrack(int index) {
        // Does nothing before the tracks are mapped or when there are no audio groups.
        if (trackSelector == null) return;
        DefaultTrackSelector.ParametersBuilder parametersBuilder = trackSelector.buildUponParameters();
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo == null) return;
        TrackGroupArray audioTrackGroupArray = mappedTrackInfo.getTrackGroups(C.TRACK_TYPE_AUDIO);
        if (audioTrackGroupArray == null || audioTrackGroupArray.length == 0) return;
        DefaultTrackSelector.SelectionOverride selectionOverride = new DefaultTrackSelector.SelectionOverride(index, 0); // 设置为我们要选择的音轨
        // The override keeps track 0 of the group at index and replaces any earlier audio override
        // for the same group array; setParameters makes the selector choose again.
        DefaultTrackSelector.Parameters parameters = parametersBuilder.setSelectionOverride(C.TRACK_TYPE_AUDIO, audioTrackGroupArray, selectionOverride).build();
        trackSelector.setParameters(parameters);
    }

    @Override
    public Channel getAudioChannel() {
        return null;
    }

    /**
     * Turns ExoPlayer state changes and errors into handler messages; the remaining callbacks only
     * log.
     */
    private class MediaPlayerListener implements com.google.android.exoplayer2.Player.Listener {
        @Override
        public void onPlaybackStateChanged(int playbackState) {
            String state = null;
            switch (playbackState) {
                case com.google.android.exoplayer2.Player.STATE_IDLE: {
                    state = "IDLE";
                    break;
                }
                case com.google.android.exoplayer2.Player.STATE_BUFFERING: {
                    state = "BUFFERING";
                    break;
                }
                case com.google.android.exoplayer2.Player.STATE_READY: {
                    state = "READY";
                    // READY is reached again after each rebuffer or seek, so only the first READY
                    // after start() is forwarded.
                    if (firstReady) {
                        handler.sendEmptyMessage(MEDIA_PREPARED);
                        firstReady = false;
                    }
                    break;
                }
                case com.google.android.exoplayer2.Player.STATE_ENDED: {
                    state = "ENDED";
                    // Posted every time the ENDED state is entered.
                    handler.sendEmptyMessage(MEDIA_COMPLETE);
                    break;
                }
            }
            Log.i("onPlaybackStateChanged " + state);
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
        public void onPlayerError(ExoPlaybackException error) {
            Log.i("onPlayerError " + error.getLocalizedMessage());
            handler.sendEmptyMessage(MEDIA_ERROR);
        }
    }
    /**
     * Posts SURFACE_CREATED and SURFACE_DESTROYED; ExoPlayer follows the surface by itself through
     * setVideoSurfaceView, so nothing is attached here.
     */
    private class SurfaceHolderCallback implements SurfaceHolder.Callback{

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Log.i("exo surfaceCreated");
            handler.sendEmptyMessage(SURFACE_CREATED);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Log.i("exo surfaceDestroyed");
            handler.sendEmptyMessage(SURFACE_DESTROYED);
        }
    }
}
