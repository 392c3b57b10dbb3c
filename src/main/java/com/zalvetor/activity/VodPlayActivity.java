package com.zalvetor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import com.c38.iptv.activity.BasicTransNavActivity;
import com.c38.iptv.databinding.ActivityVodPlayBinding;
import com.common.util.CommonUtil;
import com.common.util.Log;
import com.common.util.SerializableMap;
import com.player.Player;
import com.zalvetor.coredata.CoreData;
import com.zalvetor.httpserver.VodHttpServer;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Plays a film, or an episode and the ones after it, from the m3u8 that VodHttpServer serves for
 * a signed local URL; the history keeps the film with its percent and episode.
 */
public class VodPlayActivity extends BasicTransNavActivity {
    /**
     * Milliseconds moved by each left or right key, so 10 seconds.
     */
    private static final int SEEK_STEP_MS = 10000;
    private ActivityVodPlayBinding binding;
    private int productType;
    private String dbSource;
    private String filmId;
    /**
     * Only stored in the history record that onCreate adds.
     */
    private String playId;
    private Map<String, String> mapFilmDetail;
    private String remark;
    /**
     * Null for a single film; otherwise play walks it from index 0 up.
     */
    private List<Map<String, String>> listEpisode;
    private int episodeIndex;
    /**
     * Offset added to episodeIndex in every saved record and in the returned result.
     */
    private int firstEpisodePosition;
    /**
     * Resume point in percent, used by the first MEDIA_PREPARED only and then zeroed.
     */
    private int percent;
    private Player player;
    private Handler handler;
    private Runnable runnableProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityVodPlayBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Intent intent = getIntent();
        productType = intent.getIntExtra("PRODUCT_TYPE", 0);
        dbSource = intent.getStringExtra("DB_SOURCE");
        filmId = intent.getStringExtra("FILM_ID");
        playId = intent.getStringExtra("PLAY_ID");
        // The intent must carry FILM_DETAIL_MAP, or getMap is called on null and onCreate throws.
        mapFilmDetail = ((SerializableMap<String, String>) intent.getSerializableExtra("FILM_DETAIL_MAP")).getMap();
        listEpisode = (List<Map<String, String>>) intent.getSerializableExtra("EPISODE_LIST");
        firstEpisodePosition = intent.getIntExtra("EPISODE_POSITION", 0);
        percent = intent.getIntExtra("PERCENT", 0);

