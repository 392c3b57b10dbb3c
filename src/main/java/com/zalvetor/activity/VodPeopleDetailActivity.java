/*
 * Shows one person's details from a map passed in the intent: name, birth, height and size text, a
 * circular poster, a favourite toggle and a button that opens that person's film list. The poster
 * is taken from the app's files directory when it is already there; otherwise it is downloaded
 * over UDP. The download then posts a message to a main-looper handler, which calls updatePoster
 * again so the file now present is shown. Favourite changes are sent to the server on a cached
 * thread pool, and the reply is only logged.
 */
package com.zalvetor.activity;

import com.c38.iptv.activity.BasicTransNavActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.common.util.DownloadHelper;
import com.common.util.Log;
import com.common.util.SerializableMap;
import com.zalvetor.coredata.CoreData;

import dnet.VideoClient;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tv.newtv.R;

public class VodPeopleDetailActivity extends BasicTransNavActivity {

    public static final String BUNDLE_PEOPLE_MAP = "PEOPLE_MAP";

    /**
     * Person fields from the SerializableMap extra; "id" identifies the person in favourite
     * uploads.
     */
    private Map<String, String> mapActress;
    private String peopleId;
    /**
     * Local favourite flag; it starts false and is flipped on each click without reading the
     * server's reply.
     */
    private boolean isFav = false;

    public static final int MSG_IMAGE_DOWNLOADED = 1;
    private ExecutorService executorService;
    private Handler handler;

    private ImageView m_ivFav;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vod_people_detail);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        executorService.shutdown();
    }

    private void init() {
        // The extras must hold a SerializableMap under PEOPLE_MAP; a missing bundle or entry
        // throws here.
        mapActress = ((SerializableMap) getIntent().getExtras().getSerializable(BUNDLE_PEOPLE_MAP)).getMap();
        peopleId = mapActress.get("id");

        m_ivFav = findViewById(R.id.iv_fav);
        ViewGroup vgFav = findViewById(R.id.vg_fav);
        if (isFav) {
            m_ivFav.setImageResource(R.drawable.fav);
        }
        vgFav.setOnClickListener(view -> {
            isFav = !isFav;
            m_ivFav.setImageResource(isFav ? R.drawable.fav : R.drawable.not_fav);

            // The operation follows the state after the toggle, so a click that turns the flag on
            // sends "add".
            String op = isFav ? "add" : "remove";
            // Runs off the UI thread; the person id is URI-encoded in the query, while the account
            // fields are inserted as they are.
            executorService.submit(() -> {
                // 上传收藏状态到 server
                String metaUrl = String.format(Locale.ENGLISH,
                        "%s?which=%d&side=%s&type=talent&op=%s&id=%s&name=%s&pass=%s&androidid=%s&lang=%s&ver=%d",
                        CoreData.VODPDATA_URL, 1, "upload",
                        op, Uri.encode(peopleId),
                        CoreData.g_account, CoreData.g_password, CoreData.g_mac, "cn", 44070);
                String xmlUpload = VideoClient.icPData(metaUrl, 1);
                Log.i("Vod upload fav " + xmlUpload);
            });
        });

        ViewGroup vgPlay = findViewById(R.id.vg_play);
        vgPlay.setOnClickListener(view -> {
            String filmUrl = mapActress.get("filmurl");
            Intent i = new Intent(this, VodFilmGridActivity.class);
            // Only the film URL is forwarded; product type and database source are not passed to
            // the film grid.
            i.putExtra(VodFilmGridActivity.BUNDLE_FILM_URL, filmUrl);
            startActivity(i);
        });

        TextView tvName = findViewById(R.id.tv_name);
        tvName.setText(mapActress.get("name"));
        TextView tvBirth = findViewById(R.id.tv_birth);
        tvBirth.setText(mapActress.get("birth"));
        TextView tvHeight = findViewById(R.id.tv_height);
        tvHeight.setText(mapActress.get("height"));
        TextView tvSize = findViewById(R.id.tv_size);
        tvSize.setText(mapActress.get("size"));

        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                if (isDestroyed())
                    return;
                if (msg.what == MSG_IMAGE_DOWNLOADED) {
                    String imgPath = (String) msg.obj;
                    updatePoster(imgPath);
                }
            }
        };

        // handler 必须先创建，下载海报时要用
        String posterUrl = mapActress.get("pic");
        updatePoster(posterUrl);

        // Created after the first updatePoster call, which does not use it; the favourite click
        // handler submits to it later.
        executorService = Executors.newCachedThreadPool();
    }

    private void updatePoster(String posterUrl) {
        // A missing or empty "pic" leaves the poster view unchanged.
        if (TextUtils.isEmpty(posterUrl))
            return;
        ImageView ivPoster = findViewById(R.id.iv_poster);
        String url = CoreData.VODBASE_URL + posterUrl;
        File filesDir = ivPoster.getContext().getFilesDir();
        // The relative poster path serves as both the URL suffix and the cache location, so
        // "p/1.jpg" is downloaded from VODBASE_URL + "p/1.jpg" into filesDir/p/1.jpg.
        File file = new File(filesDir, posterUrl);
        // A path that resolves outside filesDir, for example through "..", is neither loaded nor
        // downloaded.
        if (!isInsideDir(filesDir, file))
            return;
        if (file.exists()) {
            Glide
                    .with(ivPoster.getContext())
                    .load(file)
                    .circleCrop()
                    .into(ivPoster);
        }
        else {
            // The message carries the relative poster path, so the handler can pass it straight
            // back to updatePoster.
            Message msg = handler.obtainMessage(MSG_IMAGE_DOWNLOADED, 0, 0, posterUrl);
            DownloadHelper.downloadFileByUdp(url, file, handler, msg);
        }
    }

    private static boolean isInsideDir(File dir, File file) {
        try {
            // Appending the separator keeps a sibling such as "/data/files2/x" from matching the
            // base "/data/files/"; a canonicalisation failure counts as outside.
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }
}
