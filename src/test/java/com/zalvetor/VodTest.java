/*
 * Robolectric tests of the video-on-demand side: the VOD home, a password-guarded product,
 * category filtering and paging, history and favourite grids, film detail, search, and playback
 * with each player backend. Most screens are opened directly with an intent from hwk, which
 * carries product type 1 and DB source "hwk", after home() has run the app home so its sources are
 * loaded. CoreData.sqLiteUtil is seeded with addRecord and checked after screens act, and
 * CoreData.videoDecoder is set before a play screen opens: 1 for mpv, 2 for ExoPlayer, 3 for the
 * VLC test.
 */
package com.zalvetor;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.recyclerview.widget.RecyclerView;

import com.c38.iptv.AppTest;
import com.c38.iptv.R;
import com.c38.iptv.activity.HomeActivity;
import com.common.util.SerializableMap;
import com.zalvetor.activity.VodCategoryActivity;
import com.zalvetor.activity.VodFilmDetailActivity;
import com.zalvetor.activity.VodFilmGridActivity;
import com.zalvetor.activity.VodHomeActivity;
import com.zalvetor.activity.VodPeopleGridActivity;
import com.zalvetor.activity.VodPlayActivity;
import com.zalvetor.activity.VodSearchActivity;
import com.zalvetor.activity.VodSearchResultActivity;
import com.zalvetor.activity.VodTypeGridActivity;
import com.zalvetor.coredata.CoreData;
import com.sun.net.httpserver.HttpServer;
import com.zalvetor.httpserver.VodHttpServer;

