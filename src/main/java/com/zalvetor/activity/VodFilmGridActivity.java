/*
 * Shows a paged grid of film thumbnails, loaded from the server for content type 0 or from the
 * local favorites (1) or watch records (2). It extends BaseGridActivity, which holds gridData,
 * gridAdapter, the page cache, the paging fields and the executor. This class sizes the grid,
 * wires the adapter and overrides fetchPage to download, cache and parse one page. Clicking a film
 * opens VodFilmDetailActivity with its brief map, and in records mode a long press offers deleting
 * one record or all. A main-looper handler refreshes a tile when its thumbnail download finishes.
 */
package com.zalvetor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.common.util.Log;
import com.common.util.SerializableMap;
import com.common.util.Toast;
import com.zalvetor.adapter.FilmAdapter;
import com.zalvetor.coredata.CoreData;
import com.zalvetor.coredata.XmlParser;
import com.zalvetor.model.TupleThree;

import dnet.VideoClient;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import tv.newtv.R;

public class VodFilmGridActivity extends BaseGridActivity<FilmAdapter.ViewHolder> {
	public static final String BUNDLE_FILM_URL = "FILM_LIST_URL";
	public static final String BUNDLE_CONTENT_TYPE = "CONTENT_TYPE";

	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending thumbnail messages are dropped so no refresh runs after destroy.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void init() {
		super.init();

		handler = new Handler(getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				if (isDestroyed()) {
					return;
				}

				// A downloaded thumbnail. The refresh is skipped if the page changed and that
				// position now holds a different film.
				if (msg.what == FilmAdapter.MSG_IMAGE_DOWNLOADED) {
					int position = msg.arg1;
					String imgPath = (String) msg.obj;
					Log.i("position " + position + " imgPath " + imgPath);
					// arg1 is the tile position and obj the pic path; a short list or a different
					// pic at that position skips the refresh.
					if (position < gridData.size() && gridData.get(position).get("pic").equals(imgPath)) {
						gridAdapter.notifyItemChanged(position);
					}
				}
			}
		};

		int contentType = getIntent().getIntExtra(BUNDLE_CONTENT_TYPE, 0);      // 0 远程  1 收藏  2 观看记录

		if (contentType == 0) {
			m_vgBottom.setVisibility(View.VISIBLE);
		} else if (contentType == 2) {
			findViewById(R.id.tv_record_hint).setVisibility(View.VISIBLE);
		}

		// Type 0 is 4 by 3; type 1 is 6 by 2 for remote lists and 5 by 2 for favorites and
		// records.
		column = productType == 0 ? 4 : contentType == 0 ? 6 : 5;
		row = productType == 0 ? 3 : 2;

		GridLayoutManager layoutManager = (GridLayoutManager) m_rvContent.getLayoutManager();
		Objects.requireNonNull(layoutManager).setSpanCount(column);

		gridAdapter = new FilmAdapter(gridData, productType, column, row, false, productType == 1 && contentType != 0, handler);
		gridAdapter.setOnItemClickListener(position -> {
			Intent intent = new Intent(this, VodFilmDetailActivity.class);
			intent.putExtra(VodFilmDetailActivity.BUNDLE_PRODUCT_TYPE, productType);
			intent.putExtra(VodFilmDetailActivity.BUNDLE_DB_SOURCE, dbSource);
			intent.putExtra(VodFilmDetailActivity.BUNDLE_FILM_BRIEF_MAP, new SerializableMap(gridData.get(position)));
			startActivity(intent);
		});
		if (contentType == 2) {
			gridAdapter.setOnItemLongClickListener(this::queryAction);
		}
		gridAdapter.setOnItemFocusChangedListener((position, hasFocus) -> {
			if (hasFocus) {
				gridAdapter.setFocusPosition(position);
			} else {
				gridAdapter.setFocusPosition(-1);
			}
		});
		m_rvContent.setAdapter(gridAdapter);

		if (contentType == 0) {
			String firstPageUrl = getIntent().getStringExtra(BUNDLE_FILM_URL);
			// urlBase is the URL up to the last slash, so "a/b/list1.xml" gives "a/b".
			urlBase = firstPageUrl.substring(0, firstPageUrl.lastIndexOf("/"));
			fetchPage(firstPageUrl, 1);
		} else if (contentType == 1) {
			gridData.addAll(CoreData.sqLiteUtil.selectAllFavFilm(dbSource));
		} else if (contentType == 2) {
			// The record list is capped at 48 for type 0 and 50 otherwise, matching the reload in
			// queryAction.
			gridData.addAll(CoreData.sqLiteUtil.selectAllRecord(dbSource, productType == 0 ? 48 : 50));
		}
		// Local lists show a hint when empty; remote lists load later and show no hint.
		if ((contentType == 1 || contentType == 2) && gridData.isEmpty()) {
			findViewById(R.id.tv_hint_no_item).setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void fetchPage(String filmUrl, int page) {
		super.fetchPage(filmUrl, page);

		executorService.submit(() -> {
			String response;
			// A cached page is parsed again without a network call.
			if (mapPageContent.containsKey(page)) {
				response = mapPageContent.get(page);
			} else {
				String url = String.format(Locale.ENGLISH, "%s?name=%s&pass=%s&androidid=%s&lang=%s&ver=%d", CoreData.VODBASE_URL + filmUrl, CoreData.g_account, CoreData.g_password, CoreData.g_mac, "cn", 44070);
				response = VideoClient.icStaticDecode(url);
				Log.i(response);

				if (isDestroyed()) {
					return;
				}

				if (response.startsWith("-") || response.startsWith("+")) {
					runOnUiThread(() -> Toast.showLong(this, getString(R.string.hint_check_network) + response));
					return;
				}

				// Every fetched page is cached. If the user has moved on, this page is kept but
				// not drawn over the current one.
				mapPageContent.put(page, response);

				if (page != currentPage) {
					return;
				}
			}

			TupleThree<List<Map<String, String>>, Integer, Integer> tupleThree = XmlParser.parseThreeLayerXml(response, "Playlist", "film");
			if (tupleThree != null) {
				runOnUiThread(() -> {
					gridData.clear();
					gridData.addAll(tupleThree.u);
					gridAdapter.notifyDataSetChanged();
				});

				// totalPage is set once, from the first page parsed, and the page bar is then
				// refreshed.
				if (totalPage == 0) {
					totalPage = tupleThree.w;
					runOnUiThread(this::updatePage);
				}
			}
		});
	}

	private void queryAction(int position) {
		Toast.showMultiInquiry(this, "", getString(R.string.hint_vod_action), getString(R.string.hint_vod_delete_one), getString(R.string.hint_vod_delete_all), (dialog, which) -> {
			// The first callback deletes this film's record and reloads the list; the second
			// clears all records and empties the grid.
			String filmId = gridData.get(position).get("filmid");
			CoreData.sqLiteUtil.delRecord(dbSource, filmId);

			gridData.clear();
			gridData.addAll(CoreData.sqLiteUtil.selectAllRecord(dbSource, productType == 0 ? 48 : 50));
			gridAdapter.notifyDataSetChanged();
		}, (dialog, which) -> {
			CoreData.sqLiteUtil.clearRecord(dbSource);

			gridData.clear();
			gridAdapter.notifyDataSetChanged();
		});
	}
}
