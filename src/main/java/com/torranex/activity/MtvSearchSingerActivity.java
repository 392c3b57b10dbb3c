/*
 * A singer browser that filters by area and genre tabs and shows either one page of all singers or
 * the results of a search. With no search text, pages are read from SQLite by number. A page that
 * is not cached is fetched over the network after a short delay, parsed from XML, stored, and then
 * read back from the database. With search text, results come from the cached search count or from
 * a network search, and changing a tab re-queries the database for inputSearch with the new
 * filters. One main-looper Handler carries both the picture-download messages and the delayed page
 * fetch, and onDestroy clears it.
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
import com.torranex.adapter.TabAdapter;
import com.torranex.coredata.CommonProcessor;
import com.torranex.coredata.CoreData;
import com.torranex.coredata.XmlParser;
import com.torranex.model.TupleThree;

import dnet.VideoClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import tv.newtv.R;

public class MtvSearchSingerActivity extends MtvBaseSearchActivity {
    /**
     * Pages are numbered from 1. For each tab position, 0 is the "all" entry and means no filter.
     */
    private int currentPage = 1, currentSingerAreaPosition, currentSingerGenrePosition;
    private TabAdapter adapterSingerArea, adapterSingerGenre;
    private TextView m_tvPage;

    /**
     * Index 0 holds the localized "all" label and the CoreData values follow it, so only positions
     * above 0 are used as filter values.
     */
    private final List<String> listSingerArea = new ArrayList<>();
    private final List<String> listSingerGenre = new ArrayList<>();
    private final List<Map<String, String>> dataPeople = new ArrayList<>();

    private PeopleAdapter adapterPeople;
    private Handler handler;
    /**
     * A single reused instance lets removeCallbacks cancel the pending fetch before a newer one is
     * posted.
     */
    private final RunnableFetchPage runnableFetchPage = new RunnableFetchPage();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending delayed page fetch and any queued picture messages, so neither runs
        // after the screen is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void init() {
        super.init();

        LayoutInflater.from(this).inflate(R.layout.layout_mtv_search_singer, m_vgAnchor, true);
        m_tvPage = findViewById(R.id.tv_page);
        findViewById(R.id.vg_page_up).setOnClickListener(v -> changePage(-1));
        findViewById(R.id.vg_page_down).setOnClickListener(v -> changePage(1));

        // Refreshes a singer item once its picture has been loaded
        handler = new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (isDestroyed()) {
                    return;
                }
                if (msg.what == PeopleAdapter.MSG_IMAGE_DOWNLOADED) {
                    int position = msg.arg1;
                    String imgPath = (String) msg.obj;
                    Log.i("position " + position + " imgPath " + imgPath);
                    if (position < dataPeople.size() && Objects.requireNonNull(dataPeople.get(position).get("pic")).equals(imgPath)) {
                        adapterPeople.notifyItemChanged(position);
                    }
                }
            }
        };

        listSingerArea.add(getString(R.string.txt_mtv_all));
        listSingerArea.addAll(CoreData.setSingerArea);
        adapterSingerArea = new TabAdapter(listSingerArea);
        adapterSingerArea.setCurrentPosition(0);
        adapterSingerArea.setOnItemClickListener(position -> {
            // Tapping the tab that is already selected does nothing, so the list is not reloaded
            // for no reason.
            if (position == currentSingerAreaPosition) {
                return;
            }
            changeSingerArea(position);
        });
        RecyclerView rvSingerArea = findViewById(R.id.rv_singer_area);
        rvSingerArea.setAdapter(adapterSingerArea);

        listSingerGenre.add(getString(R.string.txt_mtv_all));
        listSingerGenre.addAll(CoreData.setSingerGenre);
        adapterSingerGenre = new TabAdapter(listSingerGenre);
        adapterSingerGenre.setCurrentPosition(0);
        adapterSingerGenre.setOnItemClickListener(position -> {
            if (position == currentSingerGenrePosition) {
                return;
            }
            changeSingerGenre(position);
        });
        RecyclerView rvSingerGenre = findViewById(R.id.rv_singer_genre);
        rvSingerGenre.setAdapter(adapterSingerGenre);

        RecyclerView rvSinger = findViewById(R.id.rv_singer);
        adapterPeople = new PeopleAdapter(dataPeople, 6, 2, false, true, handler);
        adapterPeople.setOnItemClickListener(position -> {
            Map<String, String> item = dataPeople.get(position);
            Intent intent = new Intent(this, MtvSearchSingerSongActivity.class);
            intent.putExtra(MtvSearchSingerSongActivity.BUNDLE_PEOPLE_MAP, new SerializableMap(item));
            startActivity(intent);
        });
        // Scrolling to the focused item keeps keyboard or remote focus visible as it moves through
        // the grid.
        adapterPeople.setOnItemFocusChangedListener((position, hasFocus) -> {
            if (hasFocus) {
                rvSinger.scrollToPosition(position);
            }
        });
        rvSinger.setAdapter(adapterPeople);

        // A change of 0 loads the current page, page 1, through the usual cache-or-fetch path.
        // changePage returns early if search text is already set.
        changePage(0);
    }

    @Override
    protected void doSearch(String search) {
        if (TextUtils.isEmpty(search)) {
            resetDefaultSinger();
            return;
        }
        Log.i(search);
        // Every new search restarts the page label at 1, because search results are not paged.
        currentPage = 1;
        m_tvPage.setText(String.format(Locale.ENGLISH, "%d", currentPage));
        String area = currentSingerAreaPosition > 0 ? listSingerArea.get(currentSingerAreaPosition) : null;
        String genre = currentSingerGenrePosition > 0 ? listSingerGenre.get(currentSingerGenrePosition) : null;

        // A stored count means the search was cached. Its rows are read with the current area and
        // genre filters applied, and a stored count of 0 shows the no-result toast.
        if (CoreData.sqLiteUtil.existSearchPeopleNum(search)) {
            dataPeople.clear();
            int result = CoreData.sqLiteUtil.getSearchPeopleNum(search);
            Log.i("Get cached singer from db " + result);
            if (result > 0) {
                List<Map<String, String>> list = CoreData.sqLiteUtil.selectAllSearchPeople(search, area, genre);
                dataPeople.addAll(list);
            } else {
                Toast.showLong(this, R.string.hint_mtv_no_search_result);
            }
            adapterPeople.notifyDataSetChanged();
            return;
        }

        executorService.submit(() -> {
            String response = VideoClient.icSearch(String.format(Locale.ENGLISH, "%s?db=%s&keywords=%s&name=%s&pass=%s&androidid=%s&lang=%s&ver=%d",
                    CoreData.MTVSEARCH_URL, CoreData.MTV_DBSOURCE, Uri.encode(search), CoreData.g_account, CoreData.g_password, CoreData.g_mac, "cn", 44070));
            Log.i(response);
            if (isDestroyed()) {
                return;
            }
            // A response starting with '-' or '+' is an error
            if (response.startsWith("-") || response.startsWith("+")) {
                runOnUiThread(() -> Toast.showLong(this, getString(R.string.hint_check_network) + response));
                return;
            }
            List<Map<String, String>> searchPeople = new ArrayList<>();
            // Null is passed for the song list, so only singers are collected.
            if (!CommonProcessor.processSearchResult(response, searchPeople, null).equals(inputSearch)) {
                return;
            }
            if (searchPeople.isEmpty()) {
                runOnUiThread(() -> Toast.showLong(this, R.string.hint_mtv_no_search_result));
            }

            // With both tabs on "all", the network result is shown as returned. Otherwise
            // filterSearchResult reads the matches for inputSearch from the database with the
            // filters applied, and searchPeople is not used.
            if (currentSingerAreaPosition == 0 && currentSingerGenrePosition == 0) {
                runOnUiThread(() -> {
                    dataPeople.clear();
                    dataPeople.addAll(searchPeople);
                });
            } else {
                runOnUiThread(this::filterSearchResult);
            }
            // This is a separate runOnUiThread post, queued after the list change above, so the
            // adapter is notified after the list has been filled.
            runOnUiThread(() -> adapterPeople.notifyDataSetChanged());
        });
    }

    /**
     * Reloads the current page of all singers from the database with the selected filters. A null
     * result is treated as an empty page.
     */
    private void resetDefaultSinger() {
        dataPeople.clear();
        String area = currentSingerAreaPosition > 0 ? listSingerArea.get(currentSingerAreaPosition) : null;
        String genre = currentSingerGenrePosition > 0 ? listSingerGenre.get(currentSingerGenrePosition) : null;
        List<Map<String, String>> list = CoreData.sqLiteUtil.selectAllPeople(currentPage, area, genre);
        // A null result is treated as empty rather than an error, which leaves an empty grid.
        if (list != null) {
            dataPeople.addAll(list);
        }
        adapterPeople.notifyDataSetChanged();
    }

    /**
     * The old tab is redrawn as unselected before the index moves, and the new one as selected
     * after. The list then reloads either as a page of all singers or as filtered search results,
     * depending on whether there is search text.
     */
    private void changeSingerArea(int position) {
        adapterSingerArea.notifyItemChanged(currentSingerAreaPosition, TabAdapter.PAYLOAD_UPDATE_LOSE_SELECT);
        currentSingerAreaPosition = position;
        adapterSingerArea.notifyItemChanged(currentSingerAreaPosition, TabAdapter.PAYLOAD_UPDATE_GET_SELECT);

        if (TextUtils.isEmpty(inputSearch)) {
            resetDefaultSinger();
        } else {
            filterSearchResult();
        }
    }

    /**
     * Same steps as changeSingerArea, applied to the genre tabs and their index.
     */
    private void changeSingerGenre(int position) {
        adapterSingerGenre.notifyItemChanged(currentSingerGenrePosition, TabAdapter.PAYLOAD_UPDATE_LOSE_SELECT);
        currentSingerGenrePosition = position;
        adapterSingerGenre.notifyItemChanged(currentSingerGenrePosition, TabAdapter.PAYLOAD_UPDATE_GET_SELECT);

        if (TextUtils.isEmpty(inputSearch)) {
            resetDefaultSinger();
        } else {
            filterSearchResult();
        }
    }

    /**
     * Reloads the search matches for inputSearch from the database, filtered by the selected area
     * and genre.
     */
    private void filterSearchResult() {
        dataPeople.clear();
        String area = currentSingerAreaPosition > 0 ? listSingerArea.get(currentSingerAreaPosition) : null;
        String genre = currentSingerGenrePosition > 0 ? listSingerGenre.get(currentSingerGenrePosition) : null;
        List<Map<String, String>> list = CoreData.sqLiteUtil.selectAllSearchPeople(inputSearch, area, genre);
        if (!list.isEmpty()) {
            Log.i("Get cached data from db " + list.size());
            // A single entry with an empty id stands for no result
            if (list.size() > 1 || !Objects.requireNonNull(list.get(0).get("id")).isEmpty()) {
                dataPeople.addAll(list);
            }
        }
        adapterPeople.notifyDataSetChanged();
    }

    private void changePage(int pageChanged) {
        // Paging is turned off while there is search text, because search results are shown as one
        // list.
        if (!TextUtils.isEmpty(inputSearch)) {
            return;
        }
        int targetPage = currentPage + pageChanged;
        // The upper bound applies only once maxSingerTypePage is above 0, and a value of 0 allows
        // any page. Example: with a maximum of 5 on page 5, +1 gives 6 and is rejected. With a
        // maximum of 0, page 6 is allowed.
        if (targetPage < 1 || (targetPage > CoreData.maxSingerTypePage && CoreData.maxSingerTypePage > 0)) {
            return;
        }
        // The page number and label change right away, even when the page's data still has to be
        // fetched.
        currentPage = targetPage;
        m_tvPage.setText(String.format(Locale.ENGLISH, "%d", currentPage));

        // A page already in the database is shown at once, with no network call.
        if (CoreData.sqLiteUtil.existPeople(targetPage)) {
            Log.i("Get cached singer from db");
            resetDefaultSinger();
            return;
        }
        String url = String.format(CoreData.allSingerLink, targetPage);
        // Delay the fetch so quick page changes only load the last page
        handler.removeCallbacks(runnableFetchPage);
        runnableFetchPage.setParams(url, targetPage);
        handler.postDelayed(runnableFetchPage, 160L);
    }

    private void fetchPage(String url, int pageWanted) {
        Log.i(CoreData.MTVBASE_URL + url);
        executorService.submit(() -> {
            String response = VideoClient.icStaticDecode(String.format(Locale.ENGLISH, "%s?name=%s&pass=%s&androidid=%s&lang=%s&ver=%d",
                    CoreData.MTVBASE_URL + url, CoreData.g_account, CoreData.g_password, CoreData.g_mac, "cn", 44070));
            Log.i(response);
            if (isDestroyed()) {
                return;
            }
            if (response.startsWith("-") || response.startsWith("+")) {
                runOnUiThread(() -> Toast.showLong(this, getString(R.string.hint_check_network) + response));
                return;
            }

            // If parsing returns null, nothing is stored and the page stays as it was.
            TupleThree tuple = XmlParser.parseThreeLayerXml(response, "Playlist", "actor");
            if (tuple != null) {
                // The parsed result's w value, cast to Integer, becomes the upper bound that
                // changePage checks.
                CoreData.maxSingerTypePage = (Integer) tuple.w;
                // order is added to the timestamp so rows stored in the same instant still get
                // rising values in response order. Example: the first singer gets t, the second
                // gets t+1.
                int order = 0;
                for (Map<String, String> map : (List<Map<String, String>>) tuple.u) {
                    String sort = map.get("sort");
                    // Area and genre are not in the row itself. They are looked up from its "sort"
                    // value through the CoreData maps.
                    String area = CoreData.mapSingerTypeArea.get(sort);
                    String genre = CoreData.mapSingerTypeGenre.get(sort);
                    String id = map.get("singerid");
                    String name = map.get("singername");
                    String pic = map.get("pic");
                    String singer = map.get("singer");
                    CoreData.sqLiteUtil.addPeople(pageWanted, id, name, pic, singer, sort, area, genre, System.currentTimeMillis() + order);
                    order++;
                }

                // The page is reloaded only if the user is still on the page that was fetched.
                // changePage(0) then runs the database check for it again.
                if (pageWanted == currentPage) {
                    runOnUiThread(() -> changePage(0));
                }
            }
        });
    }

    /**
     * Holds the URL and page number of the latest requested page, and calls fetchPage when the
     * delayed post runs.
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
}
