/*
 * Base screen for the on-screen keyboard searches. init builds a 40-key grid of icons, letters and
 * digits. Each key press edits the shared query string inputSearch, shows it in the input view and
 * passes it to doSearch, which is empty here for subclasses to override. onResume refreshes the
 * playlist badge from the database. The cached thread pool created in init is shut down in
 * onDestroy, so subclasses must call init before the activity resumes or is destroyed.
 */
package com.torranex.activity;

import com.c38.iptv.activity.BasicTransNavActivity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torranex.adapter.KeyboardAdapter;
import com.torranex.coredata.CoreData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tv.newtv.R;

public class MtvBaseSearchActivity extends BasicTransNavActivity {

    /**
     * Created at the end of init and shut down in onDestroy; it stays null until init has run.
     */
    protected ExecutorService executorService;

    /**
     * Starts empty and changes by one character per letter or digit key, by one fewer on delete,
     * or back to empty on clear.
     */
    protected String inputSearch = "";

    protected ViewGroup m_vgAnchor;
    protected TextView m_tvPlaylistCount;

    // 生命周期 -------------------------------------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are not looked up here, so a subclass must call init before onResume reaches
        // updatePlaylistCount and its m_tvPlaylistCount.
        setContentView(R.layout.activity_mtv_base_search);
    }

    @Override
    protected void onResume() {
        super.onResume();
        updatePlaylistCount();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        executorService.shutdown();
    }

    // 初始化 ---------------------------------------------------------------------------------------------------------

    protected void init() {
        m_vgAnchor = findViewById(R.id.vg_anchor);
        m_tvPlaylistCount = findViewById(R.id.tv_playlist_count);
        ViewGroup vgPlaylist = findViewById(R.id.vg_playlist);
        vgPlaylist.setOnClickListener((v) -> startActivity(new Intent(this, MtvPlaylistActivity.class)));

        TextView tvInput = findViewById(R.id.tv_input);
        // Final order: index 0 delete, 1 clear, 2–27 letters A–Z, 28–37 digits 0–9, 38 delete, 39
        // clear, for 40 entries.
        List<Map<String, String>> data = new ArrayList<>();
        Map<String, String> keyDel = new HashMap<>();
        // Icon entries hold "icon" (0 delete, 1 clear) and character entries hold "key". The click
        // handler tells them apart by which map key is present.
        keyDel.put("icon", String.valueOf(0));
        data.add(keyDel);
        Map<String, String> keyClear = new HashMap<>();
        keyClear.put("icon", String.valueOf(1));
        data.add(keyClear);
        for (char i = 'A'; i <= 'Z'; i++) {
            Map<String, String> key = new HashMap<>();
            key.put("key", String.valueOf(i));
            data.add(key);
        }
        for (int i = 0; i <= 9; i++) {
            Map<String, String> key = new HashMap<>();
            key.put("key", String.valueOf(i));
            data.add(key);
        }
        Map<String, String> keyDelEnd = new HashMap<>();
        keyDelEnd.put("icon", String.valueOf(0));
        data.add(keyDelEnd);
        Map<String, String> keyClearEnd = new HashMap<>();
        keyClearEnd.put("icon", String.valueOf(1));
        data.add(keyClearEnd);
        KeyboardAdapter adapter = new KeyboardAdapter(data, 5, 8);
        adapter.setOnItemClickListener((pos) -> {
            // The adapter position indexes this same list, so it must stay in step with the order
            // built above.
            Map<String, String> item = data.get(pos);
            if (item.containsKey("key")) {
                inputSearch += item.get("key");
                tvInput.setText(inputSearch);
                doSearch(inputSearch);
            } else if (item.containsKey("icon")) {
                switch (Integer.parseInt(Objects.requireNonNull(item.get("icon")))) {
                    case 0: // 删除
                        // Delete on an empty query returns without redrawing or searching again.
                        if (TextUtils.isEmpty(inputSearch)) {
                            return;
                        }
                        // Drops the last character. For example, "AB1" becomes "AB".
                        inputSearch = inputSearch.substring(0, inputSearch.length() - 1);
                        tvInput.setText(inputSearch);
                        doSearch(inputSearch);
                        break;
                    case 1: // 清除
                        inputSearch = "";
                        tvInput.setText("");
                        // Clearing still calls doSearch, with an empty string.
                        doSearch(inputSearch);
                        break;
                }
            }
        });
        RecyclerView rvKeyboard = findViewById(R.id.rv_keyboard);
        rvKeyboard.setAdapter(adapter);

        executorService = Executors.newCachedThreadPool();
    }

    protected void updatePlaylistCount() {
        // Capped so the badge shows at most two digits. A count of 150 is shown as 99.
        int count = Math.min(CoreData.sqLiteUtil.getPlaylistCount(), 99);
        // Locale.ENGLISH keeps the digits ASCII whatever the device language.
        m_tvPlaylistCount.setText(String.format(Locale.ENGLISH, "%d", count));
    }

    /**
     * Empty hook called after every change to inputSearch, including when it becomes empty.
     */
    protected void doSearch(String input) {
    }
}
