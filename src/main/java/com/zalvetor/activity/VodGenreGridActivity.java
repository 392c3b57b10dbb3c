/*
 * Shows genre tiles in a fixed 4 by 3 grid, fetched from the server. Clicking one opens
 * VodFilmGridActivity in remote mode with that genre's film list URL. Type 0 pages through genres
 * with a page cache and the bottom page bar; type 1 loads one list with no cache or page count.
 */
package com.zalvetor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.common.util.Log;
import com.common.util.Toast;
import com.zalvetor.adapter.GenreAdapter;
import com.zalvetor.coredata.CoreData;
import com.zalvetor.coredata.XmlParser;
import com.zalvetor.model.TupleThree;

import dnet.VideoClient;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import tv.newtv.R;

public class VodGenreGridActivity extends BaseGridActivity<GenreAdapter.ViewHolder> {
	public static final String BUNDLE_GENRE_URL = "GENRE_URL";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		init();
	}

	@Override
	protected void init() {
		super.init();

		if (productType == 0) {
			m_vgBottom.setVisibility(View.VISIBLE);
		}

		column = 4;
		row = 3;

		gridAdapter = new GenreAdapter(gridData, column);
		gridAdapter.setOnItemClickListener(position -> {
			// The film list URL is under filmurl for type 0 and link for type 1.
			String url = gridData.get(position).get(productType == 0 ? "filmurl" : "link");
			Intent intent = new Intent(this, VodFilmGridActivity.class);
			intent.putExtra("PRODUCT_TYPE", productType);
			intent.putExtra("DB_SOURCE", dbSource);
			intent.putExtra(VodFilmGridActivity.BUNDLE_CONTENT_TYPE, 0);
			intent.putExtra(VodFilmGridActivity.BUNDLE_FILM_URL, url);

			startActivity(intent);
		});
		gridAdapter.setOnItemFocusChangedListener((position, hasFocus) -> {
			if (hasFocus) {
				gridAdapter.setFocusPosition(position);
			} else {
				gridAdapter.setFocusPosition(-1);
			}
		});
		m_rvContent.setAdapter(gridAdapter);

		String genreUrl = getIntent().getStringExtra(BUNDLE_GENRE_URL);
		// urlBase keeps the genre URL up to its last slash.
		urlBase = genreUrl.substring(0, genreUrl.lastIndexOf("/"));

		fetchPage(genreUrl, 1);
	}

	@Override
	protected void fetchPage(String genreUrl, int page) {
		super.fetchPage(genreUrl, page);

		executorService.submit(() -> {
			String response;
			if (mapPageContent.containsKey(page)) {
				response = mapPageContent.get(page);
			} else {
				String url = String.format(Locale.ENGLISH, "%s?name=%s&pass=%s&androidid=%s&lang=%s&ver=%d", CoreData.VODBASE_URL + genreUrl, CoreData.g_account, CoreData.g_password, CoreData.g_mac, "cn", 44070);
				response = VideoClient.icStaticDecode(url);
				Log.i(response);

				if (isDestroyed()) {
					return;
				}

				if (response.startsWith("-") || response.startsWith("+")) {
					runOnUiThread(() -> Toast.showLong(this, getString(R.string.hint_check_network) + response));
					return;
				}

				// Only type 0 caches pages and drops replies for a page no longer shown; type 1
				// always draws the reply.
				if (productType == 0) {
					mapPageContent.put(page, response);

					if (page != currentPage) {
						return;
					}
				}
			}

			// Type 0 parses Genres/Genre entries and type 1 Typelist/types.
			TupleThree<List<Map<String, String>>, Integer, Integer> tupleThree = XmlParser.parseThreeLayerXml(response, productType == 0 ? "Genres" : "Typelist", productType == 0 ? "Genre" : "types");
			if (tupleThree != null) {
				runOnUiThread(() -> {
					gridData.clear();
					gridData.addAll(tupleThree.u);
					gridAdapter.notifyDataSetChanged();
				});

				// Type 1 leaves totalPage alone, so its page bar is never updated.
				if (productType == 1) {
					return;
				}

				if (totalPage == 0) {
					totalPage = tupleThree.w;
					runOnUiThread(this::updatePage);
				}
			}
		});
	}
}
