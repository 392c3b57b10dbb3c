/*
 * Home screen of the KTV module. On creation it starts a one-time background fetch of the
 * catalogue XML, starts the built-in HTTP server on the first local address it finds, and builds a
 * four-tile entry menu and a record list. onResume reloads the records from the database and hides
 * the record section when there are none. A click toggles a record's song in the playlist, and a
 * long click deletes the record. While the screen is started, EventBus messages from the server
 * can open the player. onDestroy stops the executor and the server.
 */
package com.torranex.activity;

import com.c38.iptv.activity.BasicTransNavActivity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.common.util.Log;
import com.common.util.NetHelper;
import com.common.util.Toast;
import com.torranex.adapter.EntryAdapter;
import com.torranex.adapter.SongAdapter;
import com.torranex.coredata.CommonProcessor;
import com.torranex.coredata.CoreData;
import com.torranex.coredata.XmlParser;
import com.torranex.httpserver.MtvHttpServer;
import com.torranex.model.EntryItem;

import dnet.VideoClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.newtv.R;

public class MtvHomeActivity extends BasicTransNavActivity {

    /**
     * Shared by reference with adapterSong, so it is always refilled in place with clear/addAll
     * and never replaced.
     */
    private final List<Map<String, String>> dataSong = new ArrayList<>();
    private SongAdapter adapterSong;
    private ViewGroup m_vgRecord;

    /**
     * Created only when fetchMtv actually fetches, which is why onDestroy checks it for null.
     */
    private ExecutorService executorService;

    private MtvHttpServer mtvHttpServer;

    // 生命周期 -------------------------------------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mtv_home);

