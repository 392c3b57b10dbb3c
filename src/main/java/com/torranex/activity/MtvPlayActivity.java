/*
 * Runs the song playlist kept in the database. next takes the top row off the playlist, and
 * playSong records it, starts a VOD session in the client from its relay or udp address and points
 * the player at the returned localhost port. The main-thread handler starts playback when it is
 * prepared, drives a once-a-second progress bar, and on completion replays the song or calls next.
 * Taps in the search panel, taps in the playlist and events from the song-request HTTP server all
 * reread the playlist through loadPlaylist. Searches and song fetches run on a thread pool and
 * touch views only through runOnUiThread.
 */
package com.torranex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.c38.iptv.R;
import com.c38.iptv.activity.BasicTransNavActivity;
import com.c38.iptv.databinding.ActivityMtvPlayBinding;
import com.common.util.CommonUtil;
import com.common.util.DisplayHelper;
import com.common.util.Log;
import com.common.util.Toast;
import com.player.Player;
import com.player.Track;
import com.torranex.adapter.KeyboardAdapter;
import com.torranex.adapter.PeopleAdapter;
import com.torranex.adapter.SongAdapter;
import com.torranex.coredata.CommonProcessor;
import com.torranex.coredata.CoreData;
import com.torranex.httpserver.MtvHttpServer;

import com.google.zxing.WriterException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import androidmads.library.qrgenearator.QRGEncoder;
import dnet.ITellMessage;
import dnet.VideoClient;

/**
 * Sings the playlist: the first song plays from the client's local stream, is kept in the play
 * record, and the next one follows at its end; the controls pause, replay, skip, switch between
 * original and accompaniment (the audio tracks), repeat one song and go full screen; the search
 * panel beside the video adds songs.
 */
