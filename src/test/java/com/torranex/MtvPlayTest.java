/*
 * Robolectric tests of the karaoke play screen, which is reached from the karaoke home's first
 * tile after songs are written straight into the playlist. Each test reads the screen's labels,
 * visibilities and selected states, and reaches into the activity's private "player" object by
 * reflection for its url, playing flag or ExoPlayer. CoreData.videoDecoder is set before the
 * screen opens: the mpv test sets 1 and queries MPVLib, the ExoPlayer test sets 2 and reads an
 * ExoPlayer, and the test named for VLC sets 3. Songs are ended by idling the main looper past
 * their 20 seconds, after which the tests wait for the screen to move on.
 */
package com.torranex;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.recyclerview.widget.RecyclerView;

import com.c38.iptv.R;
import com.torranex.activity.MtvHomeActivity;
import com.torranex.activity.MtvPlayActivity;
import com.torranex.coredata.CoreData;

import is.xyz.mpv.MPVLib;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MtvPlayTest extends com.c38.iptv.AppTest {
    /**
     * Queues the given song numbers, opens the play screen from home tile 0 and returns only once
     * the right-hand time reads 0:00:20, the length the test songs report, so callers start with
     * the media loaded and its duration known.
     */
    private static MtvPlayActivity sing(String... songs) throws Exception {
        MtvHomeActivity mtv = MtvTest.mtvHome();
        MtvTest.addToPlaylist(songs);
        tap(mtv.findViewById(R.id.rv_entry), 0);
        MtvPlayActivity play = next(mtv, MtvPlayActivity.class);
        waitFor(() -> "0:00:20".equals(text(play, R.id.tv_time_right)));
        return play;
    }

    private static String text(MtvPlayActivity play, int id) {
        return ((TextView) play.findViewById(id)).getText().toString();
    }

    /**
     * Follows two private fields by name, the activity's player and then its url; renaming either
     * field makes ReflectionHelpers fail at run time.
     */
    private static String url(MtvPlayActivity play) {
        return ReflectionHelpers.getField(ReflectionHelpers.getField(play, "player"), "url");
    }

    @Test
    public void theFirstSongPlaysTheNextFollowsAndTheRecordKeepsThem() throws Exception {
        MtvPlayActivity play = sing("n1", "n2");
        assertEquals("Song n1 - Singer One", text(play, R.id.tv_playing));
        assertEquals("Song n2", text(play, R.id.tv_next));
        // With two songs queued and the first one playing, the episode list holds one entry.
        assertEquals(1, ((RecyclerView) play.findViewById(R.id.rv_episode)).getAdapter().getItemCount());
        // Idling 21 seconds carries the main looper past the 20-second song; the change of title
        // is then waited for rather than asserted at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        waitFor(() -> "Song n2 - Singer One".equals(text(play, R.id.tv_playing)));
        // Once both songs have started, the playlist is empty and the record holds both, so each
        // song leaves the playlist and enters the record as it starts.
        assertEquals(0, CoreData.sqLiteUtil.getPlaylistCount());
        assertEquals(2, CoreData.sqLiteUtil.selectAllRecord().size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        // Running past the last song with nothing left queued must bring the empty-playlist hint
        // back.
        waitFor(() -> play.findViewById(R.id.tv_playlist_hint).getVisibility() == View.VISIBLE);
    }

    @Test
    public void controlsSkipReplayPauseRepeatAndFullScreen() throws Exception {
        MtvPlayActivity play = sing("n1", "n2", "n1");
        // Replay keeps the same title on screen but must load the song afresh, which shows as a
        // different url in the player.
        String first = url(play);
        play.findViewById(R.id.vg_replay).performClick();
        assertNotEquals(first, url(play));
        assertEquals("Song n1 - Singer One", text(play, R.id.tv_playing));
        // Pause is only toggled once the player reports playing; each press flips the selected
        // state of the pause label.
        waitFor(() -> ReflectionHelpers.<Boolean>getField(ReflectionHelpers.getField(play, "player"), "playing"));
        play.findViewById(R.id.vg_pause).performClick();
        assertTrue(play.findViewById(R.id.tv_pause).isSelected());
        play.findViewById(R.id.vg_pause).performClick();
        assertTrue(!play.findViewById(R.id.tv_pause).isSelected());
        play.findViewById(R.id.vg_next).performClick();
        assertEquals("Song n2 - Singer One", text(play, R.id.tv_playing));

        // With the play mode on, n2 is still playing after its 20 seconds run out, not the second
        // n1 queued behind it, so this mode repeats the current song.
        play.findViewById(R.id.vg_play_mode).performClick();
        assertTrue(play.findViewById(R.id.tv_play_mode).isSelected());
        waitFor(() -> "0:00:20".equals(text(play, R.id.tv_time_right)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        waitFor(() -> "0:00:20".equals(text(play, R.id.tv_time_right)));
        assertEquals("Song n2 - Singer One", text(play, R.id.tv_playing));

        // The QR code is drawn as a bitmap, and tapping it opens the playlist screen with
        // searching allowed.
        assertTrue(((android.widget.ImageView) play.findViewById(R.id.iv_qrcode)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        play.findViewById(R.id.iv_qrcode).performClick();
        assertTrue(shadowOf(play).getNextStartedActivity().getBooleanExtra(com.torranex.activity.MtvPlaylistActivity.BUNDLE_CAN_SEARCH, false));
        play.findViewById(R.id.vg_fullscreen).performClick();
        assertEquals(View.GONE, play.findViewById(R.id.vg_control).getVisibility());
        assertEquals(View.VISIBLE, play.findViewById(R.id.tv_fullscreen_hint).getVisibility());
        // In full screen a right key press shows the seek overlay, which hides itself once 3
        // seconds have passed.
        play.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(View.VISIBLE, play.findViewById(R.id.vg_seek).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, play.findViewById(R.id.vg_seek).getVisibility());
        // Back in full screen only leaves full screen: the controls return and the activity keeps
        // running.
        play.onBackPressed();
        assertEquals(View.VISIBLE, play.findViewById(R.id.vg_control).getVisibility());
        assertTrue(!play.isFinishing());
    }

    @Test
    public void mpvSwitchesBetweenOriginalAndAccompaniment() throws Exception {
        // Pressing original selects the label and moves mpv's audio id from 1 to 2; a second press
        // sets it back to 1.
        CoreData.videoDecoder = 1;
        MtvPlayActivity play = sing("n1", "n2");
        play.findViewById(R.id.vg_original).performClick();
        assertTrue(play.findViewById(R.id.tv_original).isSelected());
        assertEquals(2, (int) MPVLib.getPropertyInt("aid"));
        play.findViewById(R.id.vg_original).performClick();
        assertEquals(1, (int) MPVLib.getPropertyInt("aid"));
        waitFor(() -> "0:00:02".equals(text(play, R.id.tv_time_left)));
        play.findViewById(R.id.vg_fullscreen).performClick();
        // Each right press seeks forward, so two presses from about 2 seconds put time-pos at 12
        // or more, and 9 more seconds then take the 20-second song to its end and on to n2.
        play.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        play.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertTrue(MPVLib.getPropertyDouble("time-pos") >= 12);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        waitFor(() -> "Song n2 - Singer One".equals(text(play, R.id.tv_playing)));
    }

    @Test
    public void exoSwitchesBetweenOriginalAndAccompaniment() throws Exception {
        CoreData.videoDecoder = 2;
        MtvPlayActivity play = sing("n1");
        // The ExoPlayer is read out of the same private player object, in its mediaPlayer field.
        ExoPlayer exo = ReflectionHelpers.getField(ReflectionHelpers.getField(play, "player"), "mediaPlayer");
        play.findViewById(R.id.vg_original).performClick();
        assertTrue(play.findViewById(R.id.tv_original).isSelected());
        // After the press, track group 1, whose format is labelled accompaniment, becomes the
        // selected group; the second press returns the selection to group 0.
        waitFor(() -> exo.getCurrentTracks().getGroups().get(1).isSelected());
        assertEquals("accompaniment", exo.getCurrentTracks().getGroups().get(1).getTrackFormat(0).label);
        play.findViewById(R.id.vg_original).performClick();
        waitFor(() -> exo.getCurrentTracks().getGroups().get(0).isSelected());
    }

    @Test
    public void vlcPlaysTheSongWithItsAudioTracks() throws Exception {
        CoreData.videoDecoder = 3;
        MtvPlayActivity play = sing("n1", "n2");
        play.findViewById(R.id.vg_original).performClick();
        assertTrue(play.findViewById(R.id.tv_original).isSelected());
        play.findViewById(R.id.vg_pause).performClick();
        assertTrue(play.findViewById(R.id.tv_pause).isSelected());
        // While paused, 21 seconds of idling leaves n1 on screen; after resuming, another 21
        // seconds reaches the end and n2 follows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertEquals("Song n1 - Singer One", text(play, R.id.tv_playing));
        play.findViewById(R.id.vg_pause).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        waitFor(() -> "Song n2 - Singer One".equals(text(play, R.id.tv_playing)));
    }

    @Test
    public void anEmptyPlaylistShowsTheHintAndTheSearchPanelFillsIt() throws Exception {
        MtvHomeActivity mtv = MtvTest.mtvHome();
        tap(mtv.findViewById(R.id.rv_entry), 0);
        MtvPlayActivity play = next(mtv, MtvPlayActivity.class);
        // Opening the play screen with an empty playlist shows the hint and the search panel
        // instead of playing.
        assertEquals(View.VISIBLE, play.findViewById(R.id.tv_playlist_hint).getVisibility());
        RecyclerView keys = play.findViewById(R.id.rv_keyboard);
        // Letter keys start at position 2, so 'S' is at 2 + 18 = 20 and 'O' at 2 + 14 = 16; typing
        // both leaves one matching song and "SO" in the input.
        tap(keys, 2 + 'S' - 'A');
        tap(keys, 2 + 'O' - 'A');
        RecyclerView songs = play.findViewById(R.id.rv_song);
        waitFor(() -> songs.getAdapter().getItemCount() == 1 && "SO".equals(text(play, R.id.tv_input)));
        // Tapping the found song starts it at once on this screen.
        tap(songs, 0);
        waitFor(() -> "Song One - Singer One".equals(text(play, R.id.tv_playing)));
        tap(play.findViewById(R.id.rv_singer), 0);
        RecyclerView singerSongs = play.findViewById(R.id.rv_singer_song);
        waitFor(() -> singerSongs.getAdapter().getItemCount() == 2);
        // A singer's song list opens with two songs, and tapping the second one puts n2 into the
        // playlist.
        tap(singerSongs, 1);
        assertTrue(CoreData.sqLiteUtil.existPlaylist("n2"));
    }
}
