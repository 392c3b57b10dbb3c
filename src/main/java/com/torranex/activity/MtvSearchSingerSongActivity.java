/*
 * Lists the songs of one person, whose details arrive as a SerializableMap in the intent extras,
 * and lets the user add or remove each song from the playlist. init fills the shared dataSong list
 * from the local database cache when one exists. Otherwise it fetches the list from the server on
 * executorService, parses it and posts an adapter refresh to the UI thread. Clicking a row toggles
 * playlist membership. doSearch filters the list, or restores it, only from the database cache.
 */
package com.torranex.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import com.common.util.Log;
import com.common.util.SerializableMap;
import com.common.util.Toast;
import com.torranex.adapter.BaseGridAdapter;
import com.torranex.adapter.SongAdapter;
import com.torranex.coredata.CommonProcessor;
import com.torranex.coredata.CoreData;

import dnet.VideoClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import tv.newtv.R;

/**
 * The adapter holds a reference to dataSong, so every change to that list must be followed by a
 * notify call for the grid to show it.
 */
public class MtvSearchSingerSongActivity extends MtvBaseSearchActivity {

    public static final String BUNDLE_PEOPLE_MAP = "PEOPLE_MAP";
    private final List<Map<String, String>> dataSong = new ArrayList<>();
    private SongAdapter adapterSong;
    private Map<String, String> mapPeople;
    private String peopleId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated inside init, so init is called only after the base onCreate has
        // finished.
        init();
    }

    @Override
    protected void init() {
        super.init();
        LayoutInflater.from(this).inflate(R.layout.layout_mtv_search_singer_song, m_vgAnchor, true);
        // Precondition: the intent extras must hold a SerializableMap under BUNDLE_PEOPLE_MAP,
        // otherwise the cast or the getMap call throws. The person's "id" keys both the database
        // cache and the parsed songs.
        mapPeople = ((SerializableMap)getIntent().getExtras().getSerializable(BUNDLE_PEOPLE_MAP)).getMap();
        peopleId = mapPeople.get("id");

        adapterSong = new SongAdapter(dataSong, true);
        // Clicking toggles the song. If it is already in the playlist it is deleted and the row
        // gets LOSE_SELECT; otherwise it is added and the row gets GET_SELECT. The payload redraws
        // only the selection state, not the whole row, and the playlist count is refreshed either
        // way.
        adapterSong.setOnItemClickListener(position -> {
            Map<String, String> mapSong = dataSong.get(position);
            String songnumber = mapSong.get("songnumber");
            if (CoreData.sqLiteUtil.existPlaylist(songnumber)) { // 已经添加到列表中了
                CoreData.sqLiteUtil.delPlaylist(songnumber);
                updatePlaylistCount();
                adapterSong.notifyItemChanged(position, BaseGridAdapter.PAYLOAD_UPDATE_LOSE_SELECT); // 更新单个“添加到列表”
                Toast.showShort(this, R.string.hint_mtv_del_playlist_done);
                return;
            }
            // The current time in milliseconds is passed as the third argument when the entry is
            // added.
            CommonProcessor.addPlaylist(mapSong, false, System.currentTimeMillis());
            updatePlaylistCount();
            adapterSong.notifyItemChanged(position, BaseGridAdapter.PAYLOAD_UPDATE_GET_SELECT); // 更新单个“添加到列表”
            Toast.showShort(this, R.string.hint_mtv_add_playlist_done);
        });

        RecyclerView rvSingerSong = findViewById(R.id.rv_singer_song);
        rvSingerSong.setAdapter(adapterSong);

        // A cached list ends init early, with no network request. No notify is sent because the
        // first layout pass has not run yet and will read the filled list.
        if (CoreData.sqLiteUtil.existSingerSong(peopleId)) {
            List<Map<String, String>> listMap = CoreData.sqLiteUtil.selectAllSingerSong(peopleId);
            Log.i("Get cached song from db "+listMap.size());
            dataSong.addAll(listMap);
            return;
        }

        executorService.submit(() -> {
            String playurl = mapPeople.get("playurl");
            // Locale.ENGLISH keeps %d in ASCII digits whatever the device locale. The request path
            // is MTVBASE_URL joined with the person's "playurl".
            String url = String.format(Locale.ENGLISH, "%s?name=%s&pass=%s&androidid=%s&lang=%s&ver=%d",
                    CoreData.MTVBASE_URL + playurl,
                    CoreData.g_account,
                    CoreData.g_password,
                    CoreData.g_mac,
                    "cn",
                    44070);
            String response = VideoClient.icStaticDecode(url);
            Log.i(response);
            // The request may return after the user has left the screen. Stopping here avoids
            // showing a toast or touching the adapter of a destroyed activity.
            if (isDestroyed()) {
                // activity is destroyed, so return
                return;
            }
            // A reply that begins with "-" or "+" is treated as an error, and its text is added to
            // the network hint toast.
            if (response.startsWith("-") || response.startsWith("+")) {
                // 失败
                runOnUiThread(() -> {
                    Toast.showLong(this, getString(R.string.hint_check_network) + response);
                });
            } else {
                // A null result leaves the list empty. Otherwise the parsed songs are appended and
                // refreshed on the UI thread.
                List<Map<String,String>> songList = CommonProcessor.processSingerSong(response, peopleId);
                if (songList != null) {
                    runOnUiThread(() -> {
                        dataSong.addAll(songList);
                        adapterSong.notifyDataSetChanged();
                    });
                }
            }
        });
    }

    /**
     * An empty keyword restores the full cached list. A non-empty one replaces the list with the
     * database's filtered rows. Without a cache entry for peopleId the list is left unchanged.
     */
    @Override
    protected void doSearch(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            resetDefaultSingerSong();
            return;
        }
        Log.i(keyword);
        if (CoreData.sqLiteUtil.existSingerSong(peopleId)) {
            List<Map<String, String>> listMap = CoreData.sqLiteUtil.selectAllSingerSong(peopleId, keyword);
            Log.i("Get cached song from db "+listMap.size());
            dataSong.clear();
            dataSong.addAll(listMap);
            adapterSong.notifyDataSetChanged();
        }
    }

    /**
     * Does the same as the cached path in init, but clears the list first and notifies, because
     * the grid is already showing.
     */
    private void resetDefaultSingerSong() {
        if (CoreData.sqLiteUtil.existSingerSong(peopleId)) {
            List<Map<String, String>> listMap = CoreData.sqLiteUtil.selectAllSingerSong(peopleId);
            Log.i("Get cached song from db "+listMap.size());
            dataSong.clear();
            dataSong.addAll(listMap);
            adapterSong.notifyDataSetChanged();
        }
    }
}
