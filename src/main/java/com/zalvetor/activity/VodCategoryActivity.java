/*
 * Shows one video-on-demand section as a paged film grid, with an "All" entry, a filter selector
 * that cycles through filters, and a category list under the current filter, all built from server
 * XML. init reads the section's URLs from the Intent, wires the views, then loads page 1 of the
 * all-URL and the filter list on a cached thread pool. Each fetch adds CoreData credentials to a
 * URL, parses the reply with XmlParser and posts list changes through runOnUiThread. urlBase and
 * currentPage decide which page reply is kept and shown. mapPageContent caches page replies for
 * the current list and is cleared whenever All or a category is picked. Page moves go through
 * changePage, which delays the fetch by 160 ms through the handler.
 */
package com.zalvetor.activity;

import com.c38.iptv.activity.BasicTransNavActivity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.common.util.Log;
import com.common.util.SerializableMap;
import com.common.util.Toast;
import com.zalvetor.adapter.CategoryAdapter;
import com.zalvetor.adapter.FilmAdapter;
import com.zalvetor.coredata.CoreData;
import com.zalvetor.coredata.XmlParser;
import com.zalvetor.model.TupleFour;
import com.zalvetor.model.TupleThree;

import dnet.VideoClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tv.newtv.R;

public class VodCategoryActivity extends BasicTransNavActivity {
    /**
     * Keys of the Intent extras read by init; ALL_URL has to contain a '/', since init cuts it at
     * its last slash to get urlBase.
     */
    public static final String BUNDLE_TITLE = "TITLE";
    public static final String BUNDLE_ALL_URL = "ALL_URL";
    public static final String BUNDLE_FILTER_URL = "FILTER_URL";
    public static final String BUNDLE_DB_SOURCE = "DB_SOURCE";
    public static final String BUNDLE_PRODUCT_TYPE = "PRODUCT_TYPE";
    public static final String BUNDLE_VOD_TYPE = "VOD_TYPE";

    private ViewGroup m_vgFilter;
    private TextView m_tvFilter;
    private TextView m_tvAll;
    private RecyclerView m_rvContent;
    private TextView m_tvPage;
    private TextView m_tvNum;

    private String dbSource;
    private String allUrl;
    private String filterUrl;
    private String vodType;
    private int productType = 0;

    // 筛选 分类 相关
    private final List<Map<String, String>> filterData = new ArrayList<>();
    /**
     * Index into filterData, kept in range by the modulo in changeFilter.
     */
    private int currentFilterPosition = 0;
    /**
     * Maps a filter's type text to the raw category XML fetched for it, so going back to a filter
     * skips the request.
     */
    private final Map<String, String> mapFilterContent = new ConcurrentHashMap<>();    // 缓存，避免重新请求
    private final List<Map<String, String>> categoryData = new ArrayList<>();
    private CategoryAdapter categoryAdapter;
    /**
     * -1 means "All" is active and no category row is highlighted.
     */
    private int currentCategoryPosition = -1;

    // 影片 分页 相关
    private final List<Map<String, String>> gridData = new ArrayList<>();
    private FilmAdapter gridAdapter;
    /**
     * Pages are counted from 1; totalPage stays 0 until the first page is parsed, so until then
     * changePage rejects every move.
     */
    private int currentPage = 1;
    private int totalPage = 0;
    private int totalNum = 0;
    /**
     * Maps a page number to the raw reply for the list under the current urlBase; replies from
     * another list must not go in, so it is cleared whenever urlBase changes.
     */
    private final Map<Integer, String> mapPageContent = new ConcurrentHashMap<>();    // 缓存，避免重新请求

    /**
     * Directory part of the current list URL, e.g. "a/b/1.xml" gives "a/b", from which changePage
     * builds "a/b/3.xml" for page 3.
     */
    private String urlBase;

