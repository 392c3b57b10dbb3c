/*
 * Shows the on-demand home screen. Four fixed tiles open favourite films, favourite people, play
 * history and search, passing on the product type and database source from the launching intent,
 * plus the root URL for the two film tiles. Below them, a three-column grid is filled once, on a
 * single background thread, from the XML listing at the root URL. Picking a cell opens either a
 * people grid or a category screen. Image downloads report back through a main-looper handler,
 * which redraws a cell only if it still shows that picture; onDestroy relies on the handler and
 * executor that init creates.
 */
package com.zalvetor.activity;

import com.c38.iptv.activity.BasicTransNavActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.common.util.Log;
import com.common.util.Toast;
import com.zalvetor.adapter.EntryAdapter;
import com.zalvetor.coredata.CoreData;
import com.zalvetor.coredata.XmlParser;
import com.zalvetor.model.TupleThree;

import dnet.VideoClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tv.newtv.R;

public class VodHomeActivity extends BasicTransNavActivity {

    /**
     * Grid rows as parsed from the XML, read by fields such as "type", "tag", "link", "sub" and
     * "pic"; the list is shared with the adapter and only changed on the UI thread.
     */
    private final List<Map<String, String>> gridData = new ArrayList<>();

    private EntryAdapter gridAdapter;

    private int productType;
    private String dbSource;
    private String rootUrl;

    public static final String BUNDLE_PRODUCT_TYPE = "PRODUCT_TYPE";
    public static final String BUNDLE_DB_SOURCE = "DB_SOURCE";
    public static final String BUNDLE_ROOT_URL = "ROOT_URL";

