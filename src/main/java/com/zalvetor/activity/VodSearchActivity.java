/*
 * Lets the user type a search term on an on-screen grid of letters, digits and three action keys,
 * sends it to the search service on a background thread and opens the result screen with what
 * comes back. The key listener builds the query in inputSearch and mirrors it into the read-only
 * text field; doSearch takes that text, locks the input, and runs the request on executorService.
 * The reply is JSON, and its "talentlist" and "filmlist" arrays become lists of string maps that
 * are passed as Intent extras. The executor is created at the end of init and shut down in
 * onDestroy.
 */
package com.zalvetor.activity;

import com.c38.iptv.activity.BasicTransNavActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.util.Log;
import com.common.util.Toast;
import com.zalvetor.adapter.KeyboardAdapter;
import com.zalvetor.coredata.CoreData;

import dnet.VideoClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.newtv.R;

public class VodSearchActivity extends BasicTransNavActivity {
    /**
     * Intent extra names read in init; callers use them to choose the product, database, scope and
     * video type of the search.
     */
    public static final String BUNDLE_PRODUCT_TYPE = "PRODUCT_TYPE";
    public static final String BUNDLE_SEARCH_SCOPE = "SEARCH_SCOPE";
    public static final String BUNDLE_DB_SOURCE = "DB_SOURCE";
    public static final String BUNDLE_DB_SCOPE = "DB_SCOPE";
    public static final String BUNDLE_VOD_TYPE = "VOD_TYPE";
    private EditText m_etSearch;
    private ViewGroup m_vgSearch;
    private ProgressBar m_pb;
    private ExecutorService executorService;
    /**
     * Query built from keyboard presses; the keyboard listener appends to it, trims it and clears
     * it, then copies it into m_etSearch.
     */
    private String inputSearch = "";
    /**
     * 1 switches the title, subtitle and hint to the hwk texts; 0 stores each person's play link
     * under "filmurl" instead of "playurl".
     */
    private int productType;
    private String dbSource;
    /**
     * Sent as the "scope" query parameter and passed on to the result screen as its display type.
     */
    private int dbScope;
    private String vodType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vod_search);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops new tasks, but a running request may still finish; that is why the task checks
        // isDestroyed before touching the UI.
        executorService.shutdown();
    }

    private void init() {
        productType = getIntent().getIntExtra(BUNDLE_PRODUCT_TYPE, 0);
        dbSource = getIntent().getStringExtra(BUNDLE_DB_SOURCE);
        dbScope = getIntent().getIntExtra(BUNDLE_DB_SCOPE, 0);
        vodType = getIntent().getStringExtra(BUNDLE_VOD_TYPE);
        // A missing or empty extra becomes "all", so the "type" parameter is never empty.
        if (TextUtils.isEmpty(vodType))
            vodType = "all";
        Log.i("vodType " + vodType);
        String scope = getIntent().getStringExtra(BUNDLE_SEARCH_SCOPE);
        m_etSearch = findViewById(R.id.et_search);
        m_pb = findViewById(R.id.pb);
        m_vgSearch = findViewById(R.id.vg_search);
        // The search button sends the field's text in upper case, while the keyboard's own search
        // key sends inputSearch unchanged.
        m_vgSearch.setOnClickListener(v -> doSearch(m_etSearch.getText().toString().toUpperCase()));
        if (productType == 1) {
            ((TextView) findViewById(R.id.tv_title)).setText(R.string.txt_vod_search_title_hwk);
            TextView tvSubtitle = findViewById(R.id.tv_subtitle);
            // A non-empty scope extra replaces the default subtitle text.
            if (TextUtils.isEmpty(scope))
                tvSubtitle.setText(R.string.txt_vod_search_subtitle_hwk);
            else
                tvSubtitle.setText(scope);
            ((TextView) findViewById(R.id.tv_hint)).setText(R.string.txt_vod_search_hint_hwk);
        }
        ViewGroup vgKeyboard = findViewById(R.id.panelKeyboard);
        // Starts disabled so text comes only from the key grid; setInputEnabled re-enables it
        // later only on phones.
        m_etSearch.setEnabled(false);
        // Keys in grid order: letters A–Z at indexes 0–25, digits 0–9 at 26–35, then three icon
        // keys at 36–38, 39 entries in all.
        List<Map<String, String>> data = new ArrayList<>();
        for (char c = 'A'; c <= 'Z'; c++) {
            Map<String, String> item = new HashMap<>();
            item.put("key", String.valueOf(c));
            data.add(item);
        }
        for (int i = 0; i <= 9; i++) {
            Map<String, String> item = new HashMap<>();
            item.put("key", String.valueOf(i));
            data.add(item);
        }
        {
            // Icon entries hold their action code as a string under "icon" rather than "key",
            // which is how the listener tells them apart.
            Map<String, String> item = new HashMap<>();
            item.put("icon", String.valueOf(0));
            data.add(item);
        }
        {
            Map<String, String> item = new HashMap<>();
            item.put("icon", String.valueOf(1));
            data.add(item);
        }
        {
            Map<String, String> item = new HashMap<>();
            item.put("icon", String.valueOf(2));
            data.add(item);
        }
        KeyboardAdapter adapter = new KeyboardAdapter(data, 13);
        adapter.setOnItemClickListener(index -> {
            // The adapter index maps straight into data; for example index 2 appends "C", index 27
            // appends "1" and index 38 starts the search.
            Map<String, String> curData = data.get(index);
            if (curData.containsKey("key")) {
                inputSearch += curData.get("key");
                m_etSearch.setText(inputSearch);
            } else if (curData.containsKey("icon")) {
                // icon keys: 0 = backspace, 1 = clear, 2 = search
                switch (Integer.parseInt(Objects.requireNonNull(curData.get("icon")))) {
                    case 0:
                        if (!TextUtils.isEmpty(inputSearch)) {
                            // Removes the last character, e.g. "ABC" becomes "AB"; the empty check
                            // stops substring from failing on an empty query.
                            inputSearch = inputSearch.substring(0, inputSearch.length() - 1);
                            m_etSearch.setText(inputSearch);
                        }
                        break;
                    case 1:
                        inputSearch = "";
                        m_etSearch.setText("");
                        break;
                    case 2:
                        doSearch(inputSearch);
                        break;
                }
            }
        });
        ((RecyclerView) findViewById(R.id.rv_keyboard)).setAdapter(adapter);
        // Initial focus goes to the keyboard panel, since the text field is disabled.
        vgKeyboard.requestFocus();
        // Created after the listeners are attached; they can fire only after onCreate returns, so
        // doSearch always finds an executor.
        executorService = Executors.newCachedThreadPool();
    }

    private void setInputEnabled(boolean enabled) {
        // The progress bar is shown while input is locked and hidden again when it is unlocked.
        m_pb.setVisibility(enabled ? View.INVISIBLE : View.VISIBLE);
        // On non-phone devices the text field stays disabled whatever the argument is.
        if (CoreData.IS_PHONE)
            m_etSearch.setEnabled(enabled);
        m_vgSearch.setEnabled(enabled);
    }

    private void doSearch(String keywords) {
        // An empty query sends no request and leaves the input as it is.
        if (TextUtils.isEmpty(keywords))
            return;
        Log.i(keywords);
        // Input is disabled until the request finishes. Every return path below re-enables it,
        // except the destroyed-activity case.
        setInputEnabled(false);
        // The request runs off the UI thread; each UI change below is posted back with
        // runOnUiThread.
        executorService.submit(() -> {
            // Keywords are URL-encoded; credentials are inserted into the query string as-is. The
            // language is fixed at "cn" and the version number at 44070.
            String xml = VideoClient.icSearch(String.format(Locale.ENGLISH, "%s?db=%s&keywords=%s&type=%s&scope=%d&name=%s&pass=%s&androidid=%s&lang=%s&ver=%d", CoreData.VODSEARCH_URL, dbSource, Uri.encode(keywords), vodType, dbScope, CoreData.g_account, CoreData.g_password, CoreData.g_mac, "cn", 44070));
            Log.i(xml);
            // Checked after the blocking network call, since the screen may have closed while it
            // was running.
            if (isDestroyed())
                return;
            // A reply that starts with "-" or "+" is treated as a failure; it is shown after the
            // network hint text, and input is unlocked.
            if (xml.startsWith("-") || xml.startsWith("+")) {
                runOnUiThread(() -> Toast.showLong(VodSearchActivity.this, getString(R.string.hint_check_network) + xml));
                runOnUiThread(() -> setInputEnabled(true));
                return;
            }
            try {
                // The reply is expected to echo the query in "keywords". If the echo differs, the
                // reply is dropped and input is enabled again.
                JSONObject jsonObj = new JSONObject(xml);
                // ignore a response that belongs to a different query
                if (!jsonObj.getString("keywords").equals(keywords)) {
                    runOnUiThread(() -> setInputEnabled(true));
                    return;
                }
                List<Map<String, String>> peopleList = new ArrayList<>();
                // isNull is true both for a missing key and for a JSON null, so either case gives
                // an empty people list.
                JSONArray talentList = jsonObj.isNull("talentlist") ? null : jsonObj.getJSONArray("talentlist");
                for (int i = 0; talentList != null && i < talentList.length(); i++) {
                    JSONObject talentItem = talentList.getJSONObject(i);
                    Map<String, String> item = new HashMap<>();
                    // Each of these fields is required; getString throws JSONException if one is
                    // absent, which drops the whole reply at the catch below.
                    String talentId = talentItem.getString("talentid");
                    String talentName = talentItem.getString("talent");
                    String talentTag = talentItem.getString("tag");
                    String pic = talentItem.getString("pic");
                    String playXml = talentItem.getString("playxml");
                    String source = talentItem.getString("source");
                    item.put("id", talentId);
                    item.put("name", talentName);
                    item.put("tag", talentTag);
                    item.put("pic", pic);
                    // The key depends on productType so that the result screen, which reads the
                    // same key, finds the link.
                    item.put(productType == 0 ? "filmurl" : "playurl", playXml);
                    item.put("source", source);
                    peopleList.add(item);
                }
                List<Map<String, String>> filmList = new ArrayList<>();
                JSONArray filmListJson = jsonObj.isNull("filmlist") ? null : jsonObj.getJSONArray("filmlist");
                for (int i = 0; filmListJson != null && i < filmListJson.length(); i++) {
                    JSONObject filmItem = filmListJson.getJSONObject(i);
                    Map<String, String> item = new HashMap<>();
                    String filmId = filmItem.getString("filmid");
                    String filmTitle = filmItem.getString("title");
                    String pic = filmItem.getString("pic");
                    String playXml = filmItem.getString("playxml");
                    String filmRemark = filmItem.getString("remark");
                    // "type" is the only optional film field; it defaults to an empty string.
                    String filmType = filmItem.has("type") ? filmItem.getString("type") : "";
                    item.put("filmid", filmId);
                    item.put("title", filmTitle);
                    item.put("pic", pic);
                    // The film's "playxml" value is stored under "playid".
                    item.put("playid", playXml);
                    item.put("remark", filmRemark);
                    item.put("type", filmType);
                    filmList.add(item);
                }
                // Input is unlocked before either outcome, so the user can search again from the
                // toast or when returning from results.
                runOnUiThread(() -> setInputEnabled(true));
                // If both lists are empty the user only sees a toast and stays on this screen.
                if (peopleList.isEmpty() && filmList.isEmpty()) {
                    runOnUiThread(() -> Toast.showLong(VodSearchActivity.this, R.string.hint_vod_no_search_result));
                } else {
                    Intent intent = new Intent(VodSearchActivity.this, VodSearchResultActivity.class);
                    intent.putExtra(VodSearchResultActivity.BUNDLE_PRODUCT_TYPE, productType);
                    intent.putExtra(VodSearchResultActivity.BUNDLE_DB_SOURCE, dbSource);
                    // dbScope becomes the display type: on the result screen 1 hides the film
                    // section and 2 hides the people section.
                    intent.putExtra(VodSearchResultActivity.BUNDLE_DISPLAY_TYPE, dbScope);
                    // Only the first 200 people and 500 films are passed on, e.g. 730 films send
                    // indexes 0–499; the trimmed part is copied into a new ArrayList so the extra
                    // stays Serializable.
                    if (peopleList.size() > 200)
                        intent.putExtra(VodSearchResultActivity.BUNDLE_PEOPLE_LIST, (Serializable) (new ArrayList<>(peopleList.subList(0, 200))));
                    else
                        intent.putExtra(VodSearchResultActivity.BUNDLE_PEOPLE_LIST, (Serializable) peopleList);
                    if (filmList.size() > 500)
                        intent.putExtra(VodSearchResultActivity.BUNDLE_FILM_LIST, (Serializable) (new ArrayList<>(filmList.subList(0, 500))));
                    else
                        intent.putExtra(VodSearchResultActivity.BUNDLE_FILM_LIST, (Serializable) (filmList));
                    startActivity(intent);
                }
            } catch (JSONException e) {
                // A malformed reply is logged and input is unlocked with no message to the user.
                e.printStackTrace();
                runOnUiThread(() -> setInputEnabled(true));
            }
        });
    }
}
