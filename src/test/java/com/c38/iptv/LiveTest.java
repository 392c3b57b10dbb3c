/*
 * Drives the live-TV screen from the home tile with the paid state and the test data's channel
 * list. The data has three categories: a first one with channels N1 and N2, a second one with F1
 * alone, and favourites. The tests check the opening channel, the menu, the D-pad wrap between
 * channels and categories, and the favourite toggle and its storage. They also check the EPG
 * served by a local server and playback under each of the four decoder settings.
 */
package com.c38.iptv;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.recyclerview.widget.RecyclerView;

import com.c38.iptv.activity.HomeActivity;
import com.c38.iptv.activity.PlayNewTvActivity;
import com.c38.iptv.coredata.ChannelData;
import com.c38.iptv.coredata.CoreData;
import com.player.Player;
import com.sun.net.httpserver.HttpServer;

import is.xyz.mpv.MPVLib;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LiveTest extends AppTest {
    private PlayNewTvActivity live() throws Exception {
        return live(0);
    }

    /**
     * The decoder is set after paid(), which leaves it unchanged, and before home is built, so the
     * live screen creates that player. The method returns once panelSpeed is hidden, meaning
     * playback has settled.
     */
    private PlayNewTvActivity live(int decoder) throws Exception {
        paid();
        CoreData.videoDecoder = decoder;
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.vg_live).performClick();
        PlayNewTvActivity live = next(home, PlayNewTvActivity.class);
        waitFor(() -> live.findViewById(R.id.panelSpeed).getVisibility() == View.GONE);
        return live;
    }

    private static String text(PlayNewTvActivity live, int id) {
        return ((TextView) live.findViewById(id)).getText().toString();
    }

    @Test
    public void opensOnTheFirstCategoryAndPlaysItsFirstChannel() throws Exception {
        PlayNewTvActivity live = live();
        // There are three categories, including favourites. The first category holds two channels,
        // and N1 shows as number 001.
        assertEquals(3, ((RecyclerView) live.findViewById(R.id.rv_category)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) live.findViewById(R.id.rv_channels)).getAdapter().getItemCount());
        assertEquals("N1", text(live, R.id.tv_channel_name));
        assertEquals("001", text(live, R.id.tv_channel_num));
    }

    @Test
    public void systemPlayerReportsAnOrdinaryStreamError() throws Exception {
        Player player = ReflectionHelpers.getField(live(), "player");
        Handler handler = ReflectionHelpers.getField(player, "handler");
        // The error is injected into the shadow MediaPlayer, so this applies only to decoder 0,
        // the default.
        shadowOf((MediaPlayer) ReflectionHelpers.getField(player, "mediaPlayer")).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        // With the main looper not idled, the MEDIA_ERROR message is still queued on the player's
        // handler, which proves the error was reported.
        assertTrue(handler.hasMessages(Player.MEDIA_ERROR));
    }

    @Test
    public void mpvPlaysTheChannelAndTheNext() throws Exception {
        PlayNewTvActivity live = live(1);
        // MPV reports duration in seconds as a double, 10.0 for the served media; ExoPlayer
        // reports the same length as 10000 ms.
        assertEquals(10.0, MPVLib.getPropertyDouble("duration"), 0.001);
        String path = MPVLib.getPropertyString("path");
        live.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertEquals("N2", text(live, R.id.tv_channel_name));
        assertFalse(path.equals(MPVLib.getPropertyString("path")));
    }

    @Test
    public void exoPlaysTheChannelAndTheNext() throws Exception {
        PlayNewTvActivity live = live(2);
        ExoPlayer exo = ReflectionHelpers.getField(ReflectionHelpers.getField(live, "player"), "mediaPlayer");
        assertEquals(ExoPlayer.STATE_READY, exo.getPlaybackState());
        assertEquals(10000, exo.getDuration());
        Uri first = exo.getCurrentMediaItem().localConfiguration.uri;
        live.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertEquals("N2", text(live, R.id.tv_channel_name));
        // D-pad down must load a new media item, with a different URI, into the same ExoPlayer.
        assertNotEquals(first, exo.getCurrentMediaItem().localConfiguration.uri);
        // The new channel must reach READY and actually play, not just be queued.
        waitFor(() -> exo.getPlaybackState() == ExoPlayer.STATE_READY && exo.isPlaying());
    }

    @Test
    public void vlcPlaysTheChannelAndTheNext() throws Exception {
        PlayNewTvActivity live = live(3);
        live.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertEquals("N2", text(live, R.id.tv_channel_name));
        waitFor(() -> live.findViewById(R.id.panelSpeed).getVisibility() == View.GONE);
    }

    @Test
    public void menuChoosesACategoryAndChannel() throws Exception {
        PlayNewTvActivity live = live();
        // Enter opens the menu of categories and channels.
        live.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(View.VISIBLE, live.findViewById(R.id.panelMenu).getVisibility());
        RecyclerView categories = live.findViewById(R.id.rv_category), channels = live.findViewById(R.id.rv_channels);
        // tap() clicks sub_root or root when that child has a click listener; otherwise it clicks
        // the row itself.
        tap(categories, 1);
        waitFor(() -> channels.getAdapter().getItemCount() == 1);
        tap(channels, 0);
        assertEquals("F1", text(live, R.id.tv_channel_name));
        // Choosing a channel closes the menu and starts playing it.
        assertEquals(View.GONE, live.findViewById(R.id.panelMenu).getVisibility());
        waitFor(() -> live.findViewById(R.id.panelSpeed).getVisibility() == View.GONE);
    }

    @Test
    public void favouriteToggleIsStoredAndShownInFavourites() throws Exception {
        PlayNewTvActivity live = live();
        live.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        RecyclerView categories = live.findViewById(R.id.rv_category), channels = live.findViewById(R.id.rv_channels);
        waitFor(() -> channels.findViewHolderForAdapterPosition(1) != null);
        // Row 1 is N2; its star adds N2 both to the in-memory favourites category and to the
        // SQLite favourites, under the key News-N2-0.
        channels.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_fav).performClick();
        assertTrue(ChannelData.favCategory.channels.contains(ChannelData.mapChannels.get("News-N2-0")));
        assertTrue(CoreData.sqLiteUtil.getFav().contains("News-N2-0"));
        // Category 2 is favourites; count is read after the add, so N2 is its last row.
        categories.findViewHolderForAdapterPosition(2).itemView.performClick();
        int count = ChannelData.favCategory.channels.size();
        waitFor(() -> channels.getAdapter().getItemCount() == count);
        channels.findViewHolderForAdapterPosition(count - 1).itemView.findViewById(R.id.iv_fav).performClick();
        // Unstarring inside favourites removes the row from the list and the key from the
        // database.
        waitFor(() -> channels.getAdapter().getItemCount() == count - 1);
        assertFalse(CoreData.sqLiteUtil.getFav().contains("News-N2-0"));
    }

    @Test
    public void epgOfTheFixedHostShowsNowAndNext() throws Exception {
        // The live screen fetches its EPG from this port and path, so the server binds exactly
        // there.
        HttpServer epg = HttpServer.create(new InetSocketAddress("127.0.0.1", 8380), 0);
        epg.createContext("/All_cn.xml", exchange -> {
            // Only channel N1 has EPG data, two entries with titles; N2 has none.
            byte[] body = ("<epg><channel id=\"e101\" name=\"N1\"><time1>2026-12-18 19:00</time1><title1>Evening news</title1>"
                    + "<time2>2026-12-18 20:00</time2><title2>Weather</title2></channel></epg>").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        epg.start();
        try {
            PlayNewTvActivity live = live();
            live.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            RecyclerView channels = live.findViewById(R.id.rv_channels);
            // The EPG arrives in the background, so the test waits for the map to load and for at
            // least two rows to be laid out.
            waitFor(() -> ChannelData.mapEpgInfo != null && channels.getChildCount() > 1);
            waitFor(() -> "Evening news".equals(((TextView) channels.getChildAt(0).findViewById(R.id.tv_epg)).getText().toString()));
            // The second line shows the time of day of the next entry, four spaces, then its
            // title.
            assertEquals("20:00    Weather", ((TextView) channels.getChildAt(0).findViewById(R.id.tv_epg2)).getText().toString());
            // A channel with no EPG entry shows the no-title text.
            assertEquals(live.getString(R.string.txt_no_title), ((TextView) channels.getChildAt(1).findViewById(R.id.tv_epg)).getText().toString());
        } finally {
            // Stopped in finally so that the fixed port is freed even when an assertion fails.
            epg.stop(0);
        }
    }

    @Test
    public void dpadSwitchesChannelAndCategory() throws Exception {
        PlayNewTvActivity live = live();
        live.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertEquals("N2", text(live, R.id.tv_channel_name));
        // With two channels, a second down wraps back to N1.
        live.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertEquals("N1", text(live, R.id.tv_channel_name));
        // Right goes to the next category and plays its first channel, F1.
        live.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals("F1", text(live, R.id.tv_channel_name));
        // the empty favourites category is passed over
        live.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        // Right from F1 skips the empty favourites and wraps to the first category, whose first
        // channel is N1.
        assertEquals("N1", text(live, R.id.tv_channel_name));
    }
}