    private ExecutorService executorService;
    private Handler handler;
    /**
     * Adapter position of the selected cell, or -1 before the first click, so the previous
     * selection can be cleared.
     */
    private int currentEntryPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vod_home_newtv);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending download messages so no cell refresh runs after the screen is gone;
        // shutdown does not interrupt a running fetch, whose result is ignored once isDestroyed is
        // true.
        handler.removeCallbacksAndMessages(null);
        executorService.shutdown();
    }

    private void init() {
        productType = getIntent().getIntExtra(BUNDLE_PRODUCT_TYPE, 0);
        dbSource = getIntent().getStringExtra(BUNDLE_DB_SOURCE);
        rootUrl = getIntent().getStringExtra(BUNDLE_ROOT_URL);

        ViewGroup vgFavFilm = findViewById(R.id.vg_fav_film);
        vgFavFilm.setOnClickListener(view -> {
            Intent i = new Intent(this, VodFilmGridActivity.class);
            i.putExtra(BUNDLE_PRODUCT_TYPE, productType);
            i.putExtra(BUNDLE_DB_SOURCE, dbSource);
            i.putExtra(BUNDLE_ROOT_URL, rootUrl);
            // The film grid is opened with content type 1 here and 2 for play records; this value
            // is the only difference between the two tiles.
            i.putExtra("CONTENT_TYPE", 1);
            startActivity(i);
        });

        ViewGroup vgFavPeople = findViewById(R.id.vg_fav_people);
        vgFavPeople.setOnClickListener(view -> {
            Intent i = new Intent(this, VodPeopleGridActivity.class);
            i.putExtra(BUNDLE_PRODUCT_TYPE, productType);
            i.putExtra(BUNDLE_DB_SOURCE, dbSource);
            i.putExtra(VodPeopleGridActivity.BUNDLE_CONTENT_TYPE, 1);
            startActivity(i);
        });

        ViewGroup vgPlayRecord = findViewById(R.id.vg_record);
        vgPlayRecord.setOnClickListener(view -> {
            Intent i = new Intent(this, VodFilmGridActivity.class);
            i.putExtra(BUNDLE_PRODUCT_TYPE, productType);
            i.putExtra(BUNDLE_DB_SOURCE, dbSource);
            i.putExtra(BUNDLE_ROOT_URL, rootUrl);
            i.putExtra("CONTENT_TYPE", 2);
            startActivity(i);
        });

        ViewGroup vgSearch = findViewById(R.id.vg_search);
        vgSearch.setOnClickListener(view -> {
            Intent i = new Intent(this, VodSearchActivity.class);
            i.putExtra(BUNDLE_PRODUCT_TYPE, productType);
            i.putExtra(BUNDLE_DB_SOURCE, dbSource);
            startActivity(i);
        });

        // 查询 myfav 表
        for (String source: CoreData.setDbSource) {
            // Loads favourite people from every source in CoreData.setDbSource into the shared
            // set, not just from the source this screen was opened with.
            CoreData.setFavPeople
                    .addAll(CoreData.sqLiteUtil.selectAllFavPeople(source));
        }

        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                if (isDestroyed())
                    return;
                if (msg.what == EntryAdapter.MSG_IMAGE_DOWNLOADED) {
                    int position = msg.arg1;
                    String imgPath = (String) msg.obj;
                    Log.i("position " + position + " imgPath " + imgPath);
                    // The list may have changed since the download began, so the position is
                    // range-checked and the cell is redrawn only if its "pic" still equals the
                    // downloaded path; an entry with no "pic" throws here.
                    if (position < gridData.size()) {
                        Map<String, String> mapEntry = gridData.get(position);
                        if (Objects.requireNonNull(mapEntry.get("pic")).equals(imgPath)) {
                            gridAdapter.notifyItemChanged(position);
                        }
                    }
                }
            }
        };

        RecyclerView rv = findViewById(R.id.rv_content);
        gridAdapter = new EntryAdapter(gridData, 3, handler);
        gridAdapter.setOnItemClickListener(position -> {
            // Clears the previous highlight with a payload update rather than a full rebind.
            if (currentEntryPosition != -1) {
                // 上次选中的取消选中
                gridAdapter.notifyItemChanged(currentEntryPosition, EntryAdapter.PAYLOAD_UPDATE_LOSE_SELECT);
            }
            // 本次选中的设置选中状态
            gridAdapter.notifyItemChanged(position, EntryAdapter.PAYLOAD_UPDATE_GET_SELECT);
            currentEntryPosition = position;

            Map<String, String> mapEntry = gridData.get(position);
            String entryType = mapEntry.get("type");
            String entryTag = mapEntry.get("tag");
            String entryUrl = mapEntry.get("link");
            String filterUrl = mapEntry.get("sub");
            // The VOD type is the second-to-last path segment of the link: "a/b/movie/list.xml"
            // splits into four parts and yields "movie". The link must contain at least one "/",
            // otherwise the index is -1 and this throws.
            String[] segments = entryUrl.split("/");
            String vodType = segments[segments.length - 2];
            // Actor and director entries open the people grid in browse mode (content type 0) at
            // the entry's link, titled with the entry's "type" text.
            if (entryTag.equals("actor") || entryTag.equals("director")) {
                Intent i = new Intent(this, VodPeopleGridActivity.class);
                i.putExtra(BUNDLE_PRODUCT_TYPE, productType);
                i.putExtra(BUNDLE_DB_SOURCE, dbSource);
                i.putExtra(VodPeopleGridActivity.BUNDLE_CONTENT_TYPE, 0);
                i.putExtra(VodPeopleGridActivity.BUNDLE_TALENT_TYPE, entryTag);
                i.putExtra(VodPeopleGridActivity.BUNDLE_PEOPLE_URL, entryUrl);
                i.putExtra(VodPeopleGridActivity.BUNDLE_VOD_TYPE, vodType);
                i.putExtra(VodPeopleGridActivity.BUNDLE_TITLE, entryType);
                startActivity(i);
            } else {
                // Other entries need a non-empty "sub" filter URL; without one, the click only
                // moves the selection.
                if (!TextUtils.isEmpty(filterUrl)) {
                    Intent i = new Intent(this, VodCategoryActivity.class);
                    i.putExtra(BUNDLE_PRODUCT_TYPE, productType);
                    i.putExtra(BUNDLE_DB_SOURCE, dbSource);
                    i.putExtra("TITLE", entryType);
                    i.putExtra("ALL_URL", entryUrl);
                    i.putExtra("FILTER_URL", filterUrl);
                    i.putExtra("VOD_TYPE", vodType);
                    startActivity(i);
                }
            }
        });
        rv.setAdapter(gridAdapter);

        // A single thread runs the root fetch; the same executor is shut down in onDestroy.
        executorService = Executors.newSingleThreadExecutor();
        executorService.submit(() -> {
            String url = CoreData.VODBASE_URL + rootUrl;
            // Account, password and device id come from CoreData globals; the fixed "cn" and 44070
            // are sent as the lang and ver parameters.
            url = String.format(Locale.ENGLISH,
                    "%s?name=%s&pass=%s&androidid=%s&lang=%s&ver=%d",
                    url, CoreData.g_account, CoreData.g_password, CoreData.g_mac, "cn", 44070);
            String xmlText = VideoClient.icStaticDecode(url);
            Log.i(xmlText);
            if (isDestroyed()) // 退出了，不需要更新 UI，下同
                return;
            // A reply starting with "-" or "+" is treated as an error and shown in a toast after
            // the network hint instead of being parsed.
            if (xmlText.startsWith("-") || xmlText.startsWith("+")) {
                runOnUiThread(() -> Toast.showLong(this, getString(R.string.hint_check_network) + xmlText));
                return;
            }
            // 解析 xml
            TupleThree<List<Map<String, String>>, Integer, Integer> tt = XmlParser.parseThreeLayerXml(xmlText, "Typelist", "Types");
            // A null parse result leaves the grid empty; otherwise the rows in tt.u are appended
            // on the UI thread because gridData is shared with the adapter.
            if (tt != null) {
                runOnUiThread(() -> {
                    gridData.addAll(tt.u);
                    gridAdapter.notifyDataSetChanged();
                });
            }
        });
    }
}
