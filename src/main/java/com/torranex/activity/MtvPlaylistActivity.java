/*
 * Shows the saved playlist from the database with a count header. The user can clear it after a
 * confirmation dialog, move a song to the top with a click, remove one with a long click, start
 * singing, and open search if the launching intent sets CAN_SEARCH. The list and count reload on
 * every resume and on server message 0. Message 1 opens the player. EventBus handling is limited
 * to when the screen is started.
 */
package com.torranex.activity;

import com.c38.iptv.activity.BasicTransNavActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.util.SettingUtil;
import com.common.util.Toast;
import com.torranex.adapter.SongAdapter;
import com.torranex.coredata.CoreData;
import com.torranex.httpserver.MtvHttpServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.newtv.R;

public class MtvPlaylistActivity extends BasicTransNavActivity {

    /**
     * Intent extra key. If it is missing it reads as false and the search button is removed with
     * GONE.
     */
    public static final String BUNDLE_CAN_SEARCH = "CAN_SEARCH";

    private final List<Map<String, String>> dataSong = new ArrayList<>();
    private SongAdapter adapterSong;
    private TextView m_tvPlaylistCount;

    // 生命周期 -------------------------------------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mtv_playlist);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updatePlaylist();
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    // 初始化 ---------------------------------------------------------------------------------------------------------

    private void init() {
        boolean canSearch = getIntent().getBooleanExtra(BUNDLE_CAN_SEARCH, false);
        m_tvPlaylistCount = findViewById(R.id.tv_playlist_count);

        ViewGroup vgSearch = findViewById(R.id.vg_search);
        if (!canSearch) {
            vgSearch.setVisibility(View.GONE);
        } else {
            vgSearch.setOnClickListener((v) -> startActivity(new Intent(MtvPlaylistActivity.this, MtvSearchAllActivity.class)));
        }

        ViewGroup vgClear = findViewById(R.id.vg_clear);
        vgClear.setOnClickListener((v) -> {
            // The in-memory list is emptied before the database rows are cleared, inside the
            // dialog's listener rather than on the first click.
            Toast.showInquiry(MtvPlaylistActivity.this, "", getString(R.string.hint_mtv_clear_playlist), (dialog, which) -> {
                dataSong.clear();
                adapterSong.notifyDataSetChanged();
                CoreData.sqLiteUtil.clearPlaylist();
            });
        });
        ViewGroup vgSing = findViewById(R.id.vg_sing);
        vgSing.setOnClickListener((v) -> startActivity(new Intent(MtvPlaylistActivity.this, MtvPlayActivity.class)));

        adapterSong = new SongAdapter(dataSong, false);
        adapterSong.setOnItemClickListener((pos) -> {
            Map<String, String> map = dataSong.get(pos);
            // TopIndex is a counter kept in settings and raised by one on each click, starting
            // from 1 when unset. For example, a stored 4 gives this song 5, a higher value than
            // any written before.
            int topIndex = SettingUtil.getConfig(MtvPlaylistActivity.this, "TopIndex", 0) + 1;
            SettingUtil.setConfig(MtvPlaylistActivity.this, "TopIndex", topIndex);
            CoreData.sqLiteUtil.updatePlaylistTopIndex(Integer.parseInt(Objects.requireNonNull(map.get("id"))), topIndex);
            dataSong.clear();
            // Reloaded from the database rather than reordered in memory, so the shown order is
            // whatever selectAllPlaylist returns after the update.
            dataSong.addAll(CoreData.sqLiteUtil.selectAllPlaylist());
            adapterSong.notifyDataSetChanged();
            Toast.showShort(MtvPlaylistActivity.this, R.string.hint_mtv_moved_to_top);
        });
        adapterSong.setOnItemLongClickListener((pos) -> {
            Map<String, String> map = dataSong.get(pos);
            // Removes by the playlist row's numeric "id", then reloads the whole list, since
            // positions shift.
            CoreData.sqLiteUtil.delPlaylist(Integer.parseInt(Objects.requireNonNull(map.get("id"))));
            dataSong.clear();
            dataSong.addAll(CoreData.sqLiteUtil.selectAllPlaylist());
            adapterSong.notifyDataSetChanged();
        });
        RecyclerView rvSong = findViewById(R.id.rv_song);
        rvSong.setAdapter(adapterSong);
    }

    private void updatePlaylist() {
        dataSong.clear();
        // The count is read first so the header updates even when empty, and the list query is
        // skipped at zero.
        int playlistCount = CoreData.sqLiteUtil.getPlaylistCount();
        m_tvPlaylistCount.setText(String.format(getString(R.string.txt_mtv_playlist_num), playlistCount));
        if (playlistCount > 0) {
            dataSong.addAll(CoreData.sqLiteUtil.selectAllPlaylist());
        }
        adapterSong.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MtvHttpServer.MessageEvent event) {
        // Message 0 reloads this list in place. Message 1 opens the player.
        if (event.what == 0) {
            updatePlaylist();
        } else if (event.what == 1) {
            Intent intent = new Intent(this, MtvPlayActivity.class);
            startActivity(intent);
        }
    }
}
