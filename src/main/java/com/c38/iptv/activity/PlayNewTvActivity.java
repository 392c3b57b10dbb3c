/*
 * Plays live channels full screen. onCreate builds the player for the current decoder setting,
 * fills the category and channel lists from ChannelData, starts an EPG download and a
 * once-a-second download-speed readout, then plays the first channel of the first non-empty
 * category. Each play call stops the player and the client's HLS session, starts a new session for
 * the channel and points the player at the returned localhost port; the main-thread handler starts
 * playback once the player reports it is prepared. playingCategory tracks what plays and
 * categoryAdapter's position tracks what the menu shows, so the two can differ.
 */
package com.c38.iptv.activity;

import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import com.c38.iptv.R;
import com.c38.iptv.adapter.CategoryAdapter;
import com.c38.iptv.adapter.ChannelAdapterWithEpg;
import com.c38.iptv.coredata.ChannelData;
import com.c38.iptv.coredata.CoreData;
import com.c38.iptv.coredata.XmlParser;
import com.c38.iptv.databinding.ActivityPlayNewtvBinding;
import com.c38.iptv.databinding.LayoutInfoBinding;
import com.c38.iptv.model.Category;
import com.c38.iptv.model.Channel;
import com.common.util.HttpHelper;
import com.common.util.Log;
import com.common.util.SettingUtil;
import com.common.util.Toast;
import com.player.Player;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import dnet.ITellMessage;
import dnet.VideoClient;

/**
 * Live TV: the categories and their channels (with EPG) in the menu, the chosen channel played
 * from the client's local HLS stream by the player of the decoder setting.
 */
