/*
 * Shows a 3-column grid of category tiles fetched from the server and opens the matching list
 * screen when one is tapped. Before loading, it fills CoreData.setFavPeople from the local
 * database for every known source, so later screens can mark favourites. The tile list is fetched
 * on the inherited executor, parsed from XML and added to the inherited gridData on the UI thread.
 * A tile's "tag" picks the screen to open and its "link" becomes that screen's URL extra.
 */
package com.zalvetor.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;

import com.common.util.Log;
import com.common.util.Toast;
import com.zalvetor.adapter.TypeAdapter;
import com.zalvetor.coredata.CoreData;
import com.zalvetor.coredata.XmlParser;
import com.zalvetor.model.TupleThree;

import dnet.VideoClient;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import tv.newtv.R;

public class VodTypeGridActivity extends BaseGridActivity<TypeAdapter.ViewHolder> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void init() {
        // The inherited setup runs first; the code below uses inherited fields such as
        // m_rvContent, gridData, executorService, rootUrl, productType and dbSource.
        super.init();
        // setFavPeople is a set, so loading the same favourites again each time this screen starts
        // adds no duplicates.
        for (String dbSource : CoreData.setDbSource)
            CoreData.setFavPeople.addAll(CoreData.sqLiteUtil.selectAllFavPeople(dbSource));
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) m_rvContent.getLayoutParams();
        params.dimensionRatio = "0";
        m_rvContent.setLayoutParams(params);
        column = 3;
        row = 4;
        ((GridLayoutManager) m_rvContent.getLayoutManager()).setSpanCount(column);
        gridAdapter = new TypeAdapter(gridData, column);
        // Each tile is a map read by "tag" and "link" at the tapped index.
        gridAdapter.setOnItemClickListener(index -> {
            Intent intent = null;
            String tag = gridData.get(index).get("tag");
            String url = gridData.get(index).get("link");
            // A tag that is missing throws here; a tag that matches no case leaves intent null, so
            // the tap does nothing.
            switch (Objects.requireNonNull(tag)) {
                case "actor":
                case "actress":
                case "director":
                    intent = new Intent(this, VodPeopleGridActivity.class);
                    intent.putExtra("PRODUCT_TYPE", productType);
                    intent.putExtra("DB_SOURCE", dbSource);
                    // People and film screens get CONTENT_TYPE 0; the genre screen gets no content
                    // type.
                    intent.putExtra("CONTENT_TYPE", 0);
                    intent.putExtra("TALENT_TYPE", tag);
                    intent.putExtra("PEOPLE_URL", url);
                    break;
                case "movie":
                case "tv":
                case "filmlist":
                    intent = new Intent(this, VodFilmGridActivity.class);
                    intent.putExtra("PRODUCT_TYPE", productType);
                    intent.putExtra("DB_SOURCE", dbSource);
                    intent.putExtra("CONTENT_TYPE", 0);
                    intent.putExtra("FILM_LIST_URL", url);
                    break;
                case "genres":
                case "list":
                    intent = new Intent(this, VodGenreGridActivity.class);
                    intent.putExtra("PRODUCT_TYPE", productType);
                    intent.putExtra("DB_SOURCE", dbSource);
                    intent.putExtra("GENRE_URL", url);
                    break;
            }
            if (intent != null) {
                startActivity(intent);
            }
        });
        // The adapter tracks the focused tile, and -1 marks that no tile has focus.
        gridAdapter.setOnItemFocusChangedListener((index, hasFocus) -> {
            if (hasFocus)
                gridAdapter.setFocusPosition(index);
            else
                gridAdapter.setFocusPosition(-1);
        });
        m_rvContent.setAdapter(gridAdapter);
        executorService.submit(() -> {
            // The request URL is VODBASE_URL with rootUrl appended, followed by the account query
            // parameters.
            String xml = VideoClient.icStaticDecode(String.format(Locale.ENGLISH, "%s?name=%s&pass=%s&androidid=%s&lang=%s&ver=%d", CoreData.VODBASE_URL + rootUrl, CoreData.g_account, CoreData.g_password, CoreData.g_mac, "cn", 44070));
            Log.i(xml);
            if (isDestroyed())
                return;
            // Same failure convention as the search screen: a reply that starts with "-" or "+" is
            // shown after the network hint, and the grid stays empty.
            if (xml.startsWith("-") || xml.startsWith("+")) {
                runOnUiThread(() -> Toast.showLong(VodTypeGridActivity.this, getString(R.string.hint_check_network) + xml));
                return;
            }
            // A null parse result leaves the grid empty with no message to the user.
            TupleThree<List<Map<String, String>>, Integer, Integer> vodData = XmlParser.parseThreeLayerXml(xml, "Typelist", "Types");
            if (vodData != null) {
                // gridData is changed only on the UI thread, right before the adapter is told to
                // redraw, so the adapter never sees a list that is half updated.
                runOnUiThread(() -> {
                    gridData.addAll(vodData.u);
                    gridAdapter.notifyDataSetChanged();
                });
            }
        });
    }
}
