/*
 * Shows one film's detail page. It takes a brief map from the intent, fetches and parses the full
 * play info on a background executor, then fills the title, cast, description and poster on the UI
 * thread. Product type 0 shows a single play button, while type 1 hides it and lists episodes in a
 * grid, restoring the last watched episode from the local database. Favorite taps write the local
 * database at once and queue an upload to the server. Playback starts VodPlayActivity with request
 * code 1, and onActivityResult moves the episode highlight to the position it returns.
 */
package com.zalvetor.activity;

import com.c38.iptv.activity.BasicTransNavActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.common.util.CommonUtil;
import com.common.util.DownloadHelper;
import com.common.util.Log;
import com.common.util.SerializableMap;
import com.common.util.Toast;
import com.zalvetor.adapter.EpisodeAdapter;
import com.zalvetor.coredata.CoreData;
import com.zalvetor.coredata.XmlParser;
import com.zalvetor.model.TupleThree;

import dnet.VideoClient;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tv.newtv.R;

public class VodFilmDetailActivity extends BasicTransNavActivity {
	public static final String BUNDLE_PRODUCT_TYPE = "PRODUCT_TYPE";
	public static final String BUNDLE_DB_SOURCE = "DB_SOURCE";
	public static final String BUNDLE_FILM_BRIEF_MAP = "FILM_BRIEF_MAP";

	/**
	 * Sent by the poster download with the poster path in obj; handleMessage then calls
	 * updatePoster again.
	 */
	public static final int MSG_IMAGE_DOWNLOADED = 1;	// 图片已下载

	private String dbSource;
	/**
	 * 0 picks the cr layout and source tag and any other value picks hwk; episode code runs only
	 * when it is 1.
	 */
	private int productType;

	private Map<String, String> mapFilmBrief;
	/**
	 * Stays null until the background fetch parses a film entry, and it is assigned from that
	 * worker thread.
	 */
	private Map<String, String> mapFilmDetail;
	private String filmId;

	private RecyclerView m_rvEpisode;

	private boolean isFav;

	private final List<Map<String, String>> listEpisode = new ArrayList<>();
	private EpisodeAdapter episodeAdapter;
	/**
	 * Index of the episode from watch history; toPlay passes a resume percent only for this
	 * episode.
	 */
	private int lastEpisodePosition;
	/**
	 * -1 means no episode has been highlighted yet, so there is nothing to clear.
	 */
	private int currentEpisodePosition = -1;

	private ExecutorService executorService;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		productType = getIntent().getIntExtra(BUNDLE_PRODUCT_TYPE, 0);
		dbSource = getIntent().getStringExtra(BUNDLE_DB_SOURCE);

