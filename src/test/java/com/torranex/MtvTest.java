/*
 * Robolectric tests of the karaoke side: the karaoke home with its catalogue and play record,
 * pinyin search, singer paging and filters, one singer's song list, playlist editing, and the
 * request server that a phone reaches through the QR screen. The static helpers mtvHome and
 * addToPlaylist are also used by MtvPlayTest. mtvHome runs the app home, waits until the catalogue
 * root and singer data are in CoreData's static fields and then opens the karaoke home, while
 * addToPlaylist writes songs into the playlist with no screen involved. Most tests check their
 * outcome in CoreData.sqLiteUtil, the database that screens and tests share.
 */
package com.torranex;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.c38.iptv.AppTest;
import com.c38.iptv.R;
import com.c38.iptv.activity.HomeActivity;
import com.common.util.SerializableMap;
import com.torranex.activity.MtvHomeActivity;
import com.torranex.activity.MtvPlayActivity;
import com.torranex.activity.MtvPlaylistActivity;
import com.torranex.activity.MtvQRCodeActivity;
import com.torranex.activity.MtvSearchAllActivity;
import com.torranex.activity.MtvSearchSingerActivity;
import com.torranex.activity.MtvSearchSingerSongActivity;
import com.torranex.coredata.CoreData;
import com.torranex.httpserver.MtvHttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MtvTest extends AppTest {
    /**
     * Returns only after both waits: the first for the catalogue root the app home loads, and the
     * second, after the karaoke home opens, for the singer link and at least one singer area, so
     * callers can use the catalogue statics straight away.
     */
    static MtvHomeActivity mtvHome() throws Exception {
        paid();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> CoreData.MTVROOT_URL != null);
        home.findViewById(R.id.vg_sing).performClick();
        MtvHomeActivity mtv = next(home, MtvHomeActivity.class);
        waitFor(() -> CoreData.allSingerLink != null && !CoreData.setSingerArea.isEmpty());
        return mtv;
    }

    /**
     * Each number becomes a song map with the keys the playlist code reads; for example "n2" gives
     * songname "Song n2", singer "Singer One" and udp "/ktv/media/n2.m3u8". The false flag and the
     * current time go to addPlaylist unchanged.
     */
    static void addToPlaylist(String... songNumbers) {
        for (String number : songNumbers) {
            Map<String, String> song = new HashMap<>();
            song.put("songnumber", number);
            song.put("songname", "Song " + number);
            song.put("singername", "Singer One");
            song.put("udp", "/ktv/media/" + number + ".m3u8");
            com.torranex.coredata.CommonProcessor.addPlaylist(song, false, System.currentTimeMillis());
        }
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void homeLoadsTheCatalogueAndShowsTilesAndThePlayRecord() throws Exception {
        // Clearing these statics first makes the wait in mtvHome hold until the catalogue is
        // loaded afresh, instead of passing on values left by an earlier test.
        CoreData.setSingerArea.clear();
        CoreData.allSingerLink = null;
        MtvHomeActivity mtv = mtvHome();
        assertEquals("/ktv/singer/%d.xml", CoreData.allSingerLink);
        assertEquals("Male", CoreData.mapSingerTypeGenre.get("1"));
        RecyclerView tiles = mtv.findViewById(R.id.rv_entry);
        // The home shows four tiles, and the third, at position 2, opens singer search.
        assertEquals(4, tiles.getAdapter().getItemCount());
        tap(tiles, 2);
        assertEquals(MtvSearchSingerActivity.class.getName(), shadowOf(mtv).getNextStartedActivity().getComponent().getClassName());

        CoreData.sqLiteUtil.addRecord("n1", "n1", "Song One", "Singer One", "", "", "/ktv/media/n1.m3u8", "", "", "", "", "", "", "", 1);
        // The home is built again so that its record list is read after the record has been added.
        mtv = Robolectric.buildActivity(MtvHomeActivity.class).setup().get();
        RecyclerView record = mtv.findViewById(R.id.rv_record);
        assertEquals(1, record.getAdapter().getItemCount());
        // Tapping a record toggles its song in the playlist: the first tap adds n1 and the second
        // takes it out again.
        tap(record, 0);
        assertTrue(CoreData.sqLiteUtil.existPlaylist("n1"));
        tap(record, 0);
        assertEquals(0, CoreData.sqLiteUtil.getPlaylistCount());
        // The holder only exists once the list has been laid out, so it is waited for before the
        // long press, which deletes the record.
        waitFor(() -> record.findViewHolderForAdapterPosition(0) != null);
        record.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        assertEquals(0, record.getAdapter().getItemCount());
    }

    @Test
    public void pinyinSearchFindsSingersAndSongsThatToggleInThePlaylist() throws Exception {
        mtvHome();
        MtvSearchAllActivity search = Robolectric.buildActivity(MtvSearchAllActivity.class).setup().get();
        RecyclerView keys = search.findViewById(R.id.rv_keyboard);
        // 'S' is at keyboard position 2 + 18 = 20; one S matches two songs and one singer, and a
        // second S narrows the songs to one.
        tap(keys, 2 + 'S' - 'A');
        waitFor(() -> "Songs (2)".equals(text(search, R.id.tv_song_num)));
        assertEquals("Singers (1)", text(search, R.id.tv_singer_num));
        tap(keys, 2 + 'S' - 'A');
        waitFor(() -> "Songs (1)".equals(text(search, R.id.tv_song_num)));
        // Tapping a result toggles it in the playlist: the first tap adds n2 and sets the count
        // label to 1, the second empties the playlist.
        tap(search.findViewById(R.id.rv_song), 0);
        waitFor(() -> "1".equals(text(search, R.id.tv_playlist_count)));
        assertTrue(CoreData.sqLiteUtil.existPlaylist("n2"));
        tap(search.findViewById(R.id.rv_song), 0);
        assertEquals(0, CoreData.sqLiteUtil.getPlaylistCount());
        // Position 0 is tapped before 'O' (position 16), and the singer count then reads 1 again;
        // tapping that singer opens the singer's song list.
        tap(keys, 0);
        tap(keys, 2 + 'O' - 'A');
        waitFor(() -> "Singers (1)".equals(text(search, R.id.tv_singer_num)));
        tap(search.findViewById(R.id.rv_singer), 0);
        assertEquals(MtvSearchSingerSongActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void singersPageAndFilterByAreaAndGenre() throws Exception {
        mtvHome();
        MtvSearchSingerActivity singers = Robolectric.buildActivity(MtvSearchSingerActivity.class).setup().get();
        RecyclerView people = singers.findViewById(R.id.rv_singer);
        // A page holds two singers, and the area list has three entries.
        waitFor(() -> people.getAdapter().getItemCount() == 2);
        assertEquals(3, ((RecyclerView) singers.findViewById(R.id.rv_singer_area)).getAdapter().getItemCount());
        singers.findViewById(R.id.vg_page_down).performClick();
        waitFor(() -> "2".equals(text(singers, R.id.tv_page)));
        // Page 2 again shows two singers, and the database then reports existPeople(2) as true.
        waitFor(() -> people.getAdapter().getItemCount() == 2 && CoreData.sqLiteUtil.existPeople(2));
        // A further page-down on the last page leaves the page label at 2.
        singers.findViewById(R.id.vg_page_down).performClick();
        assertEquals("2", text(singers, R.id.tv_page));
        // The genre at position 2 filters the page down to one singer.
        tap(singers.findViewById(R.id.rv_singer_genre), 2);
        waitFor(() -> people.getAdapter().getItemCount() == 1);
    }

    @Test
    public void aSingersSongsListAndFilter() throws Exception {
        mtvHome();
        // The screen gets its singer as a PEOPLE_MAP extra; the id and playurl keys are what this
        // test supplies.
        Map<String, String> singer = new HashMap<>();
        singer.put("id", "s1");
        singer.put("playurl", "/ktv/songs/s1.xml");
        MtvSearchSingerSongActivity songs = Robolectric.buildActivity(MtvSearchSingerSongActivity.class,
                new Intent().putExtra("PEOPLE_MAP", new SerializableMap<>(singer))).setup().get();
        RecyclerView list = songs.findViewById(R.id.rv_singer_song);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Two presses of 'S' (position 20) cut the singer's two songs to one, and tapping it puts
        // n2 into the playlist.
        tap(songs.findViewById(R.id.rv_keyboard), 2 + 'S' - 'A');
        tap(songs.findViewById(R.id.rv_keyboard), 2 + 'S' - 'A');
        assertEquals(1, list.getAdapter().getItemCount());
        tap(list, 0);
        assertTrue(CoreData.sqLiteUtil.existPlaylist("n2"));
    }

    @Test
    public void playlistMovesToTopDeletesAndClears() throws Exception {
        mtvHome();
        addToPlaylist("n1", "n2", "n3");
        MtvPlaylistActivity playlist = Robolectric.buildActivity(MtvPlaylistActivity.class,
                new Intent().putExtra(MtvPlaylistActivity.BUNDLE_CAN_SEARCH, true)).setup().get();
        RecyclerView songs = playlist.findViewById(R.id.rv_song);
        assertEquals(3, songs.getAdapter().getItemCount());
        // Tapping the third song moves it to the top, so n3 becomes the first row of the playlist.
        tap(songs, 2);
        waitFor(() -> "n3".equals(CoreData.sqLiteUtil.selectAllPlaylist().get(0).get("songnumber")));
        waitFor(() -> songs.findViewHolderForAdapterPosition(1) != null);
        // The long press on row 1 deletes that song, leaving two of the three.
        songs.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        waitFor(() -> CoreData.sqLiteUtil.getPlaylistCount() == 2);
        playlist.findViewById(R.id.vg_search).performClick();
        assertEquals(MtvSearchAllActivity.class.getName(), shadowOf(playlist).getNextStartedActivity().getComponent().getClassName());
        // Clearing asks first, and only the positive button of that dialog empties the playlist.
        playlist.findViewById(R.id.vg_clear).performClick();
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> CoreData.sqLiteUtil.getPlaylistCount() == 0);
    }

    @Test
    public void aPhoneAddsSongsAndStartsPlayThroughTheRequestServer() throws Exception {
        MtvHomeActivity mtv = mtvHome();
        // The QR tile sits at position 3, and its screen must show a drawn code.
        tap(mtv.findViewById(R.id.rv_entry), 3);
        MtvQRCodeActivity qr = next(mtv, MtvQRCodeActivity.class);
        assertNotNull(((ImageView) qr.findViewById(R.id.iv_qrcode)).getDrawable());
        // The request server's address comes from the static ip and port that MtvHttpServer holds
        // while it runs.
        String base = "http://" + MtvHttpServer.ip + ":" + MtvHttpServer.port;
        assertTrue(get(base + "/").contains("/add?playid="));
        assertTrue(get(base + "/search?keywords=SO").contains("Song One"));
        // Adding a song by its playid answers with JSON holding its song number and also makes the
        // QR screen start the play screen.
        assertTrue(get(base + "/add?playid=/ktv/song/n1.xml").contains("\"songnumber\":\"n1\""));
        waitFor(() -> shadowOf(qr).peekNextStartedActivity() != null);
        assertEquals(MtvPlayActivity.class.getName(), shadowOf(qr).getNextStartedActivity().getComponent().getClassName());
        get(base + "/play");
        waitFor(() -> shadowOf(qr).peekNextStartedActivity() != null);
        // A path that climbs above the server root is answered with 404; the response code is read
        // directly because get cannot read an error response.
        assertEquals(404, ((HttpURLConnection) new URL(base + "/../../etc/passwd").openConnection()).getResponseCode());
    }

    /**
     * Reads the whole body as UTF-8; openStream throws on an error status, so this helper only
     * suits requests that succeed.
     */
    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