        handler = new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == Player.MEDIA_PREPARED) {
                    player.play();
                    // Duration in seconds × 10 × percent is milliseconds at that percent: 3600 s
                    // at 25 gives 900000 ms, a quarter of the way in.
                    if (percent > 0) player.seekTo((int) (toSeconds(player.getDuration()) * 10 * percent));
                    // Zeroed so that later episodes prepared by play start from their beginning.
                    percent = 0;
                    binding.panelSpeed.setVisibility(View.GONE);
                    // Removing before posting keeps a single progress loop running when an episode
                    // is prepared again.
                    handler.removeCallbacks(runnableProgress);
                    handler.post(runnableProgress);
                } else if (msg.what == Player.MEDIA_COMPLETE) {
                    saveRecord(100);
                    // Moves on while a next episode exists; after the last one, or for a single
                    // film, the result is set and the screen closes.
                    if (listEpisode != null && episodeIndex + 1 < listEpisode.size()) {
                        episodeIndex++;
                        play();
                    } else {
                        setEpisodeResult();
                        finish();
                    }
                }
            }
        };
        runnableProgress = () -> {
            // Both values are in seconds here, since getCurrentTime is always in milliseconds.
            long duration = toSeconds(player.getDuration()), current = player.getCurrentTime() / 1000;
            binding.tvLeft.setText(CommonUtil.formatTime((int) current));
            binding.tvRight.setText(CommonUtil.formatTime((int) duration));
            binding.seekBar.setMax((int) duration);
            binding.seekBar.setProgress((int) current);
            // The guard skips saving while the duration is still 0. For example, 90 s of 3600 s
            // saves 90*100/3600 = 2 with integer division.
            if (duration > 0) saveRecord((int) (current * 100 / duration));
            handler.postDelayed(runnableProgress, 1000);
        };

        // The array order must match CoreData.videoDecoder's values 0 to 3, because that value
        // indexes it; the same value picks the Player.
        SurfaceView[] surfaces = {binding.svSystem, binding.svMpv, binding.svExo, binding.svVlc};
        for (SurfaceView surface : surfaces) surface.setVisibility(View.GONE);
        SurfaceView surface = surfaces[CoreData.videoDecoder];
        surface.setVisibility(View.VISIBLE);
        player = Player.create(this, CoreData.videoDecoder, surface, handler);

        remark = mapFilmDetail.containsKey("remark") ? mapFilmDetail.get("remark") : "";
        // The record is added with the starting percent and position before anything plays, and
        // later progress only updates it.
        CoreData.sqLiteUtil.addRecord(dbSource, productType, filmId, mapFilmDetail.get("title"), mapFilmDetail.get("pic"), playId,
                remark, mapFilmDetail.containsKey("type") ? mapFilmDetail.get("type") : "", percent, firstEpisodePosition, System.currentTimeMillis());
        play();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Callbacks go first so that the progress runnable cannot read a stopped or released
        // player.
        handler.removeCallbacksAndMessages(null);
        player.stop();
        player.release();
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super finishes the activity, or it would not reach the
        // caller.
        setEpisodeResult();
        super.onBackPressed();
    }

    /**
     * With episodes, the detail screen is told which one was played last.
     */
    private void setEpisodeResult() {
        if (listEpisode != null) {
            // With firstEpisodePosition 3 and episodeIndex 2, the caller gets position 5.
            setResult(RESULT_OK, new Intent().putExtra("EPISODE_POSITION", firstEpisodePosition + episodeIndex));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                if (player.isPlaying()) player.pause();
                else player.play();
                // The control panel is shown on every toggle and the key is consumed.
                binding.panelControl.setVisibility(View.VISIBLE);
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                long position = player.getCurrentTime() + (keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -SEEK_STEP_MS : SEEK_STEP_MS);
                // Only the lower end is clamped: 4000 ms minus the step gives -6000, which becomes
                // 0.
                player.seekTo((int) Math.max(0, position));
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The system and mpv players give the duration in seconds, the others in milliseconds; all
     * give the current time in milliseconds.
     */
    private long toSeconds(long time) {
        // Decoders 0 and 1 already report seconds and pass through; the others are divided by
        // 1000.
        return CoreData.videoDecoder <= 1 ? time : time / 1000;
    }

    private void saveRecord(int percent) {
        CoreData.sqLiteUtil.updateRecord(dbSource, filmId, percent, firstEpisodePosition + episodeIndex,
                remark, System.currentTimeMillis());
    }

    private void play() {
        Map<String, String> item = listEpisode == null ? mapFilmDetail : listEpisode.get(episodeIndex);
        // For episodes the title shows the film's title followed by the episode's playname.
        binding.tvTitle.setText(listEpisode == null ? mapFilmDetail.get("title")
                : mapFilmDetail.get("title") + " " + item.get("playname"));
        // The speed panel stays visible until MEDIA_PREPARED hides it.
        binding.panelSpeed.setVisibility(View.VISIBLE);
        // The progress loop stops while switching items, so the old item's times are not saved
        // against the new index.
        handler.removeCallbacks(runnableProgress);
        player.stop();
        // The item's url is used as a path right after the port in the signed address, so it has
        // to begin with a slash.
        player.setPlayUrl(signedUrl(item.get("url")));
        player.start();
    }

    /**
     * The local address of VodHttpServer for a path, signed with four random numbers the way the
     * server checks it.
     */
    static String signedUrl(String path) {
        Random random = new Random();
        int p0, p1, p2, p3, mixed;
        do {
            p0 = random.nextInt(1000);
            p1 = random.nextInt(1000);
            p2 = random.nextInt(1000);
            p3 = random.nextInt(1000);
            // Four numbers from 0 to 999 are drawn again until the server's mixing gives a
            // non-zero value.
            mixed = VodHttpServer.getMixedNumber(p0, p1, p2, p3);
        } while (mixed == 0);
        // s is the MD5 hash of the mixed number's decimal text, and p0 to p3 go in the query so
        // the server can recompute it.
        String url = String.format(Locale.ENGLISH, "http://127.0.0.1:%d%s?p0=%d&p1=%d&p2=%d&p3=%d&s=%s",
                VodHttpServer.port, path, p0, p1, p2, p3, VodHttpServer.getMD5Hash(String.valueOf(mixed)));
        Log.i(url);
        return url;
    }
}