public class MtvPlayActivity extends BasicTransNavActivity implements ITellMessage {
    /**
     * Seek step for the arrow keys in full screen, in milliseconds.
     */
    private static final int SEEK_STEP_MS = 10000;
    private ActivityMtvPlayBinding binding;
    /**
     * Songs still waiting, in the order the database returns them; the playing song has already
     * been deleted from it.
     */
    private final List<Map<String, String>> playlist = new ArrayList<>();
    private SongAdapter adapterSong;
    /**
     * Null means nothing plays, which lets onPlaylistChanged start a newly added song at once.
     */
    private Map<String, String> playingSong;
    private Player player;
    private Handler handler;
    /**
     * Reposts itself every second; the removeCallbacks before each fresh post keeps only one chain
     * running.
     */
    private Runnable runnableProgress;
    /**
     * Hides the seek indicator; each arrow press reschedules it, so it hides 2 s after the last
     * press.
     */
    private final Runnable runnableHideSeek = () -> binding.vgSeek.setVisibility(View.GONE);
    private boolean repeatOne;
    /**
     * True while the first audio track plays; playSong resets it for each new stream.
     */
    private boolean original = true;
    private boolean fullscreen;
    private final List<Map<String, String>> dataPeople = new ArrayList<>();
    private final List<Map<String, String>> dataSong = new ArrayList<>();
    private final List<Map<String, String>> dataSingerSong = new ArrayList<>();
    private PeopleAdapter adapterPeople;
    private SongAdapter adapterSearchSong, adapterSingerSong;
    /**
     * Text typed on the search keyboard; a background result is shown only while it still matches
     * this.
     */
    private String inputSearch = "";
    /**
     * A cached pool lets searches and song fetches run at the same time.
     */
    private final ExecutorService executorService = Executors.newCachedThreadPool();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMtvPlayBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        handler = new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == Player.MEDIA_PREPARED) {
                    player.play();
                    handler.removeCallbacks(runnableProgress);
                    handler.post(runnableProgress);
                } else if (msg.what == Player.MEDIA_COMPLETE) {
                    // Repeat-one starts the same song again, which also adds another play record.
                    if (repeatOne) playSong();
                    else next();
                } else if (msg.what == PeopleAdapter.MSG_IMAGE_DOWNLOADED) {
                    // arg1 is the position of the singer row whose image has finished downloading.
                    adapterPeople.notifyItemChanged(msg.arg1);
                }
            }
        };
        runnableProgress = () -> {
            // The current time is always in milliseconds, while toSeconds converts the duration
            // according to the decoder; 95,000 ms and 240,000 ms (decoder above 1) become 95 and
            // 240 seconds.
            long current = player.getCurrentTime() / 1000, duration = toSeconds(player.getDuration());
            binding.tvTimeLeft.setText(CommonUtil.formatTime((int) current));
            binding.tvTimeRight.setText(CommonUtil.formatTime((int) duration));
            // The bar works in seconds and is reset to the duration on every tick.
            binding.pbSeek.setMax((int) duration);
            binding.pbSeek.setProgress((int) current);
            handler.postDelayed(runnableProgress, 1000);
        };
        player = Player.create(this, CoreData.videoDecoder, binding.svExo, handler);

        adapterSong = new SongAdapter(playlist, false);
        adapterSong.setOnItemClickListener(pos -> {
            // The tapped song's id goes to updatePlaylistTopIndex with 1; next then stops the
            // current song and plays whatever is first after that update.
            CoreData.sqLiteUtil.updatePlaylistTopIndex(Integer.parseInt(playlist.get(pos).get("id")), 1);
            next();
        });
        binding.rvEpisode.setAdapter(adapterSong);

        binding.vgNext.setOnClickListener(v -> next());
        binding.vgReplay.setOnClickListener(v -> playSong());
        binding.vgPause.setOnClickListener(v -> togglePause());
        binding.vgOriginal.setOnClickListener(v -> toggleOriginal());
        binding.vgPlayMode.setOnClickListener(v -> {
            repeatOne = !repeatOne;
            binding.tvPlayMode.setSelected(repeatOne);
            binding.ivPlayMode.setSelected(repeatOne);
        });
        binding.vgFullscreen.setOnClickListener(v -> toggleFullscreen());
        // the phone's song-request address, as on the home tile; a click opens the playlist
        try {
            // The QR code holds the song-request server's address and port, drawn 72 dp wide in
            // pixels.
            binding.ivQrcode.setImageBitmap(new QRGEncoder(String.format(Locale.ENGLISH, "http://%s:%d", MtvHttpServer.ip,
                    MtvHttpServer.port), null, "TEXT_TYPE", DisplayHelper.dp2px(72.0f)).encodeAsBitmap());
        } catch (WriterException e) {
            // If encoding fails the image stays empty, but clicking it still opens the playlist
            // screen.
            e.printStackTrace();
        }
        binding.ivQrcode.setOnClickListener(v -> startActivity(new Intent(this, MtvPlaylistActivity.class)
                .putExtra(MtvPlaylistActivity.BUNDLE_CAN_SEARCH, true)));
        binding.vgSeek.setVisibility(View.GONE);
        binding.tvFullscreenHint.setVisibility(View.GONE);

        initSearch();
        // Plays the first waiting song, or shows the empty-playlist hint.
        next();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Server events are delivered only between onStart and onStop; any posted while the screen
        // is stopped do not reach it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending runnables go first, because runnableProgress calls the player that is released
        // below.
        handler.removeCallbacksAndMessages(null);
        // shutdown lets running fetches finish; each checks isDestroyed before touching views.
        executorService.shutdown();
        player.stop();
        player.release();
        VideoClient.vodStop();
    }

    @Override
    public void onBackPressed() {
        if (fullscreen) {
            toggleFullscreen();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Outside full screen the arrows go on to super.onKeyDown.
                if (!fullscreen) break;
                // Ten seconds back or ahead of the current time, clamped at zero: from 4,000 ms,
                // left gives -6,000, which is sent as 0.
                long position = player.getCurrentTime() + (keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -SEEK_STEP_MS : SEEK_STEP_MS);
                player.seekTo((int) Math.max(0, position));
                binding.ivSeek.setRotation(keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? 180 : 0);
                binding.vgSeek.setVisibility(View.VISIBLE);
                binding.vgSeek.bringToFront();
                handler.removeCallbacks(runnableHideSeek);
                handler.postDelayed(runnableHideSeek, 2000);
                return true;
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                // In full screen, enter and centre toggle pause; otherwise they go on to
                // super.onKeyDown.
                if (!fullscreen) break;
                togglePause();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void tellMessage(int errCode) {
        // Client messages are only logged here, never shown.
        Log.e("mtv message " + errCode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MtvHttpServer.MessageEvent event) {
        onPlaylistChanged();
    }

    /**
     * Rereads the whole playlist into the adapter's list and shows the first waiting song as the
     * next one. It always hides the empty hint, which next shows again when needed.
     */
    private void loadPlaylist() {
        playlist.clear();
        playlist.addAll(CoreData.sqLiteUtil.selectAllPlaylist());
        adapterSong.notifyDataSetChanged();
        binding.tvPlaylistHint.setVisibility(View.GONE);
        binding.tvNext.setText(playlist.isEmpty() ? "" : playlist.get(0).get("songname"));
    }

    /**
     * Takes the first song off the playlist and plays it; with none left, the hint shows.
     */
    private void next() {
        // The current stream is stopped in both the player and the client before the playlist is
        // read.
        player.stop();
        VideoClient.vodStop();
        loadPlaylist();
        if (playlist.isEmpty()) {
            playingSong = null;
            binding.tvPlaying.setText("");
            binding.tvPlaylistHint.setVisibility(View.VISIBLE);
            return;
        }
        playingSong = playlist.get(0);
        // Deleted by id before it plays, so it no longer appears in the list or as the next song.
        CoreData.sqLiteUtil.delPlaylist(Integer.parseInt(playingSong.get("id")));
        // A second read refreshes the list and the next-song label without the song now playing.
        loadPlaylist();
        playSong();
    }

    private void playSong() {
        // Null after the playlist ran out, so replay and repeat then do nothing.
        if (playingSong == null) return;
        Map<String, String> song = playingSong;
        binding.tvPlaying.setText(song.get("songname") + " - " + song.get("singername"));
        // Every start, replays included, adds a play-record row stamped with the current time.
        CoreData.sqLiteUtil.addRecord(song.get("songnumber"), song.get("filmid"), song.get("songname"), song.get("singername"),
                song.get("languagename"), song.get("description"), song.get("udp"), song.get("relay"), song.get("playurl"),
                song.get("playtag"), song.get("width"), song.get("height"), song.get("duration"), song.get("voicechannel"),
                System.currentTimeMillis());

        player.stop();
        VideoClient.vodStop();
        // The relay address is used when it is present; a null or empty relay falls back to udp.
        String url = TextUtils.isEmpty(song.get("relay")) ? song.get("udp") : song.get("relay");
        // Width and height that are missing or not numbers are passed as 0.
        int port = VideoClient.vodStart(url, "", 0, song.get("voicechannel"), 0, "",
                parse(song.get("width")), parse(song.get("height")), this, 1);
        // The port is the client's local stream; zero or less is an error shown in the toast, and
        // the player stays stopped.
        if (port <= 0) {
            Log.e("vodStart ret=" + port);
            Toast.showLong(this, getString(R.string.hint_server_option_error) + port);
            return;
        }
        // A new stream starts on the first track and unpaused, so the state and pause button are
        // reset.
        original = true;
        binding.tvPause.setSelected(false);
        player.setPlayUrl("http://127.0.0.1:" + port);
        player.start();
    }

    /**
     * Returns the number, or 0 for null or non-numeric text: "720" gives 720 and "" gives 0.
     */
    private static int parse(String number) {
        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void togglePause() {
        // The player and the client's stream are paused or resumed together; the button states
        // then follow the player's state after the call.
        if (player.isPlaying()) {
            player.pause();
            VideoClient.vodPause();
        } else {
            VideoClient.vodResume();
            player.play();
        }
        binding.tvPause.setSelected(!player.isPlaying());
        binding.ivPause.setSelected(!player.isPlaying());
    }

    /**
     * The first audio track is the original singing, the second the accompaniment.
     */
    private void toggleOriginal() {
        List<Track> tracks = player.getAudioTrack();
        // With fewer than two audio tracks there is nothing to switch, and the state is unchanged.
        if (tracks == null || tracks.size() < 2) return;
        original = !original;
        player.setAudioTrack(tracks.get(original ? 0 : 1).trackId);
        // The selected look marks accompaniment.
        binding.tvOriginal.setSelected(!original);
        binding.ivOriginal.setSelected(!original);
    }

    private void toggleFullscreen() {
        // Full screen hides the four side and control panels and shows the hint; meanwhile back
        // leaves full screen and the arrow and centre keys seek and pause.
        fullscreen = !fullscreen;
        int visibility = fullscreen ? View.GONE : View.VISIBLE;
        binding.vgLeft.setVisibility(visibility);
        binding.vgRight.setVisibility(visibility);
        binding.vgControl.setVisibility(visibility);
        binding.vgSearch.setVisibility(visibility);
        binding.tvFullscreenHint.setVisibility(fullscreen ? View.VISIBLE : View.GONE);
    }

    // 搜索 ------------------------------------------------------------------------------------------

    /**
     * The search panel beside the video, as the search screens have it: a pinyin keyboard, the
     * singers and songs found, and a singer's songs; a tapped song toggles in the playlist.
     */
    private void initSearch() {
        // Two icon keys, A to Z, 0 to 9, then the two icon keys again: 40 keys in all.
        List<Map<String, String>> keys = new ArrayList<>();
        keys.add(Collections.singletonMap("icon", "0"));
        keys.add(Collections.singletonMap("icon", "1"));
        for (char c = 'A'; c <= 'Z'; c++) keys.add(Collections.singletonMap("key", String.valueOf(c)));
        for (char c = '0'; c <= '9'; c++) keys.add(Collections.singletonMap("key", String.valueOf(c)));
        keys.add(Collections.singletonMap("icon", "0"));
        keys.add(Collections.singletonMap("icon", "1"));
        KeyboardAdapter keyboard = new KeyboardAdapter(keys, 5, 8);
        keyboard.setOnItemClickListener(pos -> {
            Map<String, String> key = keys.get(pos);
            // A letter or digit key appends to the input, icon "1" clears it, and icon "0" deletes
            // the last character (nothing when empty). Each press searches again, so typing Z then
            // H searches "Z", then "ZH".
            if (key.containsKey("key")) inputSearch += key.get("key");
            else if ("1".equals(key.get("icon"))) inputSearch = "";
            else if (!inputSearch.isEmpty()) inputSearch = inputSearch.substring(0, inputSearch.length() - 1);
            binding.tvInput.setText(inputSearch);
            search(inputSearch);
        });
        binding.rvKeyboard.setAdapter(keyboard);

        // The adapter gets the handler so it can post MSG_IMAGE_DOWNLOADED when a singer image
        // arrives.
        adapterPeople = new PeopleAdapter(dataPeople, 1, 1, true, true, handler);
        adapterPeople.setOnItemClickListener(pos -> showSingerSongs(dataPeople.get(pos)));
        binding.vgSearchAll.rvSinger.setAdapter(adapterPeople);
        adapterSearchSong = new SongAdapter(dataSong, true);
        // Search results pass false, so they may need their details fetched; the singer's songs
        // pass true and are added as they are.
        adapterSearchSong.setOnItemClickListener(pos -> toggleSong(dataSong.get(pos), false));
        binding.vgSearchAll.rvSong.setAdapter(adapterSearchSong);
        adapterSingerSong = new SongAdapter(dataSingerSong, true);
        adapterSingerSong.setOnItemClickListener(pos -> toggleSong(dataSingerSong.get(pos), true));
        binding.vgSearchSingerSong.rvSingerSong.setAdapter(adapterSingerSong);
        binding.vgSearchSingerSong.vgBack.setOnClickListener(v -> showSearchAll(true));
        showSearchAll(true);
        // The panel starts with empty lists and no hint.
        showResult(new ArrayList<>(), new ArrayList<>());
    }

    private void showSearchAll(boolean all) {
        binding.vgSearchAll.getRoot().setVisibility(all ? View.VISIBLE : View.GONE);
        binding.vgSearchSingerSong.getRoot().setVisibility(all ? View.GONE : View.VISIBLE);
    }

    /**
     * The cache first, as the search screens do, then the client's search.
     */
    private void search(String keyword) {
        // An empty keyword, or one whose singer results are cached, is answered from the database
        // at once on the UI thread.
        if (keyword.isEmpty() || CoreData.sqLiteUtil.existSearchPeopleNum(keyword)) {
            showResult(CoreData.sqLiteUtil.selectAllSearchPeople(keyword, null, null), CoreData.sqLiteUtil.selectAllSearchSong(keyword));
            return;
        }
        executorService.submit(() -> {
            // The query carries the account, password and device id from CoreData along with the
            // keyword.
            String response = VideoClient.icSearch(String.format(Locale.ENGLISH, "%s?db=%s&keywords=%s&scope=%d&name=%s&pass=%s&androidid=%s&lang=%s&ver=%d",
                    CoreData.MTVSEARCH_URL, CoreData.MTV_DBSOURCE, keyword, 0, CoreData.g_account, CoreData.g_password, CoreData.g_mac, "cn", 44070));
            if (isDestroyed()) return;
            // A reply starting with "-" or "+" is an error, shown after the network hint.
            if (response.startsWith("-") || response.startsWith("+")) {
                runOnUiThread(() -> Toast.showLong(this, getString(R.string.hint_check_network) + response));
                return;
            }
            List<Map<String, String>> people = new ArrayList<>(), songs = new ArrayList<>();
            // Results are shown only when the string processSearchResult returns equals the
            // current input; a reply whose string differs, such as one for an earlier keyword, is
            // dropped.
            if (CommonProcessor.processSearchResult(response, people, songs).equals(inputSearch))
                runOnUiThread(() -> showResult(people, songs));
        });
    }

    private void showResult(List<Map<String, String>> people, List<Map<String, String>> songs) {
        dataPeople.clear();
        dataPeople.addAll(people);
        adapterPeople.notifyDataSetChanged();
        dataSong.clear();
        dataSong.addAll(songs);
        adapterSearchSong.notifyDataSetChanged();
        binding.vgSearchAll.tvSingerNum.setText(String.format(getString(R.string.txt_mtv_singer_num), people.size()));
        binding.vgSearchAll.tvSongNum.setText(String.format(getString(R.string.txt_mtv_song_num), songs.size()));
        // The no-result hint shows only when something was typed and both lists came back empty.
        binding.vgSearchAll.tvHint.setVisibility(!inputSearch.isEmpty() && people.isEmpty() && songs.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Opens the singer panel and clears it first, so the previous singer's songs never show.
     * Cached songs fill it at once; otherwise they are fetched from the singer's playurl.
     */
    private void showSingerSongs(Map<String, String> people) {
        binding.vgSearchSingerSong.tvSinger.setText(people.get("name"));
        showSearchAll(false);
        dataSingerSong.clear();
        adapterSingerSong.notifyDataSetChanged();
        String id = people.get("id");
        if (CoreData.sqLiteUtil.existSingerSong(id)) {
            dataSingerSong.addAll(CoreData.sqLiteUtil.selectAllSingerSong(id));
            adapterSingerSong.notifyDataSetChanged();
            return;
        }
        executorService.submit(() -> {
            String response = VideoClient.icStaticDecode(String.format(Locale.ENGLISH, "%s?name=%s&pass=%s&androidid=%s&lang=%s&ver=%d",
                    CoreData.MTVBASE_URL + people.get("playurl"), CoreData.g_account, CoreData.g_password, CoreData.g_mac, "cn", 44070));
            // An error reply leaves the list empty without a message.
            if (isDestroyed() || response.startsWith("-") || response.startsWith("+")) return;
            List<Map<String, String>> songs = CommonProcessor.processSingerSong(response, id);
            // A null result leaves the list empty.
            if (songs != null) runOnUiThread(() -> {
                dataSingerSong.addAll(songs);
                adapterSingerSong.notifyDataSetChanged();
            });
        });
    }

    /**
     * A song of the playlist leaves it; another joins it, from the singer's songs at once, else
     * from the cache or, the first time, its details fetched by play id.
     */
    private void toggleSong(Map<String, String> song, boolean complete) {
        String number = song.get("songnumber");
        // Membership is checked by songnumber, so a song already waiting is removed instead of
        // added twice.
        if (CoreData.sqLiteUtil.existPlaylist(number)) {
            CoreData.sqLiteUtil.delPlaylist(number);
        } else if (complete || CoreData.sqLiteUtil.existSingleSong(number)) {
            // A complete song already has every field; other songs use the cached single-song row.
            CommonProcessor.addPlaylist(complete ? song : CoreData.sqLiteUtil.selectSingleSong(number), false, System.currentTimeMillis());
        } else {
            // The first tap on an uncached song fetches it by playid. The playlist is reloaded
            // only if processSingleSong, given the reply and true, returns true, so nothing
            // appears until the reply arrives.
            executorService.submit(() -> {
                String response = VideoClient.icStaticDecode(String.format(Locale.ENGLISH, "%s?name=%s&pass=%s&androidid=%s&lang=%s&ver=%d",
                        CoreData.MTVBASE_URL + song.get("playid"), CoreData.g_account, CoreData.g_password, CoreData.g_mac, "cn", 44070));
                if (!isDestroyed() && !response.startsWith("-") && !response.startsWith("+") && CommonProcessor.processSingleSong(response, true))
                    runOnUiThread(this::onPlaylistChanged);
            });
            // Returns here because nothing has changed yet; the fetch refreshes the playlist
            // itself.
            return;
        }
        onPlaylistChanged();
    }

    /**
     * Rereads the playlist and redraws the search and singer song lists.
     */
    private void onPlaylistChanged() {
        loadPlaylist();
        adapterSearchSong.notifyDataSetChanged();
        adapterSingerSong.notifyDataSetChanged();
        // When idle, for example after the last song has ended, a newly added song starts at once.
        if (playingSong == null) next();
    }

    /**
     * The system and mpv players give the duration in seconds, the others in milliseconds; all
     * give the current time in milliseconds.
     */
    private long toSeconds(long time) {
        // Decoder values 0 and 1 pass unchanged; any other divides by 1000, so 240,000 becomes
        // 240.
        return CoreData.videoDecoder <= 1 ? time : time / 1000;
    }
}