    private ExecutorService executorService;
    private Handler handler;
    /**
     * A single instance is reused so that handler.removeCallbacks can cancel a fetch that is still
     * waiting.
     */
    private final RunnableFetchPage runnableFetchPage = new RunnableFetchPage();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vod_category);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the delayed page fetch and any queued image messages; shutdown does not stop tasks
        // already running, so each task checks isDestroyed itself.
        handler.removeCallbacksAndMessages(null);
        executorService.shutdown();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Up on the top row or down on the second row of the grid turns the page. The row is the
        // focus position divided by 4, e.g. position 5 gives row 1. Only the first key event
        // counts (repeat count 0), so holding the key does not flip through many pages.
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                showGoto();
                return true;

            case KeyEvent.KEYCODE_DPAD_UP:
                View focusedView = m_rvContent.findFocus();
                // The focus position is -1 when the grid lost focus, and -1 / 4 is 0 in Java, so
                // the check that the grid still holds focus keeps Up from turning the page in that
                // case.
                if ( focusedView != null
                        && event.getRepeatCount() < 1
                        && totalPage > 0
                        && gridAdapter.getFocusPosition() / 4 == 0) {
                    changePage(-1);
                    return true;
                }
                break;

            case KeyEvent.KEYCODE_DPAD_DOWN:
                focusedView = m_rvContent.findFocus();
                if ( focusedView != null
                        && event.getRepeatCount() < 1
                        && totalPage > 1
                        && gridAdapter.getFocusPosition() / 4 == 1) {
                    changePage(1);
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void init() {
        // transferred parameters
        Intent intent = getIntent();
        productType = intent.getIntExtra(BUNDLE_PRODUCT_TYPE, 0);
        dbSource = intent.getStringExtra(BUNDLE_DB_SOURCE);
        allUrl = intent.getStringExtra(BUNDLE_ALL_URL);
        filterUrl = intent.getStringExtra(BUNDLE_FILTER_URL);
        vodType = intent.getStringExtra(BUNDLE_VOD_TYPE);

        final String title = intent.getStringExtra(BUNDLE_TITLE);

        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(title);

        ViewGroup vgSearch = findViewById(R.id.vg_search);
        // Opens search limited to this section, passing the section title as SEARCH_SCOPE and a
        // DB_SCOPE of 2.
        vgSearch.setOnClickListener(v -> {
            Intent i = new Intent(VodCategoryActivity.this, VodSearchActivity.class);
            i.putExtra("PRODUCT_TYPE", productType);
            i.putExtra("DB_SOURCE", dbSource);
            i.putExtra("DB_SCOPE", 2);
            i.putExtra("VOD_TYPE", vodType);
            i.putExtra("SEARCH_SCOPE", title);
            startActivity(i);
        });

        // 全部
        m_tvAll = findViewById(R.id.tv_all);
        // Starts selected to match currentCategoryPosition = -1.
        m_tvAll.setSelected(true);

        ViewGroup vgAll = findViewById(R.id.vg_all);
        vgAll.setOnClickListener(v -> {
            // Clicking All while it is already active neither refetches nor resets the page.
            if (m_tvAll.isSelected()) return;
            m_tvAll.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            m_tvAll.setTextColor(getResources().getColor(R.color.light_yellow));
            m_tvAll.setSelected(true);

            if(currentCategoryPosition != -1) {
                categoryAdapter.notifyItemChanged(currentCategoryPosition, CategoryAdapter.PAYLOAD_UPDATE_LOSE_SELECT);
                currentCategoryPosition = -1;
            }

            // The cache belongs to the previous list, and urlBase is switched back to the
            // all-URL's directory before page 1 is fetched.
            mapPageContent.clear();
            urlBase = allUrl.substring(0, allUrl.lastIndexOf("/"));
            currentPage = 1;
            fetchPage(allUrl, currentPage);
        });

        // 筛选
        m_vgFilter = findViewById(R.id.vg_filter);
        m_tvFilter = findViewById(R.id.tv_filter);

        ViewGroup vgFilterPre = findViewById(R.id.vg_pre_filter);
        vgFilterPre.setOnClickListener(v -> changeFilter(-1));

        ViewGroup vgFilterNext = findViewById(R.id.vg_next_filter);
        vgFilterNext.setOnClickListener(v -> changeFilter(1));

        // 分类
        final RecyclerView rvCategory = findViewById(R.id.rv_category);
        categoryAdapter = new CategoryAdapter(categoryData);
        categoryAdapter.setOnItemClickListener(this::changeCategory);
        rvCategory.setAdapter(categoryAdapter);

        // 分页
        m_tvPage = findViewById(R.id.tv_page);
        m_tvNum = findViewById(R.id.tv_num);

        ViewGroup vgLeft = findViewById(R.id.vg_left);
        vgLeft.setOnClickListener(v -> changePage(-1));
        ViewGroup vgRight = findViewById(R.id.vg_right);
        vgRight.setOnClickListener(v -> changePage(1));
        TextView tvGoto = findViewById(R.id.tv_goto);
        tvGoto.setOnClickListener(v -> showGoto());

        // Runs on the main looper, so the adapter can post image-ready messages from worker
        // threads; arg1 is the grid position and obj is the image path.
        handler = new Handler(getMainLooper()) {
            @Override
            // 子线程sendMessage时会调用handleMessage()方法, 默认是运行在主线程的
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(isDestroyed()) return;

                switch (msg.what) {
                    case FilmAdapter.MSG_IMAGE_DOWNLOADED: {
                        int position = msg.arg1;
                        final String imgPath = (String) msg.obj;
                        Log.i("position " + position + " imgPath " + imgPath);
                        if (position >= gridData.size()) return;    // 页码已经翻看
                        // The image is redrawn only if the film now at that slot still has the
                        // same picture; after a page turn the slot holds another film, and it is
                        // left alone.
                        Map<String, String> film = gridData.get(position);
                        if (Objects.requireNonNull(film.get("pic")).equals(imgPath)) gridAdapter.notifyItemChanged(position);
                        break;
                    }
                }
            }
        };

        // 文件列表
        m_rvContent = findViewById(R.id.rv_content);
        // onKeyDown divides the focus position by 4, the same value passed here; the adapter gets
        // the handler for its image messages.
        gridAdapter = new FilmAdapter(gridData, productType, 4, 2, false, false, handler);
        gridAdapter.setOnItemClickListener(position -> {
            Intent i = new Intent(VodCategoryActivity.this, VodFilmDetailActivity.class);
            i.putExtra("PRODUCT_TYPE", productType);
            i.putExtra("DB_SOURCE", dbSource);
            i.putExtra("FILM_BRIEF_MAP", new SerializableMap(gridData.get(position)));
            startActivity(i);
        });
        // Stores the focused cell for onKeyDown's row check, or -1 when focus leaves a cell.
        gridAdapter.setOnItemFocusChangedListener((position, hasFocus) -> {
            if (hasFocus){
                gridAdapter.setFocusPosition(position);
            } else {
                gridAdapter.setFocusPosition(-1);
            }
        });
        m_rvContent.setAdapter(gridAdapter);
        m_rvContent.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                // Only a mainly vertical fling faster than 60 in either direction turns the page;
                // returning false still lets RecyclerView handle the fling itself.
                if (Math.abs(velocityY) >= Math.abs(velocityX)) {
                    if (velocityY > 60) {
                        changePage(1);
                    } else if (velocityY < -60) {
                        changePage(-1);
                    }
                }
                return false;
            }
        });

        // 执行
        executorService = Executors.newCachedThreadPool();
        // First load: page 1 of the whole section, before any filter or category is known.
        urlBase = allUrl.substring(0, allUrl.lastIndexOf("/"));
        fetchPage(allUrl, currentPage);

        // 执行
        executorService.submit(() -> {
                // Loads the filter list once. The selector is shown only when there is more than
                // one filter, and changeFilter(0) then loads the categories of the first one.
                String VOD_FILTER = CoreData.VODBASE_URL + filterUrl;
                String xmlFilter = "%s?name=%s&pass=%s&androidid=%s&lang=%s&ver=%d";
                String formattedXmlUrl = String.format(Locale.ENGLISH, xmlFilter, VOD_FILTER, CoreData.g_account, CoreData.g_password, CoreData.g_mac, "cn", 44070);
                final String result = VideoClient.icStaticDecode(formattedXmlUrl);
                Log.i(result);
                if(isDestroyed()) return;

                // A reply that starts with '-' or '+' is treated as a failure and shown to the
                // user after the network hint.
                if (result.startsWith("-") || result.startsWith("+")) {
                    runOnUiThread(() -> Toast.showLong(VodCategoryActivity.this, getString(R.string.hint_check_network) + result));
                } else {
                    TupleThree<List<Map<String, String>>, Integer, Integer> filters = XmlParser.parseThreeLayerXml(result, "Typelist", "types");
                    if (filters != null) {
                        filterData.addAll(filters.u);
                        runOnUiThread(() -> {
                            if (filterData.size() > 1) m_vgFilter.setVisibility(View.VISIBLE);
                            changeFilter(0);
                        });
                    }
                }
        });
    }

    private void changeFilter(int index) {
        // Index is a step of -1 or 1 from the arrows, or 0 to load the current filter. The
        // position wraps around: with 3 filters, stepping -1 from 0 gives (0 - 1 + 3) % 3 = 2.
        // Only the category list is replaced; the grid, the All state and urlBase stay as they
        // are.
        if(filterData.isEmpty()) return;

        currentFilterPosition = (currentFilterPosition + index + filterData.size()) % filterData.size();

        Map<String, String> filter = filterData.get(currentFilterPosition);
        final String type = filter.get("type");
        final String link = filter.get("link");

        m_tvFilter.setText(type);
        executorService.submit(() -> {
            String result;
            // A cached reply skips the request and the isDestroyed check and goes straight to
            // parsing.
            if (mapFilterContent.containsKey(type)) {
                result = mapFilterContent.get(type);
            } else {
                final String xmlUrl = "%s?name=%s&pass=%s&androidid=%s&lang=%s&ver=%d";
                String formattedXmlUrl = String.format(Locale.ENGLISH, xmlUrl, CoreData.VODBASE_URL + link, CoreData.g_account, CoreData.g_password, CoreData.g_mac, "cn", 44070);
                final String response = VideoClient.icStaticDecode(formattedXmlUrl);
                Log.i(response);
                if(isDestroyed()) return;

                if (response.startsWith("-") || response.startsWith("+")) {
                    runOnUiThread(() -> Toast.showLong(VodCategoryActivity.this, getString(R.string.hint_check_network) + response));
                    return;
                }
                mapFilterContent.put(type, response);
                result = response;
            }

            // The new categories replace the old ones on the UI thread, and no row stays
            // highlighted until the user picks one.
            TupleThree<List<Map<String, String>>, Integer, Integer> categories = XmlParser.parseThreeLayerXml(result, "Typelist", "types");
            if (categories != null) {
                runOnUiThread(() -> {
                    categoryData.clear();
                    categoryData.addAll(categories.u);
                    currentCategoryPosition = -1;
                    categoryAdapter.setCurrentPosition(-1);
                    categoryAdapter.notifyDataSetChanged();
                });
            }
        });
    }

    private void changeCategory(int position) {
        // Picking the row that is already selected does nothing. Otherwise the old row and the new
        // row get separate payload updates to swap the highlight, and All loses its bold yellow
        // look.
        if(currentCategoryPosition == position) return;

        if(currentCategoryPosition != -1) {
            categoryAdapter.notifyItemChanged(currentCategoryPosition, CategoryAdapter.PAYLOAD_UPDATE_LOSE_SELECT);
        }
        categoryAdapter.notifyItemChanged(position, CategoryAdapter.PAYLOAD_UPDATE_GET_SELECT);
        currentCategoryPosition = position;
        categoryAdapter.setCurrentPosition(currentCategoryPosition);

        // 取消“全部”
        m_tvAll.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        m_tvAll.setTextColor(getResources().getColor(R.color.white));
        m_tvAll.setSelected(false);

        mapPageContent.clear();
        // The page list of the category is its link; its directory becomes urlBase for later page
        // URLs.
        String link = categoryData.get(currentCategoryPosition).get("link");
        urlBase = link.substring(0, link.lastIndexOf("/"));
        currentPage = 1;
        fetchPage(link, currentPage);
    }

    private void fetchPage(String url, int page) {
        // On a cache miss the reply is stored and shown only if it still matches urlBase and
        // currentPage. For example, if the user moved from page 2 to 3 while page 2 was loading,
        // page 2 is cached but the grid keeps waiting for page 3. A cache hit is parsed and shown
        // without these checks.
        executorService.submit(() -> {
            String result;
            if (mapPageContent.containsKey(page)) {
                result = mapPageContent.get(page);
            } else {
                final String xmlUrl = "%s?name=%s&pass=%s&androidid=%s&lang=%s&ver=%d";
                String formattedXmlUrl = String.format(Locale.ENGLISH, xmlUrl, CoreData.VODBASE_URL + url, CoreData.g_account, CoreData.g_password, CoreData.g_mac, "cn", 44070);
                final String response = VideoClient.icStaticDecode(formattedXmlUrl);
                Log.i(response);
                if(isDestroyed()) return;

                if (response.startsWith("-") || response.startsWith("+")) {
                    runOnUiThread(() -> Toast.showLong(VodCategoryActivity.this, getString(R.string.hint_check_network) + response));
                    return;
                }
                // a page of the category chosen before is neither kept nor shown
                if (!url.substring(0, url.lastIndexOf("/")).equals(urlBase)) return;
                mapPageContent.put(page, response);
                if (page != currentPage) return;
                result = response;
            }

            // After parsing, the film list (u) replaces the grid; w is the total page count and x
            // the total film count.
            TupleFour<List<Map<String, String>>, Integer, Integer, Integer> tupleFour = XmlParser.parseThreeLayerXmlTupleFour(result, "Playlist", "film");
            if (tupleFour != null) {
                runOnUiThread(() -> {
                    gridData.clear();
                    gridData.addAll(tupleFour.u);
                    gridAdapter.notifyDataSetChanged();

                    totalPage = tupleFour.w;
                    totalNum = tupleFour.x;
                    updatePageAndNum();
                });
            }
        });
    }

    /**
     * Holds the arguments of the latest delayed fetch; setParams runs on the main thread, just
     * before the runnable is posted again.
     */
    private class RunnableFetchPage implements Runnable {
        private String url;
        private int page;

        public void setParams(String url, int page) {
            this.url = url;
            this.page = page;
        }

        @Override
        public void run() {
            fetchPage(url, page);
        }
    }

    private void updatePageAndNum() {
        // Shows, e.g., "2 / 7" for page 2 of 7, then the film total in the localized format.
        m_tvPage.setText(String.format(Locale.ENGLISH, "%d / %d", currentPage, totalPage));
        m_tvNum.setText(String.format(getString(R.string.txt_vod_num), totalNum));
    }

    private void changePage(int index) {
        // Index is an offset from the current page. With currentPage 3 of 3, index 1 gives 4 and
        // is ignored. The counter updates at once, but the fetch waits 160 ms, and each new call
        // cancels the one still waiting, so fast paging fetches only the last page reached.
        int page = currentPage + index;
        if (page <= 0 || page > totalPage) return;

        currentPage = page;
        updatePageAndNum();

        final String url = urlBase + "/" + currentPage + ".xml";
        handler.removeCallbacks(runnableFetchPage);
        runnableFetchPage.setParams(url, currentPage);
        handler.postDelayed(runnableFetchPage, 160);

        // Any real move puts the grid's position back to the first cell; an offset of 0 reloads
        // the current page and keeps the position.
        if(index != 0) gridAdapter.setCurrentPosition(0);
    }

    private void showGoto() {
        // Asks for an absolute page number and turns it into an offset for changePage: on page 2,
        // typing 5 calls changePage(3). Numbers outside 1..totalPage are ignored.
        LayoutInflater inflater = LayoutInflater.from(VodCategoryActivity.this);
        final View view = inflater.inflate(R.layout.layout_input_field, null);
        final EditText etInput = view.findViewById(R.id.et_input);

        AlertDialog.Builder alert = new AlertDialog.Builder(VodCategoryActivity.this);
        alert.setTitle(R.string.txt_vod_goto)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setView(view)
                .setPositiveButton(R.string.ok, (dialogInterface, i) -> {
                    int page;
                    try {
                        page = Integer.parseInt(etInput.getText().toString());
                    } catch (NumberFormatException e) {
                        // 输入为空或不是数字
                        return;
                    }
                    if(page > 0 && page <= totalPage) {
                        changePage(page - currentPage);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
