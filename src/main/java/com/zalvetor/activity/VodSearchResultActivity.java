/*
 * Shows the people and film lists handed over by the search screen in two grids, with a count
 * above each. The display-type extra can hide one section and changes the column counts. The
 * adapters report loaded images to a main-thread Handler, which refreshes a row only if it still
 * shows that image. Tapping a person opens their film grid, tapping a film opens its detail page,
 * and a long press on a person toggles them as a favourite in memory, in the local database and on
 * the server. The Handler's pending messages are dropped and the executor is shut down in
 * onDestroy.
 */
package com.zalvetor.activity;

import com.c38.iptv.activity.BasicTransNavActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.util.Log;
import com.common.util.SerializableMap;
import com.zalvetor.adapter.FilmAdapter;
import com.zalvetor.adapter.PeopleAdapter;
import com.zalvetor.coredata.CoreData;

import dnet.VideoClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tv.newtv.R;

public class VodSearchResultActivity extends BasicTransNavActivity {
    public static final String BUNDLE_PRODUCT_TYPE = "PRODUCT_TYPE";
    public static final String BUNDLE_DB_SOURCE = "DB_SOURCE";
    public static final String BUNDLE_PEOPLE_LIST = "PEOPLE_LIST";
    public static final String BUNDLE_FILM_LIST = "FILM_LIST";
    public static final String BUNDLE_DISPLAY_TYPE = "DISPLAY_TYPE";
    private PeopleAdapter adapterPeople;
    private FilmAdapter adapterFilm;
    /**
     * Filled once from the Intent extras and shared with the adapters, so row positions refer to
     * these lists.
     */
    private final List<Map<String, String>> dataPeople = new ArrayList<>();
    private final List<Map<String, String>> dataFilm = new ArrayList<>();
    private int productType;
    private String dbSource;
    private ExecutorService executorService;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vod_search_result);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending message and callback, so no image update reaches a
        // closed screen.
        handler.removeCallbacksAndMessages(null);
        executorService.shutdown();
    }

    private void init() {
        productType = getIntent().getIntExtra(BUNDLE_PRODUCT_TYPE, 0);
        dbSource = getIntent().getStringExtra(BUNDLE_DB_SOURCE);
        int display = getIntent().getIntExtra(BUNDLE_DISPLAY_TYPE, 0);
        Bundle bundle = getIntent().getExtras();
        // Both list extras must be present; addAll on a missing list throws. VodSearchActivity
        // always puts both.
        dataPeople.addAll((List<Map<String, String>>) bundle.getSerializable(BUNDLE_PEOPLE_LIST));
        dataFilm.addAll((List<Map<String, String>>) bundle.getSerializable(BUNDLE_FILM_LIST));
        ((TextView) findViewById(R.id.tv_people_result)).setText(String.format(getString(R.string.txt_vod_search_people_result), dataPeople.size()));
        ((TextView) findViewById(R.id.tv_film_result)).setText(String.format(getString(R.string.txt_vod_search_film_result), dataFilm.size()));
        // 1 hides films and shows people in 4 columns; 2 hides people and widens the film grid;
        // any other value shows both sections.
        if (display == 1)
            findViewById(R.id.vg_film).setVisibility(View.GONE);
        else if (display == 2)
            findViewById(R.id.vg_people).setVisibility(View.GONE);
        // Adapters post their image-downloaded message with the row in arg1 and the image path in
        // obj.
        handler = new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // A message that arrives after the screen has closed is ignored.
                if (isDestroyed())
                    return;
                if (msg.what == PeopleAdapter.MSG_IMAGE_DOWNLOADED) {
                    int position = msg.arg1;
                    String imgPath = (String) msg.obj;
                    Log.i("position " + position + " imgPath " + imgPath);
                    // The row is refreshed only if the position is still in range and the row's
                    // "pic" equals the reported path; otherwise the message is dropped.
                    if (position < dataPeople.size() && dataPeople.get(position).get("pic").equals(imgPath))
                        adapterPeople.notifyItemChanged(position);
                } else if (msg.what == FilmAdapter.MSG_IMAGE_DOWNLOADED) {
                    int position = msg.arg1;
                    String imgPath = (String) msg.obj;
                    Log.i("position " + position + " imgPath " + imgPath);
                    if (position < dataFilm.size() && dataFilm.get(position).get("pic").equals(imgPath))
                        adapterFilm.notifyItemChanged(position);
                }
            }
        };
        // People take 4 columns when films are hidden and a single column otherwise.
        int spanPeople = display == 1 ? 4 : 1;
        adapterPeople = new PeopleAdapter(dataPeople, dbSource, productType, spanPeople, handler);
        adapterPeople.setOnItemClickListener(index -> {
            // Reads the same key the search screen chose from productType, so the link is found
            // for both product types.
            String filmListUrl = dataPeople.get(index).get(productType == 0 ? "filmurl" : "playurl");
            Intent intent = new Intent(VodSearchResultActivity.this, VodFilmGridActivity.class);
            intent.putExtra("PRODUCT_TYPE", productType);
            intent.putExtra("DB_SOURCE", dbSource);
            intent.putExtra("FILM_LIST_URL", filmListUrl);
            startActivity(intent);
        });
        adapterPeople.setOnItemLongClickListener(position -> {
            Map<String, String> people = dataPeople.get(position);
            String peopleId = people.get("id");
            String talentSource = people.get("source");
            // Favourites are keyed by source and id, e.g. source "s1" and id "7" give "s1_7", so
            // equal ids from different sources stay apart.
            String key = dbSource + "_" + peopleId;
            boolean setContains = CoreData.setFavPeople.contains(key);
            if (setContains) {
                CoreData.setFavPeople.remove(key);
                // The in-memory set and the local database are changed together, so they agree on
                // what is a favourite.
                CoreData.sqLiteUtil.delFavPeople(dbSource, peopleId);
            } else {
                CoreData.setFavPeople.add(key);
                CoreData.sqLiteUtil.addFavPeople(dbSource, productType, peopleId, people.get("name"), people.get("pic"), people.get(productType == 0 ? "filmurl" : "playurl"), people.get("tag"), System.currentTimeMillis());
            }
            // A partial-update payload is used: the highlight is lost after a removal and gained
            // after an addition.
            adapterPeople.notifyItemChanged(position, setContains ? PeopleAdapter.PAYLOAD_UPDATE_LOSE_HIGHLIGHT : PeopleAdapter.PAYLOAD_UPDATE_GET_HIGHLIGHT);
            // The server operation matches the local change: a person already in the set is
            // removed, otherwise added.
            String op = setContains ? "remove" : "add";
            executorService.submit(() -> {
                // The server's reply is only logged; the local set and database keep the change
                // whatever it says. The "source" parameter is "cr" for productType 0 and "hwk"
                // otherwise.
                String xml = VideoClient.icPData(String.format(Locale.ENGLISH, "%s?which=1&side=upload&type=talent&db=%s&source=%s&branch=%s&op=%s&id=%s&name=%s&pass=%s&androidid=%s&lang=%s&ver=%d", CoreData.VODPDATA_URL, dbSource, productType == 0 ? "cr" : "hwk", Uri.encode(talentSource), op, Uri.encode(peopleId), CoreData.g_account, CoreData.g_password, CoreData.g_mac, "cn", 44070), 1);
                Log.i("Vod upload fav " + xml);
            });
        });
        RecyclerView rvPeople = findViewById(R.id.rv_people);
        rvPeople.setAdapter(adapterPeople);
        ((GridLayoutManager) rvPeople.getLayoutManager()).setSpanCount(spanPeople);
        // Films use 3 columns with view type 3 for productType 0, and 4 columns with view type 2
        // otherwise; with people hidden the counts become 4 and 5.
        int spanFilm = productType == 0 ? 3 : 4;
        int viewType = productType == 0 ? 3 : 2;
        if (display == 2) {
            spanFilm = productType == 0 ? 4 : 5;
        }
        adapterFilm = new FilmAdapter(dataFilm, productType, spanFilm, viewType, true, productType == 1, handler);
        adapterFilm.setOnItemClickListener(index -> {
            Intent intent = new Intent(VodSearchResultActivity.this, VodFilmDetailActivity.class);
            intent.putExtra("PRODUCT_TYPE", productType);
            intent.putExtra("DB_SOURCE", dbSource);
            // The film's brief map is wrapped in SerializableMap so it can travel as an extra to
            // the detail page.
            intent.putExtra("FILM_BRIEF_MAP", new SerializableMap(dataFilm.get(index)));
            startActivity(intent);
        });
        RecyclerView rvFilm = findViewById(R.id.rv_film);
        rvFilm.setAdapter(adapterFilm);
        ((GridLayoutManager) rvFilm.getLayoutManager()).setSpanCount(spanFilm);
        // Created last; it is used only by the long-press handler, which cannot run before init
        // returns.
        executorService = Executors.newCachedThreadPool();
    }
}
