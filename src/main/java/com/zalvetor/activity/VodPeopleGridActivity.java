/*
 * Lists people in a paged grid of four columns and three rows. They are either browsed page by
 * page from a server URL (content type 0) or loaded from the local favourites table (content type
 * 1). Browsed pages are fetched on the inherited executor and cached per page number. Each page is
 * parsed with tag names that depend on the product type and swapped into the grid on the UI
 * thread, and the page count is taken from the first page parsed. Clicking a person opens their
 * film list; a long press toggles them as a favourite in the shared set and the database, then
 * uploads the change.
 */
package com.zalvetor.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.common.util.Log;
import com.common.util.Toast;
import com.zalvetor.adapter.PeopleAdapter;
import com.zalvetor.coredata.CoreData;
import com.zalvetor.coredata.XmlParser;
import com.zalvetor.model.TupleThree;

import dnet.VideoClient;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import tv.newtv.R;

public class VodPeopleGridActivity extends BaseGridActivity<PeopleAdapter.ViewHolder> {

    private Handler handler;

    public static final String BUNDLE_PEOPLE_URL = "PEOPLE_URL";
    public static final String BUNDLE_TALENT_TYPE = "TALENT_TYPE";
    public static final String BUNDLE_VOD_TYPE = "VOD_TYPE";
    public static final String BUNDLE_TITLE = "TITLE";
    public static final String BUNDLE_CONTENT_TYPE = "CONTENT_TYPE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending download messages so no cell is redrawn after the screen is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void init() {
        super.init();

        Intent intent = getIntent();
        String talentType = intent.getStringExtra(BUNDLE_TALENT_TYPE);
        String vodType = intent.getStringExtra(BUNDLE_VOD_TYPE);
        String title = intent.getStringExtra(BUNDLE_TITLE);
        int contentType = intent.getIntExtra(BUNDLE_CONTENT_TYPE, 0);

        // m_vgBottom is made visible only in browse mode.
        if (contentType == 0) {
            m_vgBottom.setVisibility(View.VISIBLE);
        }
        TextView tvHint = findViewById(R.id.tv_hint);
        tvHint.setText(R.string.txt_vod_fav_people_hint);

