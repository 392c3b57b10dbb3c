/*
 * Common base for the video-on-demand screens: it sets the shared home layout, reads the product
 * type, data source and root URL from the launching Intent, and exposes m_vgAnchor for subclasses
 * to inflate their own content into. When the launching Intent asks for it, init also fills a side
 * navigation panel with five fixed destinations, each launched with an Intent that forwards the
 * same extras. init relies on the views from the layout set in onCreate, so it has to run after
 * onCreate.
 */
package com.zalvetor.activity;

import com.c38.iptv.activity.BasicTransNavActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvetor.adapter.NavigatorAdapter;
import com.zalvetor.model.NavigatorItem;

import java.util.ArrayList;
import java.util.List;

import tv.newtv.R;

public class VodBaseHomeActivity extends BasicTransNavActivity {
    /**
     * Intent extra keys, written when building destination Intents and read back in init.
     */
    public static final String BUNDLE_PRODUCT_TYPE = "PRODUCT_TYPE";
    public static final String BUNDLE_DB_SOURCE = "DB_SOURCE";
    public static final String BUNDLE_ROOT_URL = "ROOT_URL";
    public static final String BUNDLE_SHOW_SIDE_PANEL = "SHOW_SIDE_PANEL";

    public static final String BUNDLE_NAVIGATOR_INDEX = "NAVIGATOR_INDEX";

    protected int productType;
    protected String dbSource;
    protected String rootUrl;
    protected ViewGroup m_vgAnchor;

    private int navigatorIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vod_base_home);

    }

    protected void init() {
        // Missing extras fall back to 0 for the product type, null for the source and URL, and
        // false for the panel flag, so a bare Intent hides the side panel.
        productType = getIntent().getIntExtra(BUNDLE_PRODUCT_TYPE, 0);
        dbSource = getIntent().getStringExtra(BUNDLE_DB_SOURCE);
        rootUrl = getIntent().getStringExtra(BUNDLE_ROOT_URL);

        boolean showSidePanel = getIntent().getBooleanExtra(BUNDLE_SHOW_SIDE_PANEL, false);
        navigatorIndex = getIntent().getIntExtra(BUNDLE_NAVIGATOR_INDEX, 0);
        ViewGroup sidePanel = findViewById(R.id.vg_panel);
        if (!showSidePanel) {
            sidePanel.setVisibility(View.GONE);
        } else{
            // The index given to each NavigatorItem equals its position in this list (0 to 4),
            // which the click handler and navigatorIndex rely on.
            List<NavigatorItem> navigatorData = new ArrayList<>();
            String titleAll = getString(R.string.txt_vod_all);
            Intent intentAll = new Intent(this, VodTypeGridActivity.class);
            intentAll.putExtra(BUNDLE_PRODUCT_TYPE, productType);
            intentAll.putExtra(BUNDLE_DB_SOURCE, dbSource);
            intentAll.putExtra(BUNDLE_ROOT_URL, rootUrl);
            // Only this first entry carries the side panel flag and its own navigator index; the
            // other entries' Intents omit both extras.
            intentAll.putExtra(BUNDLE_SHOW_SIDE_PANEL, true);
            intentAll.putExtra(BUNDLE_NAVIGATOR_INDEX, 0);
            navigatorData.add(new NavigatorItem(0, titleAll, R.drawable.all, intentAll));

            String titleRecord = getString(R.string.txt_vod_record);
            Intent intentRecord = new Intent(this, VodFilmGridActivity.class);
            intentRecord.putExtra(BUNDLE_PRODUCT_TYPE, productType);
            intentRecord.putExtra(BUNDLE_DB_SOURCE, dbSource);
            intentRecord.putExtra(BUNDLE_ROOT_URL, rootUrl);
            // Record uses CONTENT_TYPE 2; both favourites entries use 1.
            intentRecord.putExtra("CONTENT_TYPE", 2);
            navigatorData.add(new NavigatorItem(1, titleRecord, R.drawable.record, intentRecord));

            String titleSearch = getString(R.string.txt_vod_search);
            // Search receives no root URL, unlike the other entries.
            Intent intentSearch = new Intent(this, VodSearchActivity.class);
            intentSearch.putExtra(BUNDLE_PRODUCT_TYPE, productType);
            intentSearch.putExtra(BUNDLE_DB_SOURCE, dbSource);
            navigatorData.add(new NavigatorItem(2, titleSearch, R.drawable.search, intentSearch));

            String titleFavFilm = getString(R.string.txt_vod_fav_film);
            Intent intentFavFilm = new Intent(this, VodFilmGridActivity.class);
            intentFavFilm.putExtra(BUNDLE_PRODUCT_TYPE, productType);
            intentFavFilm.putExtra(BUNDLE_DB_SOURCE, dbSource);
            intentFavFilm.putExtra(BUNDLE_ROOT_URL, rootUrl);
            intentFavFilm.putExtra("CONTENT_TYPE", 1);
            navigatorData.add(new NavigatorItem(3, titleFavFilm, R.drawable.movie, intentFavFilm));

            String titleFavPeople = getString(R.string.txt_vod_fav_people);
            Intent intentFavPeople = new Intent(this, VodPeopleGridActivity.class);
            intentFavPeople.putExtra(BUNDLE_PRODUCT_TYPE, productType);
            intentFavPeople.putExtra(BUNDLE_DB_SOURCE, dbSource);
            intentFavPeople.putExtra(BUNDLE_ROOT_URL, rootUrl);
            intentFavPeople.putExtra("CONTENT_TYPE", 1);
            navigatorData.add(new NavigatorItem(4, titleFavPeople, R.drawable.people, intentFavPeople));

            NavigatorAdapter navigatorAdapter = new NavigatorAdapter(navigatorData);
            navigatorAdapter.setOnItemClickListener((position) -> {
                // Clicking the entry for the screen already shown does nothing instead of
                // launching a duplicate of it.
                if (position == navigatorIndex) return;
                startActivity(navigatorData.get(position).intent);
            });
            // navigatorIndex is passed as both focus and current position so the panel opens on
            // the entry for this screen.
            navigatorAdapter.setFocusPosition(navigatorIndex);
            navigatorAdapter.setCurrentPosition(navigatorIndex);
            RecyclerView rvNavigator = findViewById(R.id.rv_navigator);
            rvNavigator.setAdapter(navigatorAdapter);
        }
        // Looked up on both branches, so subclasses can inflate into it whether or not the panel
        // is shown.
        m_vgAnchor = findViewById(R.id.vg_anchor);
    }
}