import is.xyz.mpv.MPVLib;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import dnet.VideoClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VodTest extends AppTest {
    /**
     * Returns once the "cr" source is known and the karaoke root URL is set, so every test starts
     * after the app home has loaded both sides.
     */
    private HomeActivity home() throws Exception {
        paid();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> CoreData.setDbSource.contains("cr") && com.torranex.coredata.CoreData.MTVROOT_URL != null);
        return home;
    }

    /**
     * The holder for a position exists only after the list has laid it out, so this waits for it
     * and returns it non-null.
     */
    private static RecyclerView.ViewHolder item(RecyclerView list, int position) throws InterruptedException {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position);
    }

    /**
     * Builds the activity with the given intent and runs it through setup, that is create, start
     * and resume, before returning it.
     */
    private static <T extends android.app.Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Sets the component and the two extras that every directly opened VOD screen here gets.
     */
    private static Intent hwk(Class<?> cls) {
        return new Intent().setClassName("tv.newtv", cls.getName()).putExtra("PRODUCT_TYPE", 1).putExtra("DB_SOURCE", "hwk");
    }

    @Test
    public void vodHomeEntriesAndTilesOpenTheirScreens() throws Exception {
        HomeActivity home = home();
        home.findViewById(R.id.vg_vod).performClick();
        VodHomeActivity vod = next(home, VodHomeActivity.class);
        RecyclerView entries = vod.findViewById(R.id.rv_content);
        // Entry 1 opens the people grid for actors, and entry 0 opens a category with the film
        // filter URL and type "film".
        tap(entries, 1);
        Intent people = shadowOf(vod).getNextStartedActivity();
        assertEquals(VodPeopleGridActivity.class.getName(), people.getComponent().getClassName());
        assertEquals("actor", people.getStringExtra(VodPeopleGridActivity.BUNDLE_TALENT_TYPE));
        tap(entries, 0);
        Intent category = shadowOf(vod).getNextStartedActivity();
        assertEquals("/vod/hwk/film/filter.xml", category.getStringExtra(VodCategoryActivity.BUNDLE_FILTER_URL));
        assertEquals("film", category.getStringExtra("VOD_TYPE"));
        // The favourites and history buttons open the same film grid, told apart by CONTENT_TYPE 1
        // and 2.
        vod.findViewById(R.id.vg_fav_film).performClick();
        assertEquals(1, shadowOf(vod).getNextStartedActivity().getIntExtra("CONTENT_TYPE", 0));
        vod.findViewById(R.id.vg_record).performClick();
        assertEquals(2, shadowOf(vod).getNextStartedActivity().getIntExtra("CONTENT_TYPE", 0));
        vod.findViewById(R.id.vg_search).performClick();
        assertEquals(VodSearchActivity.class.getName(), shadowOf(vod).getNextStartedActivity().getComponent().getClassName());
        // the entry's missing picture is fetched through the client
        waitFor(() -> new File(vod.getFilesDir(), "vod/hwk/films.png").isFile());
    }

    @Test
    public void passwordProductOpensTheTypeGridWithItsNavigator() throws Exception {
        HomeActivity home = home();
        home.findViewById(R.id.vg_cr).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input)).setText("1");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> home.getString(R.string.hint_wrong_input_password).equals(ShadowToast.getTextOfLatestToast()));
        home.findViewById(R.id.vg_cr).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input)).setText("888888");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        VodTypeGridActivity types = next(home, VodTypeGridActivity.class);
        // With the right password the type grid opens with a five-entry navigator.
        assertEquals(5, ((RecyclerView) types.findViewById(R.id.rv_navigator)).getAdapter().getItemCount());
        RecyclerView grid = types.findViewById(R.id.rv_content);
        // Grid tile 1 opens a people grid and tile 0 a film grid, while navigator entry 1 opens
        // the history grid (CONTENT_TYPE 2).
        tap(grid, 1);
        assertEquals(VodPeopleGridActivity.class.getName(), shadowOf(types).getNextStartedActivity().getComponent().getClassName());
        tap(grid, 0);
        assertEquals(VodFilmGridActivity.class.getName(), shadowOf(types).getNextStartedActivity().getComponent().getClassName());
        tap(types.findViewById(R.id.rv_navigator), 1);
        assertEquals(2, shadowOf(types).getNextStartedActivity().getIntExtra("CONTENT_TYPE", 0));
    }

    @Test
    public void categoryScreenFiltersAndPages() throws Exception {
        home();
        VodCategoryActivity category = open(VodCategoryActivity.class, hwk(VodCategoryActivity.class).putExtra("TITLE", "Films")
                .putExtra("ALL_URL", "/vod/hwk/film/1.xml").putExtra("FILTER_URL", "/vod/hwk/film/filter.xml").putExtra("VOD_TYPE", "film"));
        TextView page = category.findViewById(R.id.tv_page);
        // Three films over two pages means two per page: the counter reads "1 / 2" and the second
        // page holds one film.
        waitFor(() -> "1 / 2".equals(page.getText().toString()));
        assertEquals("3 films", ((TextView) category.findViewById(R.id.tv_num)).getText().toString());
        waitFor(() -> "Genre".equals(((TextView) category.findViewById(R.id.tv_filter)).getText().toString()));
        assertEquals(View.VISIBLE, category.findViewById(R.id.vg_filter).getVisibility());
        category.findViewById(R.id.vg_right).performClick();
        waitFor(() -> "2 / 2".equals(page.getText().toString()));
        RecyclerView films = category.findViewById(R.id.rv_content);
        waitFor(() -> films.getAdapter().getItemCount() == 1);
        // Right on the last page leaves the counter at "2 / 2".
        category.findViewById(R.id.vg_right).performClick();
        assertEquals("2 / 2", page.getText().toString());
        // Choosing the first category reloads the grid with Film Three in the first place.
        tap(category.findViewById(R.id.rv_category), 0);
        waitFor(() -> films.findViewHolderForAdapterPosition(0) != null && "Film Three".equals(
                ((TextView) films.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title)).getText().toString()));
    }

    @Test
    public void historyGridDeletesOneOrAll() throws Exception {
        home();
        // Two records for the same detail page; the last argument is 1 for f1 and 2 for f2.
        CoreData.sqLiteUtil.addRecord("hwk", 1, "f1", "Film One", "/vod/hwk/f1.png", "/vod/hwk/detail/f1.xml", "HD", "Action", 50, 0, 1);
        CoreData.sqLiteUtil.addRecord("hwk", 1, "f2", "Film Two", "/vod/hwk/f2.png", "/vod/hwk/detail/f1.xml", "HD", "Drama", 10, 0, 2);
        VodFilmGridActivity grid = open(VodFilmGridActivity.class, hwk(VodFilmGridActivity.class).putExtra("CONTENT_TYPE", 2));
        RecyclerView films = grid.findViewById(R.id.rv_content);
        assertEquals(2, films.getAdapter().getItemCount());
        // The grid lists f2 first: after the positive button deletes the first item, only f1 is
        // left.
        item(films, 0).itemView.performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> CoreData.sqLiteUtil.selectAllRecord("hwk", 50).size() == 1);
        assertEquals("f1", CoreData.sqLiteUtil.selectAllRecord("hwk", 50).get(0).get("filmid"));
        item(films, 0).itemView.performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        waitFor(() -> CoreData.sqLiteUtil.selectAllRecord("hwk", 50).isEmpty());
    }

    @Test
    public void peopleLongPressTogglesTheFavouriteHereAndUploaded() throws Exception {
        home();
        VodPeopleGridActivity people = open(VodPeopleGridActivity.class, hwk(VodPeopleGridActivity.class)
                .putExtra(VodPeopleGridActivity.BUNDLE_PEOPLE_URL, "/vod/hwk/actor/1.xml").putExtra(VodPeopleGridActivity.BUNDLE_TALENT_TYPE, "actor"));
        RecyclerView grid = people.findViewById(R.id.rv_content);
        // a full page of 12 shows whole, four to a row
        View last = item(grid, 11).itemView;
        assertTrue(last.getRight() <= grid.getWidth() && last.getBottom() <= grid.getHeight());
        // A long press on the first person stores a favourite and also sends it out, so a1 appears
        // in what VideoClient.icPData returns for this query; a second long press removes it in
        // both places.
        item(grid, 0).itemView.performLongClick();
        assertEquals(1, CoreData.sqLiteUtil.selectAllFavPeople("hwk", 1).size());
        waitFor(() -> VideoClient.icPData("x?side=download&name=tester", 0).contains("\"id\":\"a1\""));
        item(grid, 0).itemView.performLongClick();
        assertTrue(CoreData.sqLiteUtil.selectAllFavPeople("hwk", 1).isEmpty());
        waitFor(() -> !VideoClient.icPData("x?side=download&name=tester", 0).contains("\"id\":\"a1\""));
        // Tapping a person opens that person's film list by URL.
        tap(grid, 0);
        assertEquals("/vod/hwk/film/1.xml", shadowOf(people).getNextStartedActivity().getStringExtra("FILM_LIST_URL"));
    }

    /**
     * Opens the detail page for f1 from a brief map and returns only once its two episodes are
     * listed.
     */
    private VodFilmDetailActivity detail() throws Exception {
        Map<String, String> brief = new HashMap<>();
        brief.put("filmid", "f1");
        brief.put("title", "Film One");
        brief.put("pic", "/vod/hwk/f1.png");
        brief.put("playid", "/vod/hwk/detail/f1.xml");
        VodFilmDetailActivity detail = open(VodFilmDetailActivity.class, hwk(VodFilmDetailActivity.class)
                .putExtra(VodFilmDetailActivity.BUNDLE_FILM_BRIEF_MAP, new SerializableMap<>(brief)));
        waitFor(() -> ((RecyclerView) detail.findViewById(R.id.rv_episode)).getAdapter().getItemCount() == 2);
        return detail;
    }

    @Test
    public void aFilmWhoseDetailFailsIsStillKeptAsAFavourite() throws Exception {
        home();
        Map<String, String> brief = new HashMap<>();
        brief.put("filmid", "f9");
        brief.put("title", "Film Nine");
        // The detail URL here has nothing behind it, yet the favourite press must still store f9.
        brief.put("playid", "/vod/hwk/detail/none.xml");
        VodFilmDetailActivity detail = open(VodFilmDetailActivity.class, hwk(VodFilmDetailActivity.class)
                .putExtra(VodFilmDetailActivity.BUNDLE_FILM_BRIEF_MAP, new SerializableMap<>(brief)));
        detail.findViewById(R.id.vg_fav).performClick();
        waitFor(() -> CoreData.sqLiteUtil.existFavFilm("hwk", "f9"));
    }

    /**
     * Taps the episode at the given position and returns the play screen once the speed panel is
     * hidden, which marks it as ready.
     */
    private VodPlayActivity play(VodFilmDetailActivity detail, int episode) throws Exception {
        tap(detail.findViewById(R.id.rv_episode), episode);
        VodPlayActivity play = next(detail, VodPlayActivity.class);
        waitFor(() -> play.findViewById(R.id.panel_speed).getVisibility() == View.GONE);
        return play;
    }

    @Test
    public void aFilmPlaysThroughTheSignedLocalAddressAndIsKeptInTheHistory() throws Exception {
        home();
        VodPlayActivity play = play(detail(), 0);
        // The title joins the film title with the episode, and the one-minute length makes the
        // seek bar run 0 to 60, one step a second.
        assertEquals("Film One E1", ((TextView) play.findViewById(R.id.tv_title)).getText().toString());
        waitFor(() -> "0:01:00".equals(((TextView) play.findViewById(R.id.tv_right)).getText().toString()));
        assertEquals(60, ((SeekBar) play.findViewById(R.id.seekBar)).getMax());
        // The centre key brings up the control panel.
        play.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertEquals(View.VISIBLE, play.findViewById(R.id.panel_control).getVisibility());
        // Watching the film has stored a record, so the history grid opened afterwards lists one
        // film.
        VodFilmGridActivity history = open(VodFilmGridActivity.class, hwk(VodFilmGridActivity.class).putExtra("CONTENT_TYPE", 2));
        assertEquals(1, ((RecyclerView) history.findViewById(R.id.rv_content)).getAdapter().getItemCount());
        // a wrong signature is refused by the local server, and so is the same request again
        for (int i = 0; i < 2; i++) {
            assertEquals(500, ((java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:" + VodHttpServer.port
                    + "/hls/f1e2.m3u8?p0=1&p1=2&p2=3&p3=4&s=0").openConnection()).getResponseCode());
        }
    }

    @Test
    public void mpvPlaysTheFilmAndSeeks() throws Exception {
        home();
        CoreData.videoDecoder = 1;
        VodPlayActivity play = play(detail(), 0);
        // From 0:00:02 each right press seeks ten seconds forward: 12 after the first and 22 after
        // the second.
        waitFor(() -> "0:00:02".equals(((TextView) play.findViewById(R.id.tv_left)).getText().toString()));
        assertEquals("0:01:00", ((TextView) play.findViewById(R.id.tv_right)).getText().toString());
        play.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(12.0, MPVLib.getPropertyDouble("time-pos"), 0.001);
        play.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(22.0, MPVLib.getPropertyDouble("time-pos"), 0.001);
        // The centre key pauses, which mpv reports as pause "true".
        play.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertEquals("true", MPVLib.getPropertyString("pause"));
    }

    @Test
    public void exoPlaysTheFilmFromItsSegmentsAndSeeksAndPauses() throws Exception {
        // the provider's segment server: 30 s of AAC frames (ADTS, 8 kHz, 1024 samples a frame) a segment
        HttpServer segments = HttpServer.create(new InetSocketAddress("127.0.0.1", 18903), 0);
        segments.createContext("/hls/", exchange -> {
            byte[] frame = {(byte) 0xFF, (byte) 0xF1, 0x6C, 0x40, 0x01, (byte) 0xBF, (byte) 0xFC, 0x21, 0x10, 0x04, 0x60, (byte) 0x8C, 0x1C};
            // Declaring the exact length of 235 frames sends each segment with a fixed
            // Content-Length.
            exchange.sendResponseHeaders(200, frame.length * 235L);
            for (int i = 0; i < 235; i++) exchange.getResponseBody().write(frame);
            exchange.close();
        });
        segments.start();
        // The server is stopped in finally so its fixed port is free again even when an assertion
        // fails.
        try {
            home();
            CoreData.videoDecoder = 2;
            VodPlayActivity play = play(detail(), 0);
            waitFor(() -> "0:01:00".equals(((TextView) play.findViewById(R.id.tv_right)).getText().toString()));
            ExoPlayer exo = ReflectionHelpers.getField(ReflectionHelpers.getField(play, "player"), "mediaPlayer");
            play.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
            // One right press must take the position to at least 10000 ms, and the centre key then
            // clears play-when-ready.
            assertTrue(exo.getCurrentPosition() >= 10000);
            play.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
            assertFalse(exo.getPlayWhenReady());
        } finally {
            segments.stop(0);
        }
    }

    @Test
    public void vlcPlaysTheFilmAndSeeks() throws Exception {
        home();
        CoreData.videoDecoder = 3;
        VodPlayActivity play = play(detail(), 0);
        waitFor(() -> "0:01:00".equals(((TextView) play.findViewById(R.id.tv_right)).getText().toString()));
        play.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        // The left time reaching 0:00:11 and then 0:00:12 shows the seek landed and playback went
        // on from it.
        waitFor(() -> "0:00:11".equals(((TextView) play.findViewById(R.id.tv_left)).getText().toString()));
        waitFor(() -> "0:00:12".equals(((TextView) play.findViewById(R.id.tv_left)).getText().toString()));
    }

    @Test
    public void playResumesAtTheSavedPercent() throws Exception {
        home();
        // The record holds 50 for f1, and 50 percent of the 60-second episode is 30 seconds, where
        // playback must resume.
        CoreData.sqLiteUtil.addRecord("hwk", 1, "f1", "Film One", "/vod/hwk/f1.png", "/vod/hwk/detail/f1.xml", "HD", "Action", 50, 0, 1);
        VodPlayActivity play = play(detail(), 0);
        waitFor(() -> "0:00:30".equals(((TextView) play.findViewById(R.id.tv_left)).getText().toString()));
    }

    @Test
    public void theNextEpisodeFollowsAndItsPositionGoesBack() throws Exception {
        home();
        VodFilmDetailActivity detail = detail();
        VodPlayActivity play = play(detail, 0);
        // Idling 61 seconds runs past the 60-second first episode, and the second one follows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        waitFor(() -> "Film One E2".equals(((TextView) play.findViewById(R.id.tv_title)).getText().toString()));
        // Back finishes with RESULT_OK and episode position 1, and the database keeps 1 as the
        // watched episode of f1.
        play.onBackPressed();
        assertEquals(VodPlayActivity.RESULT_OK, shadowOf(play).getResultCode());
        assertEquals(1, shadowOf(play).getResultIntent().getIntExtra("EPISODE_POSITION", 0));
        assertEquals(1, CoreData.sqLiteUtil.getEpisodeWatched("hwk", "f1"));
    }

    @Test
    public void filmDetailShowsItsEpisodesAndTogglesTheFavourite() throws Exception {
        home();
        VodFilmDetailActivity detail = detail();
        waitFor(() -> "Film One".equals(((TextView) detail.findViewById(R.id.tv_title)).getText().toString()));
        // The description is filled from the detail data, including the credit text checked here.
        assertTrue(((TextView) detail.findViewById(R.id.tv_description)).getText().toString().contains("D. Rector"));
        // Each press of the favourite button flips whether f1 is stored.
        detail.findViewById(R.id.vg_fav).performClick();
        waitFor(() -> CoreData.sqLiteUtil.existFavFilm("hwk", "f1"));
        detail.findViewById(R.id.vg_fav).performClick();
        waitFor(() -> !CoreData.sqLiteUtil.existFavFilm("hwk", "f1"));
    }

    @Test
    public void searchKeyboardFindsPeopleAndFilmsOrSaysThereAreNone() throws Exception {
        home();
        VodSearchActivity search = open(VodSearchActivity.class, hwk(VodSearchActivity.class));
        RecyclerView keys = search.findViewById(R.id.rv_keyboard);
        // Key positions 5 and 38 give a search with no people and two films, shown on a result
        // screen.
        tap(keys, 5);
        tap(keys, 38);
        VodSearchResultActivity result = next(search, VodSearchResultActivity.class);
        assertEquals("People (0)", ((TextView) result.findViewById(R.id.tv_people_result)).getText().toString());
        assertEquals("Films (2)", ((TextView) result.findViewById(R.id.tv_film_result)).getText().toString());
        // Positions 25 and 38 find nothing: a toast says so, and the search screen stays open.
        tap(keys, 25);
        tap(keys, 38);
        waitFor(() -> search.getString(R.string.hint_vod_no_search_result).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(search.isFinishing());
    }
}
