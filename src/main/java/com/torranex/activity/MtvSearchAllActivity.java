/*
 * A combined search screen that shows matching singers and matching songs in two lists, each with
 * a count label. doSearch first checks SQLite for a cached result for the query and fills both
 * lists from it on the spot. Otherwise it sends a network search on executorService and posts the
 * parsed results to the UI thread. Tapping a song toggles it in the playlist: a listed song is
 * removed, a cached song is added straight from the database, and any other song is fetched first.
 * A main-looper Handler redraws a singer row when that row's picture finishes downloading.
 */
package com.torranex.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.util.Log;
import com.common.util.SerializableMap;
import com.common.util.Toast;
import com.torranex.adapter.PeopleAdapter;
import com.torranex.adapter.SongAdapter;
import com.torranex.coredata.CommonProcessor;
import com.torranex.coredata.CoreData;

import dnet.VideoClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import tv.newtv.R;

public class MtvSearchAllActivity extends MtvBaseSearchActivity{
    private TextView m_tvSingerNum, m_tvSongNum;

    private PeopleAdapter adapterPeople;
    private SongAdapter adapterSong;

    /**
     * The adapters are built with these same list instances, so every result update clears and
     * refills them in place and then calls a notify method; they are never replaced.
     */
    private final List<Map<String, String>> dataPeople = new ArrayList<>();
    private final List<Map<String, String>> dataSong = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void init() {
        super.init();

        LayoutInflater.from(this).inflate(R.layout.layout_mtv_search_all, m_vgAnchor, true);
        m_tvSingerNum = findViewById(R.id.tv_singer_num);
        // Both labels start at a count of zero, so they show a number before any search has run.
        m_tvSingerNum.setText(String.format(getString(R.string.txt_mtv_singer_num), 0));
        m_tvSongNum = findViewById(R.id.tv_song_num);
        m_tvSongNum.setText(String.format(getString(R.string.txt_mtv_song_num), 0));

        // Refreshes a singer item once its picture has been loaded
        Handler handler = new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // A download can finish after the screen has closed, so a late message is dropped
                // here.
                if (isDestroyed()) {
                    return;
                }
                if (msg.what == PeopleAdapter.MSG_IMAGE_DOWNLOADED) {
                    int position = msg.arg1;
                    String imgPath = (String) msg.obj;
                    Log.i("position " + position + " imgPath " + imgPath);
                    // The list may have been refilled since the download began, so a row is
                    // redrawn only if the index still exists and its "pic" value equals the
                    // downloaded path. requireNonNull throws if that row has no "pic" entry.
                    if (position < dataPeople.size() && Objects.requireNonNull(dataPeople.get(position).get("pic")).equals(imgPath)) {
                        adapterPeople.notifyItemChanged(position);
                    }
                }
            }
        };

        adapterPeople = new PeopleAdapter(dataPeople, 1, 1, true, true, handler);
        adapterPeople.setOnItemClickListener(position -> {
            Map<String, String> item = dataPeople.get(position);
            Intent intent = new Intent(this, MtvSearchSingerSongActivity.class);
            // The row map is wrapped in SerializableMap so that it can be carried as an Intent
            // extra to the singer-songs screen.
            intent.putExtra(MtvSearchSingerSongActivity.BUNDLE_PEOPLE_MAP, new SerializableMap(item));
            startActivity(intent);
        });
        RecyclerView rvSinger = findViewById(R.id.rv_singer);
        rvSinger.setAdapter(adapterPeople);

        adapterSong = new SongAdapter(dataSong, true);
        adapterSong.setOnItemClickListener(position -> {
            Map<String, String> item = dataSong.get(position);
            String songNumber = item.get("songnumber");
            // Example: a tapped song already in the playlist is deleted and its row loses the
            // selected mark. A song that is not listed but whose details are cached takes the next
            // branch. Any other song falls through to fetchDetailSong.
            if (CoreData.sqLiteUtil.existPlaylist(songNumber)) {
                CoreData.sqLiteUtil.delPlaylist(songNumber);
                updatePlaylistCount();
                // Redraws just the playlist mark as removed; below it is redrawn as added.
                adapterSong.notifyItemChanged(position, SongAdapter.PAYLOAD_UPDATE_LOSE_SELECT);
                Toast.showShort(this, R.string.hint_mtv_del_playlist_done);
                return;
            }
            if (CoreData.sqLiteUtil.existSingleSong(songNumber)) {
                Map<String, String> song = CoreData.sqLiteUtil.selectSingleSong(songNumber);
                Log.i("Get cached data from db " + song.get("songname"));
                // The song is added from the database copy with no network call, using the current
                // time in milliseconds.
                CommonProcessor.addPlaylist(song, false, System.currentTimeMillis());
                updatePlaylistCount();
                adapterSong.notifyItemChanged(position, SongAdapter.PAYLOAD_UPDATE_GET_SELECT);
                Toast.showShort(this, R.string.hint_mtv_add_playlist_done);
                return;
            }
            // Only the row position is passed on. The row gets its selected mark later, and only
            // if the fetched song is actually added.
            fetchDetailSong(item.get("playid"), position);
        });
        RecyclerView rvSong = findViewById(R.id.rv_song);
        rvSong.setAdapter(adapterSong);
    }

    @Override
    protected void doSearch(String search) {
        if (TextUtils.isEmpty(search)) {
            clearSearchResult();
            return;
        }
        Log.i(search);

        // A stored count for this query counts as a cache hit, and the whole update then runs
        // synchronously. A stored count of 0 leaves the list empty, so an earlier empty search is
        // not sent again.
        if (CoreData.sqLiteUtil.existSearchPeopleNum(search)) {
            dataPeople.clear();
            int peopleNum = CoreData.sqLiteUtil.getSearchPeopleNum(search);
            Log.i("Get cached singer from db " + peopleNum);
            if (peopleNum > 0) {
                // Null area and genre are the same values the singer screen passes when its "all"
                // tab is selected.
                List<Map<String, String>> list = CoreData.sqLiteUtil.selectAllSearchPeople(search, null, null);
                dataPeople.addAll(list);
            }
            m_tvSingerNum.setText(String.format(getString(R.string.txt_mtv_singer_num), dataPeople.size()));
            adapterPeople.notifyDataSetChanged();

            dataSong.clear();
            int songNum = CoreData.sqLiteUtil.getSearchSongNum(search);
            Log.i("Get cached song from db " + songNum);
            if (songNum > 0) {
                List<Map<String, String>> list = CoreData.sqLiteUtil.selectAllSearchSong(search);
                dataSong.addAll(list);
            }
            m_tvSongNum.setText(String.format(getString(R.string.txt_mtv_song_num), dataSong.size()));
            adapterSong.notifyDataSetChanged();

            if (dataPeople.isEmpty() && dataSong.isEmpty()) {
                Toast.showLong(this, R.string.hint_mtv_no_search_result);
            }
            return;
        }

        executorService.submit(() -> {
            // Locale.ENGLISH keeps the %d fields in ASCII digits, and Uri.encode escapes spaces
            // and reserved characters in the keyword.
            String response = VideoClient.icSearch(String.format(Locale.ENGLISH, "%s?db=%s&keywords=%s&scope=%d&name=%s&pass=%s&androidid=%s&lang=%s&ver=%d",
                    CoreData.MTVSEARCH_URL, CoreData.MTV_DBSOURCE, Uri.encode(search), 0, CoreData.g_account, CoreData.g_password, CoreData.g_mac, "cn", 44070));
            Log.i(response);
            // The request blocks this worker thread, so the activity may be gone by the time it
            // returns, and then no UI work is posted.
            if (isDestroyed()) {
                return;
            }
            // A response starting with '-' or '+' is an error
            if (response.startsWith("-") || response.startsWith("+")) {
                runOnUiThread(() -> Toast.showLong(this, getString(R.string.hint_check_network) + response));
                return;
            }

            List<Map<String, String>> searchPeople = new ArrayList<>();
            List<Map<String, String>> searchSong = new ArrayList<>();
            // The value returned by processSearchResult is compared with the current inputSearch.
            // A response for a query the user has since changed is discarded, so it cannot
            // overwrite newer results.
            if (!CommonProcessor.processSearchResult(response, searchPeople, searchSong).equals(inputSearch)) {
                return;
            }
            // The no-result toast does not stop the update. The lists below are still replaced,
            // which empties them.
            if (searchPeople.isEmpty() && searchSong.isEmpty()) {
                runOnUiThread(() -> Toast.showLong(this, R.string.hint_mtv_no_search_result));
            }
            // The lists are changed only inside runOnUiThread, because the adapters read them on
            // the UI thread.
            runOnUiThread(() -> {
                dataPeople.clear();
                dataPeople.addAll(searchPeople);
                adapterPeople.notifyDataSetChanged();
                m_tvSingerNum.setText(String.format(getString(R.string.txt_mtv_singer_num), dataPeople.size()));
            });
            runOnUiThread(() -> {
                dataSong.clear();
                dataSong.addAll(searchSong);
                adapterSong.notifyDataSetChanged();
                m_tvSongNum.setText(String.format(getString(R.string.txt_mtv_song_num), dataSong.size()));
            });
        });
    }

    /**
     * Used when the query is empty: both lists are emptied and both counts go back to zero.
     */
    private void clearSearchResult() {
        dataPeople.clear();
        adapterPeople.notifyDataSetChanged();
        m_tvSingerNum.setText(String.format(getString(R.string.txt_mtv_singer_num), 0));
        dataSong.clear();
        adapterSong.notifyDataSetChanged();
        m_tvSongNum.setText(String.format(getString(R.string.txt_mtv_song_num), 0));
    }

    private void fetchDetailSong(String playId, int position) {
        executorService.submit(() -> {
            String url = String.format(Locale.ENGLISH, "%s?name=%s&pass=%s&androidid=%s&lang=%s&ver=%d",
                    CoreData.MTVBASE_URL + playId, CoreData.g_account, CoreData.g_password, CoreData.g_mac, "cn", 44070);
            String response = VideoClient.icStaticDecode(url);
            Log.i(response);
            if (isDestroyed()) {
                return;
            }
            // An error reply leaves the playlist and the row unchanged and only shows a toast.
            if (response.startsWith("-") || response.startsWith("+")) {
                runOnUiThread(() -> Toast.showShort(this, R.string.hint_mtv_add_playlist_error));
                return;
            }
            // processSingleSong reports whether the song was added. When it returns false, nothing
            // is redrawn and no toast appears.
            boolean isAdd = CommonProcessor.processSingleSong(response, true);
            if (isAdd) {
                runOnUiThread(() -> {
                    updatePlaylistCount();
                    adapterSong.notifyItemChanged(position, SongAdapter.PAYLOAD_UPDATE_GET_SELECT);
                    Toast.showShort(this, R.string.hint_mtv_add_playlist_done);
                });
            }
        });
    }
}
