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

/**
 * Base screen that reads its settings from the launch intent and can show a side navigator that
 * restarts these screens.
 */
public class VodBaseHomeActivity extends BasicTransNavActivity {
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

    /**
     * Must be called after onCreate has set the content view, since it looks up views in that
     * layout.
     */
    protected void init() {
        productType = getIntent().getIntExtra(BUNDLE_PRODUCT_TYPE, 0);
        dbSource = getIntent().getStringExtra(BUNDLE_DB_SOURCE);
        rootUrl = getIntent().getStringExtra(BUNDLE_ROOT_URL);

        boolean showSidePanel = getIntent().getBooleanExtra(BUNDLE_SHOW_SIDE_PANEL, false);
        // Marks which navigator entry is this screen; it is highlighted and clicking it again does
        // nothing.
        navigatorIndex = getIntent().getIntExtra(BUNDLE_NAVIGATOR_INDEX, 0);
        ViewGroup side_panel = findViewById(R.id.vg_panel);
        if (!showSidePanel) {
            side_panel.setVisibility(View.GONE);
        } else{
            // Each item's index matches its list position, which the click handler relies on when
            // it looks up the intent by position.
            List<NavigatorItem> navigatorData = new ArrayList<>();
            String title_all = getString(R.string.txt_vod_all);
            Intent intent_all = new Intent(this, VodTypeGridActivity.class);
            intent_all.putExtra(BUNDLE_PRODUCT_TYPE, productType);
            intent_all.putExtra(BUNDLE_DB_SOURCE, dbSource);
            intent_all.putExtra(BUNDLE_ROOT_URL, rootUrl);
            // Only the "all" entry carries the side-panel and navigator-index extras; the other
            // entries start with the defaults (panel hidden, index 0).
            intent_all.putExtra(BUNDLE_SHOW_SIDE_PANEL, true);
            intent_all.putExtra(BUNDLE_NAVIGATOR_INDEX, 0);
            navigatorData.add(new NavigatorItem(0, title_all, R.drawable.all, intent_all));

            String title_record = getString(R.string.txt_vod_record);
            Intent intent_record = new Intent(this, VodFilmGridActivity.class);
            intent_record.putExtra(BUNDLE_PRODUCT_TYPE, productType);
            intent_record.putExtra(BUNDLE_DB_SOURCE, dbSource);
            intent_record.putExtra(BUNDLE_ROOT_URL, rootUrl);
            // CONTENT_TYPE 2 picks the record list; the favourite entries use 1.
            intent_record.putExtra("CONTENT_TYPE", 2);
            navigatorData.add(new NavigatorItem(1, title_record, R.drawable.record, intent_record));

            String title_search = getString(R.string.txt_vod_search);
            Intent intent_search = new Intent(this, VodSearchActivity.class);
            intent_search.putExtra(BUNDLE_PRODUCT_TYPE, productType);
            intent_search.putExtra(BUNDLE_DB_SOURCE, dbSource);
            // The search entry is given no root URL, unlike the others.
            navigatorData.add(new NavigatorItem(2, title_search, R.drawable.search, intent_search));

            String title_fav_film = getString(R.string.txt_vod_fav_film);
            Intent intent_fav_film = new Intent(this, VodFilmGridActivity.class);
            intent_fav_film.putExtra(BUNDLE_PRODUCT_TYPE, productType);
            intent_fav_film.putExtra(BUNDLE_DB_SOURCE, dbSource);
            intent_fav_film.putExtra(BUNDLE_ROOT_URL, rootUrl);
            intent_fav_film.putExtra("CONTENT_TYPE", 1);
            navigatorData.add(new NavigatorItem(3, title_fav_film, R.drawable.movie, intent_fav_film));

            String title_fav_people = getString(R.string.txt_vod_fav_people);
            Intent intent_fav_people = new Intent(this, VodPeopleGridActivity.class);
            intent_fav_people.putExtra(BUNDLE_PRODUCT_TYPE, productType);
            intent_fav_people.putExtra(BUNDLE_DB_SOURCE, dbSource);
            intent_fav_people.putExtra(BUNDLE_ROOT_URL, rootUrl);
            intent_fav_people.putExtra("CONTENT_TYPE", 1);
            navigatorData.add(new NavigatorItem(4, title_fav_people, R.drawable.people, intent_fav_people));

            NavigatorAdapter navigatorAdapter = new NavigatorAdapter(navigatorData);
            navigatorAdapter.setOnItemClickListener((position) -> {
                // Tapping the current screen's own entry does not start a duplicate activity.
                if (position == navigatorIndex) return;
                startActivity(navigatorData.get(position).intent);
            });
            navigatorAdapter.setFocusPosition(navigatorIndex);
            navigatorAdapter.setCurrentPosition(navigatorIndex);
            RecyclerView rv_navigator = findViewById(R.id.rv_navigator);
            rv_navigator.setAdapter(navigatorAdapter);
        }
        // Subclasses inflate their content into this anchor after calling super.init().
        m_vgAnchor = findViewById(R.id.vg_anchor);
    }
}
