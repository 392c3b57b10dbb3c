/*
 * Drives the catch-up screens end to end against a local HTTP server that answers every path with
 * one programme history. catchUp() opens the catch-up screen from home with the paid state, and
 * play() picks a programme and waits until its time-shift player settles. Each test then checks
 * one thing: how browsing and keys move through dates and programmes, how one of the four decoder
 * settings plays and pauses, or that every way of leaving the screen ends the stream. The server
 * is started before each test and stopped after it, so the port is free for the next one.
 */
package com.c38.iptv;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.recyclerview.widget.RecyclerView;

import com.c38.iptv.activity.BackPlayActivity;
import com.c38.iptv.activity.HomeActivity;
import com.c38.iptv.activity.TimeShiftPlayActivity;
import com.c38.iptv.coredata.CoreData;
import com.sun.net.httpserver.HttpServer;

import is.xyz.mpv.MPVLib;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Catch-up browsing and time-shift play, with the channels' programme server on this machine.
 */
public class CatchUpTest extends AppTest {
    /**
     * Recreated for every test by programmeServer and closed in stopServer; a server left running
     * would keep port 18902 taken.
     */
    private HttpServer programmes;

    @Before
    public void programmeServer() throws Exception {
        // Bound to the loopback address only; the backlog of 0 leaves the queue length to the
        // system default.
        programmes = HttpServer.create(new InetSocketAddress("127.0.0.1", 18902), 0);
        programmes.createContext("/", exchange -> {
            // Three dates in this order: one in the far future with one programme, one with two
            // programmes (08:00 and 09:00), and one with no programmes, which tests the
            // hour-by-hour fill.
            byte[] body = ("<history><item name=\"2099-01-01\"><prgItem><time>08:00</time><name>Future</name></prgItem></item>"
                    + "<item name=\"2020-01-01\"><prgItem><time>08:00</time><name>Morning</name></prgItem>"
                    + "<prgItem><time>09:00</time><name>Nine</name></prgItem></item><item name=\"2019-12-31\"/></history>")
                    .getBytes(StandardCharsets.UTF_8);
            // The length is given in bytes, not characters, so the UTF-8 array is what is measured
            // and written.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        programmes.start();
    }

    @After
    public void stopServer() {
        programmes.stop(0);
    }

    /**
     * Opens the catch-up screen as a user would, through the home playback tile, and returns only
     * when all three served dates are listed.
     */
    private BackPlayActivity catchUp() throws Exception {
        paid();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.vg_playback).performClick();
        BackPlayActivity back = next(home, BackPlayActivity.class);
        RecyclerView dates = back.findViewById(R.id.rv_date);
        // Three means the whole history was read, including the empty date at the end.
        waitFor(() -> dates.getAdapter().getItemCount() == 3);
        return back;
    }

    /**
     * Picks the second date (index 1, with two programmes), then its second programme ("Nine" at
     * 09:00), and returns the player screen that this starts.
     */
    private TimeShiftPlayActivity play(BackPlayActivity back) throws Exception {
        RecyclerView dates = back.findViewById(R.id.rv_date), programs = back.findViewById(R.id.rv_program);
        dates.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The programme list of the newly chosen date loads in the background, so the test waits
        // for its two rows before clicking.
        waitFor(() -> programs.getAdapter().getItemCount() == 2);
        programs.findViewHolderForAdapterPosition(1).itemView.performClick();
        TimeShiftPlayActivity play = next(back, TimeShiftPlayActivity.class);
        // Waiting for panel_speed to be hidden means each test starts on a settled player rather
        // than one still loading.
        waitFor(() -> play.findViewById(R.id.panel_speed).getVisibility() == View.GONE);
        return play;
    }

    /**
     * Passes only if opening the URL is refused. A successful open fails the test, and any
     * IOException other than ConnectException is thrown out of the test.
     */
    private static void assertStopped(String url) throws Exception {
        try {
            new URL(url).openStream().close();
            fail("the stream still runs");
        } catch (ConnectException expected) {
            // playbackStop ended it
        }
    }

    @Test
    public void channelsDatesAndProgrammesAreListedAndAFutureOneIsRefused() throws Exception {
        BackPlayActivity back = catchUp();
        // The channel count and the programme titles come from the test data's channel list and
        // the local server.
        assertEquals(2, ((RecyclerView) back.findViewById(R.id.rv_channel)).getAdapter().getItemCount());
        RecyclerView programs = back.findViewById(R.id.rv_program);
        // The first date opens by default, and it is the future one, so only its single programme
        // is listed.
        assertEquals(1, programs.getAdapter().getItemCount());
        programs.findViewHolderForAdapterPosition(0).itemView.performClick();
        // A click on a programme that has not aired yet must not start the player screen.
        assertNull(shadowOf(back).getNextStartedActivity());

        // with a programme focused, right and left go through the dates
        programs.findViewHolderForAdapterPosition(0).itemView.requestFocus();
        back.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        back.onKeyUp(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
        // Right moves to the next date: from the first (one programme) to the second (two).
        waitFor(() -> programs.getAdapter().getItemCount() == 2);
        programs.findViewHolderForAdapterPosition(0).itemView.requestFocus();
        back.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        // Left returns to the first date, which has a single programme again.
        waitFor(() -> programs.getAdapter().getItemCount() == 1);
        RecyclerView dates = back.findViewById(R.id.rv_date);
        dates.findViewHolderForAdapterPosition(2).itemView.performClick();
        // a date without programmes is filled hour by hour
        waitFor(() -> programs.getAdapter().getItemCount() == 24);
    }

    @Test
    public void aProgrammePlaysFromTheClientsStreamAndSeeksPausesAndStops() throws Exception {
        TimeShiftPlayActivity play = play(catchUp());
        Intent intent = play.getIntent();
        // The intent carries the chosen channel's id and the date of the programme clicked in
        // play().
        assertEquals("301", intent.getStringExtra(TimeShiftPlayActivity.BUNDLE_CHANNEL_ID));
        assertEquals("2020-01-01", intent.getStringExtra(TimeShiftPlayActivity.BUNDLE_DATE));
        assertEquals("Replay One", ((TextView) play.findViewById(R.id.tv_channel_name)).getText().toString());

        // The player and its current url are read by reflection; each new url means a new request
        // to the stream.
        Object player = ReflectionHelpers.getField(play, "player");
        String first = ReflectionHelpers.getField(player, "url");
        play.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        // Pressing right shows the control panel at once; the seek itself happens on key up.
        assertEquals(View.VISIBLE, play.findViewById(R.id.panel_control).getVisibility());
        play.onKeyUp(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
        // the seek plays the stream again from the new time
        waitFor(() -> !first.equals(ReflectionHelpers.getField(player, "url")));
        waitFor(() -> play.findViewById(R.id.panel_speed).getVisibility() == View.GONE);

        // Enter toggles pause and shows the controls again.
        play.onKeyUp(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals(View.VISIBLE, play.findViewById(R.id.panel_control).getVisibility());

        String url = ReflectionHelpers.getField(player, "url");
        // Proves the stream is still reachable just before back is pressed, so the refusal in
        // assertStopped is caused by leaving the screen.
        new URL(url).openStream().close();
        play.onBackPressed();
        assertTrue(play.isFinishing());
        assertStopped(url);
    }

    @Test
    public void aProgrammeDestroyedWithoutBackStopsItsStream() throws Exception {
        TimeShiftPlayActivity play = play(catchUp());
        String url = ReflectionHelpers.getField(ReflectionHelpers.getField(play, "player"), "url");
        // Destroys the activity directly, without onBackPressed, to check that teardown alone ends
        // the stream.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(play);
        assertStopped(url);
    }

    @Test
    public void aPageKeyWithoutChannelsDoesNothing() throws Exception {
        paid();
        // This list is static and so survives from earlier tests; it is emptied so the screen
        // starts with no channels.
        ReflectionHelpers.<List<?>>getStaticField(BackPlayActivity.class, "channels").clear();
        // Points the client's data at a directory that is not in the test data, so no channel list
        // arrives.
        System.setProperty("client.data", "../src/test/resources/none");
        BackPlayActivity back = Robolectric.buildActivity(BackPlayActivity.class).setup().get();
        // pb is hidden once loading has given up; only then is the screen stable enough for key
        // input.
        waitFor(() -> back.findViewById(R.id.pb).getVisibility() == View.GONE);
        // The page key must be consumed, returning true, rather than throwing on the empty channel
        // list.
        assertTrue(back.onKeyUp(KeyEvent.KEYCODE_PAGE_DOWN, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_PAGE_DOWN)));
    }

    @Test
    public void mpvPlaysTheProgrammeAndPauses() throws Exception {
        // Value 1 selects the decoder whose state MPVLib reports; the path property shows it
        // opened the local stream.
        CoreData.videoDecoder = 1;
        TimeShiftPlayActivity play = play(catchUp());
        assertTrue(MPVLib.getPropertyString("path").startsWith("http://127.0.0.1:"));
        play.onKeyUp(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // MPVLib reports pause as the strings "true" and "false", so the second Enter must return
        // it to "false".
        assertEquals("true", MPVLib.getPropertyString("pause"));
        play.onKeyUp(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals("false", MPVLib.getPropertyString("pause"));
    }

    @Test
    public void exoPlaysTheProgrammeAndPausesAndStops() throws Exception {
        // Value 2 selects the ExoPlayer decoder; 10000 ms is the length of the media it is served.
        CoreData.videoDecoder = 2;
        TimeShiftPlayActivity play = play(catchUp());
        ExoPlayer exo = ReflectionHelpers.getField(ReflectionHelpers.getField(play, "player"), "mediaPlayer");
        assertEquals(10000, exo.getDuration());
        play.onKeyUp(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // The pause state is read from getPlayWhenReady, since Enter toggles that flag.
        assertFalse(exo.getPlayWhenReady());
        play.onKeyUp(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertTrue(exo.getPlayWhenReady());
        play.onBackPressed();
        // After back the player must be idle, meaning it was stopped and not just paused.
        assertEquals(ExoPlayer.STATE_IDLE, exo.getPlaybackState());
    }

    @Test
    public void vlcPlaysTheProgrammeAndPauses() throws Exception {
        // Value 3 selects the player that keeps a playing flag. After one Enter that flag is
        // false, and the control panel is shown.
        CoreData.videoDecoder = 3;
        TimeShiftPlayActivity play = play(catchUp());
        play.onKeyUp(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals(View.VISIBLE, play.findViewById(R.id.panel_control).getVisibility());
        assertFalse(ReflectionHelpers.<Boolean>getField(ReflectionHelpers.getField(play, "player"), "playing"));
    }

    @Test
    public void nativeMessagesAfterTheGraceEndPlay() throws Exception {
        TimeShiftPlayActivity play = play(catchUp());
        // Right after activation, message 101 does not end the screen.
        play.tellMessage(101);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(play.isFinishing());
        // Activation is moved 61 seconds into the past so that the messages that follow arrive
        // after the grace period.
        CoreData.activatedTime = System.currentTimeMillis() - 61000;
        Object player = ReflectionHelpers.getField(play, "player");
        String url = ReflectionHelpers.getField(player, "url");
        // This message restarts the stream, as the changed url shows, and its value becomes the
        // new startTime.
        play.tellMessage(0x1000);
        waitFor(() -> !url.equals(ReflectionHelpers.getField(player, "url")));
        assertEquals(0x1000, (int) ReflectionHelpers.getField(play, "startTime"));
        assertFalse(play.isFinishing());
        // Once the grace period is over, message 101 ends play and shows the no-programme hint.
        play.tellMessage(101);
        waitFor(play::isFinishing);
        assertEquals(play.getString(R.string.hint_no_program), ShadowToast.getTextOfLatestToast());
    }
}