        init();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means server events are handled only
        // while this screen is started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (executorService != null) {
            executorService.shutdown();
        }
        if (mtvHttpServer != null) {
            mtvHttpServer.stopServer();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after init from onCreate, so adapterSong and m_vgRecord are already set.
        dataSong.clear();
        dataSong.addAll(CoreData.sqLiteUtil.selectAllRecord());
        adapterSong.notifyDataSetChanged();
        // INVISIBLE hides the section but keeps its layout space.
        m_vgRecord.setVisibility(dataSong.isEmpty() ? View.INVISIBLE : View.VISIBLE);
    }

    // 初始化 ---------------------------------------------------------------------------------------------------------

    private void init() {
        // 初始化KTV数据
        fetchMtv();

        // 启动KTV内置HTTP服务器
        String ip = NetHelper.getLocalIpAddressString("eth0");
        // Address fallback order is eth0, then wlan0, then loopback, so the server always gets
        // some address.
        if (TextUtils.isEmpty(ip)) {
            ip = NetHelper.getLocalIpAddressString("wlan0");
        }
        if (TextUtils.isEmpty(ip)) {
            ip = "127.0.0.1";
        }
        // The server gets the "mtvroot" folder under app files as one path and the app files
        // folder itself as the other.
        String wwwPath = new File(this.getFilesDir(), "mtvroot").getAbsolutePath();
        String proPath = getFilesDir().getAbsolutePath();
        mtvHttpServer = new MtvHttpServer(ip, wwwPath, proPath);
        mtvHttpServer.startServer();

        // 入口
        List<EntryItem> dataEntry = new ArrayList<>();
        String startSing = getString(R.string.txt_mtv_start_sing);
        Intent intentStartSing = new Intent(this, MtvPlayActivity.class);
        EntryItem entryStartSing = new EntryItem(0, startSing, R.drawable.mtv_entry_sing, intentStartSing);
        dataEntry.add(entryStartSing);
        String pinyin = getString(R.string.txt_mtv_pinyin);
        Intent intentPinyin = new Intent(this, MtvSearchAllActivity.class);
        EntryItem entryPinyin = new EntryItem(1, pinyin, R.drawable.mtv_entry_pinyin, intentPinyin);
        dataEntry.add(entryPinyin);
        String singer = getString(R.string.txt_mtv_singer);
        Intent intentSinger = new Intent(this, MtvSearchSingerActivity.class);
        EntryItem entrySinger = new EntryItem(2, singer, R.drawable.mtv_entry_singer, intentSinger);
        dataEntry.add(entrySinger);
        String qrcode = getString(R.string.txt_mtv_qrcode);
        Intent intentQRCode = new Intent(this, MtvQRCodeActivity.class);
        EntryItem entryQRCode = new EntryItem(3, qrcode, R.drawable.mtv_entry_qrcode, intentQRCode);
        dataEntry.add(entryQRCode);
        EntryAdapter adapterEntry = new EntryAdapter(dataEntry, 4);
        adapterEntry.setOnItemClickListener((pos) -> {
            // Position 2 is the singer tile. It does nothing while CoreData.setSingerArea is
            // empty, the same set fetchMtv checks before fetching.
            if (pos == 2 && CoreData.setSingerArea.isEmpty()) {
                return;
            }
            // Tiles were added in order 0–3, so pos indexes dataEntry directly.
            startActivity(dataEntry.get(pos).intent);
        });
        adapterEntry.setOnItemFocusChangedListener((pos, isFocused) -> {
            // Only the last tile gets focus payloads (its QR code shown while focused) for its own
            // focus look.
            if (pos == dataEntry.size() - 1) {
                adapterEntry.notifyItemChanged(pos, isFocused ? EntryAdapter.PAYLOAD_UPDATE_SHOW_QRCODE : EntryAdapter.PAYLOAD_UPDATE_HIDE_QRCODE);
            }
        });
        RecyclerView rvEntry = findViewById(R.id.rv_entry);
        rvEntry.setAdapter(adapterEntry);

        adapterSong = new SongAdapter(dataSong, true);
        adapterSong.setOnItemClickListener((pos -> {
            Map<String, String> map = dataSong.get(pos);
            // Playlist membership is checked and removed by song number, not by record id.
            String songnumber = map.get("songnumber");
            // Click toggles the song in the playlist and marks it added or removed, so only that
            // row redraws.
            if (CoreData.sqLiteUtil.existPlaylist(songnumber)) {
                CoreData.sqLiteUtil.delPlaylist(songnumber);
                adapterSong.notifyItemChanged(pos, SongAdapter.PAYLOAD_UPDATE_LOSE_SELECT);
                Toast.showShort(MtvHomeActivity.this, R.string.hint_mtv_del_playlist_done);
            } else {
                CommonProcessor.addPlaylist(map, false, System.currentTimeMillis());
                adapterSong.notifyItemChanged(pos, SongAdapter.PAYLOAD_UPDATE_GET_SELECT);
                Toast.showShort(MtvHomeActivity.this, R.string.hint_mtv_add_playlist_done);
            }
        }));
        adapterSong.setOnItemLongClickListener((pos -> {
            Map<String, String> map = dataSong.get(pos);
            // Deletes by the record's numeric "id", then reloads the whole list, since positions
            // shift after a removal.
            CoreData.sqLiteUtil.delRecord(Integer.parseInt(Objects.requireNonNull(map.get("id"))));
            dataSong.clear();
            dataSong.addAll(CoreData.sqLiteUtil.selectAllRecord());
            adapterSong.notifyDataSetChanged();
        }));
        RecyclerView rvRecord = findViewById(R.id.rv_record);
        rvRecord.setAdapter(adapterSong);
        m_vgRecord = findViewById(R.id.vg_record);
    }

    private void fetchMtv() {
        // 确保只初始化一次数据
        if (!CoreData.setSingerArea.isEmpty()) {
            return;
        }
        executorService = Executors.newSingleThreadExecutor();
        executorService.submit(() -> {
            String url = CoreData.MTVROOT_URL;
            // Appends the account name, password, device id, a fixed "cn" language and a fixed
            // version number as query parameters.
            url = String.format(
                    Locale.ENGLISH,
                    "%s?name=%s&pass=%s&androidid=%s&lang=%s&ver=%d",
                    url,
                    com.zalvetor.coredata.CoreData.g_account,
                    com.zalvetor.coredata.CoreData.g_password,
                    com.zalvetor.coredata.CoreData.g_mac,
                    "cn",
                    44070
            );
            String xml = VideoClient.icStaticDecode(url);
            Log.i(xml);
            // The network call can outlast the screen. After destruction, nothing is shown or
            // parsed.
            if (isDestroyed()) {
                return;
            }
            // A reply starting with "-" or "+" is treated as a failure. It is appended to the
            // network hint in a long toast, and parsing is skipped.
            if (xml.startsWith("-") || xml.startsWith("+")) {
                // Posted to the UI thread because this runs on the executor thread.
                runOnUiThread(() -> Toast.showLong(this, getString(R.string.hint_check_network) + xml));
                return;
            }
            XmlParser.parseSingerTypeAreaGenreXml(xml);
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MtvHttpServer.MessageEvent event) {
        // && binds tighter than ||, so this reads (what 0 and a non-empty playlist) or what 1.
        // Message 0 with an empty playlist does nothing.
        if (event.what == 0 && CoreData.sqLiteUtil.getPlaylistCount() > 0 || event.what == 1) {
            Intent intent = new Intent(this, MtvPlayActivity.class);
            startActivity(intent);
        }
    }
}