        ViewGroup vgSearch = findViewById(R.id.vg_search);
        // Search is offered only for product type 1 while browsing; it passes DB_SCOPE 1, the VOD
        // type, and the title as SEARCH_SCOPE.
        if (productType == 1 && contentType == 0) {
            vgSearch.setVisibility(View.VISIBLE);
            vgSearch.setOnClickListener(view -> {
                Intent i = new Intent(this, VodSearchActivity.class);
                i.putExtra("PRODUCT_TYPE", productType);
                i.putExtra("DB_SOURCE", dbSource);

                i.putExtra("DB_SCOPE", 1);
                i.putExtra(BUNDLE_VOD_TYPE, vodType);
                i.putExtra("SEARCH_SCOPE", title);
                startActivity(i);
            });
        }

        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                if (isDestroyed())
                    return;
                if (msg.what == PeopleAdapter.MSG_IMAGE_DOWNLOADED) {
                    int position = msg.arg1;
                    String imgPath = (String) msg.obj;
                    Log.i("position " + position + " imgPath " + imgPath);
                    // Position and "pic" are checked against the current list because a page
                    // change may have replaced the rows since the download began; an entry with no
                    // "pic" throws.
                    if (position < gridData.size()) {
                        Map<String, String> mapEntry = gridData.get(position);
                        if (Objects.requireNonNull(mapEntry.get("pic")).equals(imgPath)) {
                            gridAdapter.notifyItemChanged(position);
                        }
                    }
                }
            }
        };

        // The column count is passed to the adapter; row is set here for use outside this file.
        column = 4;
        row = 3;
        gridAdapter = new PeopleAdapter(gridData, dbSource, productType, column, handler);
        gridAdapter.setOnItemClickListener(position -> {
            // Product type 0 keeps the film list under "filmurl" and other types under "playurl";
            // the same rule picks the stored play URL when a favourite is added.
            String urlFilmList = gridData.get(position).get(productType == 0 ? "filmurl" : "playurl");
            Intent i = new Intent(this, VodFilmGridActivity.class);
            i.putExtra("PRODUCT_TYPE", productType);
            i.putExtra("DB_SOURCE", dbSource);
            i.putExtra("FILM_LIST_URL", urlFilmList);
            startActivity(i);
        });
        // The adapter tracks the focused cell, or -1 once focus leaves a cell.
        gridAdapter.setOnItemFocusChangedListener((position, hasFocus) -> {
            if (hasFocus) {
                gridAdapter.setFocusPosition(position);
            }
            else {
                gridAdapter.setFocusPosition(-1);
            }
        });
        gridAdapter.setOnItemLongClickListener(position -> {
            Map<String, String> mapPeople = gridData.get(position);
            String idPeople = mapPeople.get("id");
            String source; // cr hwk
            // Entries without a "source" field fall back to a value chosen by product type.
            if (mapPeople.containsKey("source")) {
                source = mapPeople.get("source");
            }
            else {
                // 没有 source 字段
                source = productType == 0 ? "cr" : "hwk";
            }
            // Favourites are keyed as dbSource + "_" + id, so source "a" and id "42" give "a_42";
            // this state before the toggle decides whether the key is removed or added.
            boolean isFav = CoreData.setFavPeople.contains(dbSource + "_" + idPeople);
            if (isFav) {
                CoreData.setFavPeople.remove(dbSource + "_" + idPeople);
                // 没有对应的参数 url ，也可以删除
                CoreData.sqLiteUtil.delFavPeople(dbSource, idPeople);
            }
            else {
                CoreData.setFavPeople.add(dbSource + "_" + idPeople);
                String playUrl = mapPeople.get(productType == 0 ? "filmurl" : "playurl");
                // Stores the person with the current time; the talent type from the intent is
                // preferred, and the entry's "tag" is used when the screen was opened without one,
                // as from the home favourites tile.
                CoreData.sqLiteUtil.addFavPeople(
                        dbSource, productType,
                        idPeople, mapPeople.get("name"), mapPeople.get("pic"),
                        playUrl, talentType != null ? talentType : mapPeople.get("tag"),
                        System.currentTimeMillis());
            }
            // The cell is redrawn as no longer a favourite or as a favourite; the decision is based
            // on the state before the toggle.
            gridAdapter.notifyItemChanged(position,
                    isFav ? PeopleAdapter.PAYLOAD_UPDATE_LOSE_HIGHLIGHT : PeopleAdapter.PAYLOAD_UPDATE_GET_HIGHLIGHT);
            // 上传到 server
            String operation = isFav ? "remove" : "add";
            // The upload runs off the UI thread. Its source parameter follows the product type,
            // while branch carries the per-entry source chosen above, URI-encoded; the server
            // reply is only logged.
            executorService.submit(() -> {
                String metaUrl = String.format(Locale.ENGLISH,
                        "%s?which=%d&side=%s&type=talent&db=%s&source=%s&branch=%s&op=%s&id=%s&name=%s&pass=%s&androidid=%s&lang=%s&ver=%d",
                        CoreData.VODPDATA_URL, 1, "upload",
                        dbSource, productType == 0 ? "cr" : "hwk", Uri.encode(source),
                        operation, Uri.encode(idPeople),
                        CoreData.g_account, CoreData.g_password, CoreData.g_mac, "cn", 44070);
                String xmlUpload = VideoClient.icPData(metaUrl, 1);
                Log.i("Vod upload fav " + xmlUpload);
            });
        });

        m_rvContent.setAdapter(gridAdapter);
        if (contentType == 0) {
            String pageUrl = intent.getStringExtra(BUNDLE_PEOPLE_URL);
            // urlBase is the page URL up to its last "/", so "x/y/p1.xml" gives "x/y"; the URL
            // must contain a "/", otherwise substring gets -1 and throws.
            urlBase = pageUrl.substring(0, pageUrl.lastIndexOf("/"));
            fetchPage(pageUrl, 1);
        }
        else if (contentType == 1) {
            // 查询 myfav 表
            gridData.addAll(
                    CoreData.sqLiteUtil.selectAllFavPeople(dbSource, productType));
            // The favourites list is read synchronously on the UI thread; an empty result shows
            // the no-item hint.
            if (gridData.isEmpty()) {
                TextView tvHintNoItem = findViewById(R.id.tv_hint_no_item);
                tvHintNoItem.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void fetchPage(String urlPage, int numPage) {
        super.fetchPage(urlPage, numPage);
        executorService.submit(() -> {
            String xmlText;
            // A page already in mapPageContent is parsed again without a network request.
            if (mapPageContent.containsKey(numPage)) {
                xmlText = mapPageContent.get(numPage);
            }
            else {
                String url = CoreData.VODBASE_URL + urlPage;
                url = String.format(Locale.ENGLISH,
                        "%s?name=%s&pass=%s&androidid=%s&lang=%s&ver=%d",
                        url, CoreData.g_account, CoreData.g_password, CoreData.g_mac, "cn", 44070);
                xmlText = VideoClient.icStaticDecode(url);
                Log.i(xmlText);
                if (isDestroyed()) // 退出了，不需要更新 UI，下同
                    return;
                // Error replies with a "-" or "+" prefix are not cached, so revisiting that page
                // retries the request.
                if (xmlText.startsWith("-") || xmlText.startsWith("+")) {
                    runOnUiThread(() -> Toast.showLong(this, getString(R.string.hint_check_network) + xmlText));
                    return;
                }
                // The page is cached even when the user has moved on, so returning to it needs no
                // new request.
                mapPageContent.put(numPage, xmlText);
                if (numPage != currentPage)
                    return; // 如果 pagenum 变了，直接退出（快速翻页的情况）
            }
            // 解析 xml
            TupleThree<List<Map<String, String>>, Integer, Integer> tt = XmlParser.parseThreeLayerXml(xmlText,
                    productType == 0 ? "Actresslist" : "Playlist",
                    productType == 0 ? "actress" : "actor");
            // gridData is replaced only on the UI thread because the adapter reads it there; a
            // null parse leaves the current rows in place.
            if (tt != null) {
                runOnUiThread(() -> {
                    gridData.clear();
                    gridData.addAll(tt.u);
                    gridAdapter.notifyDataSetChanged();
                });
                // totalPage is taken from tt.w only while it is still 0, so later pages do not
                // change the count; updatePage then runs on the UI thread.
                if (totalPage == 0) {
                    // totalPage 根据演员表返回
                    totalPage = tt.w;
                    runOnUiThread(() -> {
                        updatePage();
                    });
                }
            }
        });
    }
}