		setContentView(productType == 0 ? R.layout.activity_vod_film_detail_cr : R.layout.activity_vod_film_detail_hwk);

		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Dropping pending messages stops poster callbacks after destroy; shutdown lets running
		// tasks finish, and those tasks check isDestroyed before touching views.
		handler.removeCallbacksAndMessages(null);
		executorService.shutdown();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 matches startActivityForResult in toPlay; a missing position extra counts
		// as episode 0.
		if (resultCode == RESULT_OK && requestCode == 1) {
			if (data != null) {
				int position = data.getIntExtra("EPISODE_POSITION", 0);
				if (position != currentEpisodePosition) {
					if (currentEpisodePosition != -1) {
						// The previously current episode loses its highlight before moving to the
						// new one.
						episodeAdapter.notifyItemChanged(currentEpisodePosition, EpisodeAdapter.PAYLOAD_UPDATE_LOSE_SELECT);
					}
					currentEpisodePosition = position;
					updateEpisode(currentEpisodePosition);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void init() {
		// The intent must carry the brief map; its filmid, title, pic and playid keys are read
		// here and in toPlay.
		mapFilmBrief = ((SerializableMap) getIntent().getExtras().getSerializable(BUNDLE_FILM_BRIEF_MAP)).getMap();
		filmId = mapFilmBrief.get("filmid");

		isFav = CoreData.sqLiteUtil.existFavFilm(dbSource, filmId);

		ImageView ivFav = findViewById(R.id.iv_fav);
		ViewGroup vgFav = findViewById(R.id.vg_fav);
		if (isFav) {
			ivFav.setImageResource(R.drawable.fav);
		}
		// mapFilmDetail is set only after the background fetch parses a film entry. A tap before
		// that, or after a failed fetch, saves the brief's fields alone.
		vgFav.setOnClickListener(v -> {
			isFav = !isFav;
			ivFav.setImageResource(isFav ? R.drawable.fav : R.drawable.not_fav);

			if (isFav) {
				// Remark and type fall back to empty strings when no detail has been parsed.
				String remark = mapFilmDetail != null && mapFilmDetail.containsKey("remark") ? mapFilmDetail.get("remark") : "";
				String type = mapFilmDetail != null && mapFilmDetail.containsKey("type") ? mapFilmDetail.get("type") : "";
				CoreData.sqLiteUtil.addFavFilm(dbSource, productType, filmId, mapFilmBrief.get("title"), mapFilmBrief.get("pic"), mapFilmBrief.get("playid"), remark, type, System.currentTimeMillis());
			} else {
				CoreData.sqLiteUtil.delFavFilm(dbSource, filmId);
			}

			String source;
			if (mapFilmDetail != null && mapFilmDetail.containsKey("source")) {
				source = mapFilmDetail.get("source");
			} else {
				// Without a parsed source the branch defaults to the product's own tag.
				source = productType == 0 ? "cr" : "hwk";
			}

			// isFav is read when the task is queued, so two quick taps upload both ops.
			String op = isFav ? "add" : "remove";
			executorService.submit(() -> {
				// 上传收藏到服务器
				String upload = String.format(Locale.ENGLISH, "%s?which=1&side=upload&type=vod&db=%s&source=%s&branch=%s&op=%s&id=%s&name=%s&pass=%s&androidid=%s&lang=%s&ver=%d", CoreData.VODPDATA_URL, dbSource, productType == 0 ? "cr" : "hwk", Uri.encode(source), op, Uri.encode(filmId), CoreData.g_account, CoreData.g_password, CoreData.g_mac, "cn", 44070);
				Log.i("Vod upload fav " + VideoClient.icPData(upload, 1));
			});
		});

		ViewGroup vgPlay = findViewById(R.id.vg_play);
		vgPlay.setOnClickListener(v -> toPlay(0));

		m_rvEpisode = findViewById(R.id.rv_episode);
		// Only type 1 builds the episode adapter; updateEpisode and the episode parts of toPlay
		// run only for type 1 and rely on it.
		if (productType == 1) {
			episodeAdapter = new EpisodeAdapter(listEpisode, 6);
			episodeAdapter.setOnItemClickListener(this::toPlay);
			// Focus alone moves currentEpisodePosition, so the next selection change clears the
			// highlight from the last focused item.
			episodeAdapter.setOnItemFocusChangedListener((position, hasFocus) -> currentEpisodePosition = position);
			m_rvEpisode.setAdapter(episodeAdapter);
		}

		executorService = Executors.newCachedThreadPool();
		executorService.submit(() -> {
			String playId = mapFilmBrief.get("playid");
			Log.i(playId);
			String url = String.format(Locale.ENGLISH, "%s?name=%s&pass=%s&androidid=%s&lang=%s&ver=%d", CoreData.VODBASE_URL + playId, CoreData.g_account, CoreData.g_password, CoreData.g_mac, "cn", 44070);
			String response = VideoClient.icStaticDecode(url);
			Log.i(response);

			// The network call can block past the activity's life, so views are left alone once it
			// is destroyed.
			if (isDestroyed()) {
				return;
			}

			// A reply that starts with '-' or '+' is treated as an error code and added to the
			// network hint toast.
			if (response.startsWith("-") || response.startsWith("+")) {
				runOnUiThread(() -> Toast.showLong(this, getString(R.string.hint_check_network) + response));
				return;
			}

			TupleThree<List<Map<String, String>>, Integer, Integer> tupleThree = XmlParser.parseThreeLayerXml(response, "PlayInfo", "film");
			if (tupleThree != null) {
				for (Map<String, String> map : tupleThree.u) {
					mapFilmDetail = map;
					if (productType == 1) {
						// Type 1 builds its description from labelled director, type, area and
						// year lines plus the content text; type 0 uses the parsed description as
						// is.
						String description = String.format("%s%s\n%s%s\n%s%s\n%s%s\n%s", getString(R.string.txt_vod_director), mapFilmDetail.get("director"), getString(R.string.txt_vod_type), mapFilmDetail.get("type"), getString(R.string.txt_vod_area), mapFilmDetail.get("area"), getString(R.string.txt_vod_year), mapFilmDetail.get("year"), mapFilmDetail.get("content"));
						mapFilmDetail.put("description", description);
					}
					runOnUiThread(this::updateView);
					// only the first film entry is used
					break;
				}
			}

			if (productType == 1) {
				List<Map<String, String>> episodes = XmlParser.parseFourLayerXml(response, "PlayInfo", "playurl", "playid");
				if (episodes != null) {
					runOnUiThread(() -> {
						// Both runOnUiThread calls come from this worker in order, so the list is
						// filled before updateEpisode scrolls.
						listEpisode.addAll(episodes);
						episodeAdapter.notifyDataSetChanged();
					});

					// The database read stays on the worker; the saved index also becomes the
					// current episode.
					lastEpisodePosition = CoreData.sqLiteUtil.getEpisodeWatched(dbSource, filmId);
					Log.i("lastEpisodePosition " + lastEpisodePosition);
					currentEpisodePosition = lastEpisodePosition;
					runOnUiThread(() -> updateEpisode(lastEpisodePosition));
				}
			}
		});

		// Built on the main thread inside init, so it exists before any posted updateView reaches
		// updatePoster.
		handler = new Handler(getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				if (isDestroyed()) {
					return;
				}

				if (msg.what == MSG_IMAGE_DOWNLOADED) {
					String posterPath = (String) msg.obj;
					updatePoster(posterPath);
				}
			}
		};
	}

	private void updateView() {
		findViewById(R.id.vg_control).setVisibility(View.VISIBLE);

		TextView tvTitle = findViewById(R.id.tv_title);
		tvTitle.setText(mapFilmDetail.get("title"));

		TextView tvActor = findViewById(R.id.tv_actor);
		// Type 0 stores the cast under actress and type 1 under actor.
		tvActor.setText(mapFilmDetail.get(productType == 0 ? "actress" : "actor"));

		TextView tvDescription = findViewById(R.id.tv_description);
		tvDescription.setText(mapFilmDetail.get("description"));

		ViewGroup vgPlay = findViewById(R.id.vg_play);
		if (productType == 0) {
			vgPlay.requestFocus();
		} else if (productType == 1) {
			// Type 1 hides the play button because episodes are started from the grid.
			vgPlay.setVisibility(View.GONE);
		}

		updatePoster(mapFilmDetail.get("pic"));
	}

	private void updatePoster(String posterPath) {
		if (TextUtils.isEmpty(posterPath)) {
			return;
		}

		ImageView ivPoster = findViewById(R.id.iv_poster);
		// The same relative path gives both the server URL and the local cache file under
		// filesDir.
		String posterUrl = CoreData.VODBASE_URL + posterPath;
		File filesDir = ivPoster.getContext().getFilesDir();
		File imgFile = new File(filesDir, posterPath);
		// A path such as "../x" that resolves outside filesDir is dropped.
		if (!isInsideDir(filesDir, imgFile)) {
			return;
		}

		if (imgFile.exists()) {
			if (productType == 0) {
				float aspectRatio = CommonUtil.getImageAspectRatio(imgFile.getAbsolutePath());
				// Only type 0 measures the cached image; a ratio under 1.25 switches to
				// FIT_CENTER.
				if (aspectRatio < 1.25f) {
					ivPoster.setScaleType(ImageView.ScaleType.FIT_CENTER);
				}
			}
			Glide.with(ivPoster.getContext()).load(imgFile).into(ivPoster);
		} else {
			Message msg = handler.obtainMessage(MSG_IMAGE_DOWNLOADED, 0, 0, posterPath);
			DownloadHelper.downloadFileByUdp(posterUrl, imgFile, handler, msg);
		}
	}

	/**
	 * Compares canonical paths, so ".." and symlinks are resolved first; the trailing separator
	 * stops base "/data/files" from matching "/data/files2/a.jpg". An IOException counts as
	 * outside.
	 */
	private static boolean isInsideDir(File dir, File file) {
		try {
			String base = dir.getCanonicalPath();
			String path = file.getCanonicalPath();
			return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	private void updateEpisode(int position) {
		// The layout manager must be the GridLayoutManager from the layout. The scroll at 100 ms
		// comes before the focus and select payloads at 160 ms, so the item is bound when they
		// arrive.
		m_rvEpisode.postDelayed(() -> ((GridLayoutManager) Objects.requireNonNull(m_rvEpisode.getLayoutManager())).scrollToPositionWithOffset(position, 0), 100);

		m_rvEpisode.postDelayed(() -> {
			episodeAdapter.notifyItemChanged(position, EpisodeAdapter.PAYLOAD_UPDATE_GET_FOCUS);
			episodeAdapter.notifyItemChanged(position, EpisodeAdapter.PAYLOAD_UPDATE_GET_SELECT);
			episodeAdapter.setCurrentPosition(position);
		}, 160);
	}

	/**
	 * The play button passes position 0.
	 */
	private void toPlay(int position) {
		Intent intent = new Intent(this, VodPlayActivity.class);
		intent.putExtra("PRODUCT_TYPE", productType);
		intent.putExtra("DB_SOURCE", dbSource);
		intent.putExtra("FILM_DETAIL_MAP", new SerializableMap(mapFilmDetail));
		intent.putExtra("FILM_ID", filmId);
		intent.putExtra("PLAY_ID", mapFilmBrief.get("playid"));
		if (productType == 1) {
			// At most 100 episodes are sent, starting at position. With 250 episodes and position
			// 180 the end becomes 280, is clamped to 250, and 70 are passed; EPISODE_POSITION
			// keeps the absolute index 180.
			int endPosition = position + 100;
			endPosition = endPosition > listEpisode.size() ? listEpisode.size() : endPosition;
			intent.putExtra("EPISODE_LIST", (Serializable) new ArrayList<>(listEpisode.subList(position, endPosition)));
			intent.putExtra("EPISODE_POSITION", position);

			// The highlight moves only when there is more than one episode.
			if (listEpisode.size() > 1) {
				if (currentEpisodePosition != -1) {
					episodeAdapter.notifyItemChanged(currentEpisodePosition, EpisodeAdapter.PAYLOAD_UPDATE_LOSE_SELECT);
				}
				currentEpisodePosition = position;
				episodeAdapter.notifyItemChanged(currentEpisodePosition, EpisodeAdapter.PAYLOAD_UPDATE_GET_SELECT);
				episodeAdapter.setCurrentPosition(currentEpisodePosition);
			}
		}

		int percent = CoreData.sqLiteUtil.getPercent(dbSource, filmId);
		// A saved progress of 99 percent or more counts as finished, so playback restarts at 0.
		if (percent >= 99) {
			percent = 0;
		}
		// For type 1 only the last watched episode resumes; any other episode starts at 0.
		intent.putExtra("PERCENT", (productType == 1 && position != lastEpisodePosition) ? 0 : percent);

		startActivityForResult(intent, 1);
	}
}