public class PlayNewTvActivity extends BasicTransNavActivity implements ITellMessage {
    private ActivityPlayNewtvBinding binding;
    /**
     * Channels of the category shown in the menu, refilled by showCategory; channelAdapter holds
     * this same list, so it is changed in place and followed by a notify.
     */
    private final List<Channel> channels = new ArrayList<>();
    private CategoryAdapter categoryAdapter;
    private ChannelAdapterWithEpg channelAdapter;
    /**
     * Category the channel keys step through and whose order gives the channel number; it must be
     * set before play runs, since play reads it.
     */
    private Category playingCategory;
    /**
     * Last channel passed to play; it is null before the first play, and indexOf(null) then gives
     * -1, meaning no highlighted row.
     */
    private Channel playingChannel;
    private Player player;
    private Handler handler;
    private ExecutorService executorService;
    private ScheduledExecutorService scheduledExecutorService;
    private ScheduledFuture<?> speedFuture;
    /**
     * Device-wide received bytes at the last sample; each second the new total minus this gives
     * the rate, e.g. 1,500,000 then 2,700,000 bytes shows 1200 KB/s.
     */
    private long rxBytes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPlayNewtvBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Shared by the player and channelAdapter. MEDIA_PREPARED starts playback and hides the
        // speed panel. A favourite toggle re-lists the shown category only when that category is
        // the favourites one, so the channel appears or disappears at once.
        handler = new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == Player.MEDIA_PREPARED) {
                    player.play();
                    binding.panelSpeed.setVisibility(View.GONE);
                } else if (msg.what == ChannelAdapterWithEpg.MSG_TOGGLE_FAV
                        && categoryAdapter.getCurrentPosition() == ChannelData.allCategories.indexOf(ChannelData.favCategory)) {
                    showCategory(categoryAdapter.getCurrentPosition());
                }
            }
        };
        // Created before any play call, and recreated in showInfo when the decoder changes; both
        // versions report to this handler.
        player = Player.create(this, CoreData.videoDecoder, binding.surfaceView, handler);

        categoryAdapter = new CategoryAdapter(ChannelData.allCategories);
        categoryAdapter.setOnItemClickListener(this::showCategory);
        binding.rvCategory.setAdapter(categoryAdapter);
        channelAdapter = new ChannelAdapterWithEpg(channels, handler);
        channelAdapter.setOnItemClickListener(pos -> {
            // The clicked row belongs to the category shown in the menu, so that category becomes
            // the playing one before play numbers the channel.
            playingCategory = ChannelData.allCategories.get(categoryAdapter.getCurrentPosition());
            play(channels.get(pos));
            binding.panelMenu.setVisibility(View.GONE);
        });
        binding.rvChannels.setAdapter(channelAdapter);
        binding.panelMenu.setVisibility(View.GONE);

        executorService = Executors.newSingleThreadExecutor();
        // The EPG download runs on its own thread because httpGetSync blocks until the reply is
        // handled.
        executorService.submit(this::loadEpg);
        // The baseline is taken before scheduling, so the first sample, at delay 0, shows about 0
        // KB/s.
        rxBytes = TrafficStats.getTotalRxBytes();
        scheduledExecutorService = Executors.newScheduledThreadPool(1);
        speedFuture = scheduledExecutorService.scheduleAtFixedRate(() -> {
            final long totalRxBytes = TrafficStats.getTotalRxBytes();
            // Integer division by 1000 over the one-second period gives kilobytes per second,
            // rounded down.
            final String speed = (totalRxBytes - rxBytes) / 1000 + " KB/s";
            rxBytes = totalRxBytes;
            // The task runs on the scheduler thread, so the text is set on the UI thread.
            runOnUiThread(() -> binding.tvSpeed.setText(speed));
        }, 0, 1, TimeUnit.SECONDS);

        // Picks the first category that has any channel. If every category is empty, nothing plays
        // and playingCategory stays null, which makes switchChannel do nothing.
        for (int i = 0; i < ChannelData.allCategories.size(); i++) {
            if (!ChannelData.allCategories.get(i).channels.isEmpty()) {
                showCategory(i);
                playingCategory = ChannelData.allCategories.get(i);
                play(channels.get(0));
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending messages are dropped first, so a late MEDIA_PREPARED cannot call play on the
        // released player.
        handler.removeCallbacksAndMessages(null);
        speedFuture.cancel(true);
        scheduledExecutorService.shutdown();
        executorService.shutdownNow();
        player.stop();
        player.release();
        // The client's HLS session is stopped last, after the player no longer reads from its
        // port.
        VideoClient.hlsStop();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open menu first; only a second back leaves the screen.
        if (binding.panelMenu.getVisibility() == View.VISIBLE) {
            binding.panelMenu.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Arrow, channel, enter and centre keys steer playback only while the menu is hidden; with
        // the menu open they go on to super.onKeyDown.
        if (binding.panelMenu.getVisibility() != View.VISIBLE) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_CHANNEL_UP:
                    // Up and channel-up step to the previous channel, down to the next; left and
                    // right change category.
                    switchChannel(-1);
                    return true;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_CHANNEL_DOWN:
                    switchChannel(1);
                    return true;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    switchCategory(-1);
                    return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    switchCategory(1);
                    return true;
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    binding.panelMenu.setVisibility(View.VISIBLE);
                    binding.panelMenu.bringToFront();
                    return true;
            }
        }
        // The menu and info keys open the info dialog whether or not the menu is shown.
        if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_INFO) {
            showInfo();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void tellMessage(int errCode) {
        // Messages arriving within 60,000 ms of CoreData.activatedTime are dropped without a log.
        if (System.currentTimeMillis() - CoreData.activatedTime < 60000) {
            return;
        }
        int message;
        // Codes 100 and 101 show the no-program hint, 102 the validation hint, and 4 and 103 the
        // offline hint; any other code returns without logging.
        switch (errCode) {
            case 100:
            case 101:
                message = R.string.hint_no_program;
                break;
            case 102:
                message = R.string.hint_validation_error;
                break;
            case 4:
            case 103:
                message = R.string.hint_offline_error;
                break;
            default:
                return;
        }
        Log.e("error type " + errCode);
        // The toast is posted with runOnUiThread, so it shows whichever thread the client calls
        // from.
        runOnUiThread(() -> Toast.showLong(this, message));
    }

    private void loadEpg() {
        // Runs on executorService. A successful reply's body is parsed by XmlParser and replaces
        // ChannelData.mapEpgInfo, which channelAdapter reads when it redraws. A failed or empty
        // reply keeps the old map, and a failure's message is logged at info level.
        new HttpHelper(CoreData.EPG_URL).setOnResponseListener(response -> {
            if (!response.isSuccessful() || response.body() == null) return;
            ChannelData.mapEpgInfo = XmlParser.parseEpgXml(response.body().string());
            runOnUiThread(() -> {
                // The download can finish after the screen is closed, so the redraw is skipped
                // once the activity is destroyed.
                if (!isDestroyed()) channelAdapter.notifyDataSetChanged();
            });
        }).setOnFailureListener(Log::i).httpGetSync();
    }

    /**
     * Changes only what the menu shows, not playingCategory. The playing channel is highlighted if
     * it is in this list; otherwise the position is -1 and no row is highlighted.
     */
    private void showCategory(int position) {
        categoryAdapter.setCurrentPosition(position);
        categoryAdapter.notifyDataSetChanged();
        channels.clear();
        channels.addAll(ChannelData.allCategories.get(position).channels);
        channelAdapter.setCurrentPosition(channels.indexOf(playingChannel));
        channelAdapter.notifyDataSetChanged();
    }

    private void switchChannel(int step) {
        if (playingCategory == null || playingCategory.channels.isEmpty()) return;
        List<Channel> list = playingCategory.channels;
        // Adding list.size() keeps the sum non-negative: with 5 channels and the playing one at 0,
        // step -1 gives (0-1+5)%5 = 4, the last. If the playing channel is not in the list,
        // indexOf gives -1, so step 1 gives 0.
        int index = (list.indexOf(playingChannel) + step + list.size()) % list.size();
        play(list.get(index));
    }

    /**
     * Tries categories one step at a time around the whole list, skipping empty ones, and plays
     * the first channel of the first non-empty one found; with only one non-empty category, i =
     * size brings it back to itself.
     */
    private void switchCategory(int step) {
        int size = ChannelData.allCategories.size();
        int index = ChannelData.allCategories.indexOf(playingCategory);
        for (int i = 1; i <= size; i++) {
            // The double modulo wraps negative sums: with 4 categories, index 0 and step -1,
            // (0-1)%4 = -1, then (-1+4)%4 = 3.
            Category category = ChannelData.allCategories.get(((index + step * i) % size + size) % size);
            if (!category.channels.isEmpty()) {
                playingCategory = category;
                showCategory(ChannelData.allCategories.indexOf(category));
                play(category.channels.get(0));
                return;
            }
        }
    }

    private void play(Channel channel) {
        playingChannel = channel;
        binding.tvChannelName.setText(channel.name);
        // The number is the one-based position in playingCategory, zero-padded to three digits, so
        // the fifth channel shows 005.
        binding.tvChannelNum.setText(String.format(Locale.ENGLISH, "%03d", playingCategory.channels.indexOf(channel) + 1));
        // The speed panel stays up while the stream loads; MEDIA_PREPARED hides it.
        binding.panelSpeed.setVisibility(View.VISIBLE);
        // The old stream is stopped in both the player and the client before a new session starts.
        player.stop();
        VideoClient.hlsStop();
        // The client returns the local port of the channel's stream, taken from the chid of its
        // first itemsWithEpg entry. Zero or less is an error, shown in the toast, and the player
        // is then left stopped.
        int port = VideoClient.hlsStart(channel.itemsWithEpg.get(0).chid, 0, 0, this, 1);
        if (port <= 0) {
            Log.e("hlsStart ret=" + port);
            Toast.showLong(this, getString(R.string.hint_server_option_error) + port);
            return;
        }
        player.setPlayUrl("http://127.0.0.1:" + port);
        player.start();
        // The highlight moves only when the menu shows the playing category, because otherwise
        // channels holds another category's list.
        if (ChannelData.allCategories.get(categoryAdapter.getCurrentPosition()) == playingCategory) {
            channelAdapter.setCurrentPosition(channels.indexOf(channel));
            channelAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Each call builds a new dialog with the remaining days and the decoder choice.
     */
    private void showInfo() {
        LayoutInfoBinding info = LayoutInfoBinding.inflate(getLayoutInflater());
        info.tvRemainingDays.setText(String.valueOf(ChannelData.remainingDays));
        // The decoder setting indexes this array, so it must lie between 0 and 3.
        int[] buttons = {R.id.rb_system, R.id.rb_mpv, R.id.rb_exo, R.id.rb_vlc};
        info.rgPlayer.check(buttons[CoreData.videoDecoder]);
        AlertDialog dialog = new AlertDialog.Builder(this).setView(info.getRoot()).show();
        info.rgPlayer.setOnCheckedChangeListener((group, id) -> {
            for (int i = 0; i < buttons.length; i++) {
                if (buttons[i] != id) continue;
                // All three parts' decoder settings change together, as at start-up, and the
                // choice is saved for the next launch.
                CoreData.videoDecoder = com.zalvetor.coredata.CoreData.videoDecoder = com.torranex.coredata.CoreData.videoDecoder = i;
                SettingUtil.setConfig(this, "VideoDecoder", i);
            }
            // Player.create takes the decoder, so the player is rebuilt, and the playing channel,
            // if any, restarts on the new one.
            player.stop();
            player.release();
            player = Player.create(this, CoreData.videoDecoder, binding.surfaceView, handler);
            if (playingChannel != null) play(playingChannel);
            dialog.dismiss();
        });
    }
}
