/*
 * Plays a channel's recorded stream from a chosen time and lets the user scrub along a timeline to
 * seek. The intent extras give the channel, the date, the start second and the playback map that
 * the timeline draws. A start time is sent to VideoClient.playbackStart, and a positive return is
 * a local port that the selected player decoder reads over HTTP. D-pad keys or horizontal drags
 * move currentSecond, and a replay restarts the stream at the new spot. playingTime plus a
 * once-a-second elapse counter rebuild how far the stream has got, and a background task shows the
 * receive rate.
 */
package com.c38.iptv.activity;

import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.c38.iptv.R;
import com.c38.iptv.coredata.ChannelData;
import com.c38.iptv.coredata.CoreData;
import com.c38.iptv.ui.TimeShiftView;
import com.common.util.Log;
import com.common.util.SerializableMap;
import com.common.util.Toast;
import com.player.MpvPlayer;
import com.player.Player;
import com.player.SystemPlayer;
import com.player.VlcPlayer;
import com.player.XPlayer;

import dnet.ITellClipTime;
import dnet.ITellMessage;
import dnet.VideoClient;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * VideoClient reports through the two callbacks: tellMessage with error codes and tellClipTime
 * with a restart time. Any UI work they trigger is posted through runOnUiThread.
 */
public class TimeShiftPlayActivity extends BasicTransNavActivity implements ITellMessage, ITellClipTime {
    public static final String BUNDLE_CHANNEL_NAME = "CHANNEL_NAME";
    public static final String BUNDLE_CHANNEL_ID = "CHANNEL_ID";
    public static final String BUNDLE_CHANNEL_ICON = "CHANNEL_ICON";
    public static final String BUNDLE_DATE = "DATE";
    public static final String BUNDLE_CURRENT_SECOND = "CURRENT_SECOND";
    public static final String BUNDLE_MAP_PLAYBACK = "MAP_PLAYBACK";

    private Map<String, ArrayList<String>> mapPlayback;
    private String channelId;
    private long baseSecond;  // epoch second of 00:00 on the selected date
    /**
     * Seconds from baseSecond to the position shown on the timeline. It holds the absolute second
     * from the extras only until initData subtracts baseSecond.
     */
    private long currentSecond;

    private TimeShiftView timeShiftView;
    private ViewGroup panelSpeed; private TextView m_tvSpeed;

    private ViewGroup panelControl;
    /**
     * When true, runnableHidePanel leaves the control panel up for another round and clears the
     * flag.
     */
    private boolean keepPanel;

    private Player player;
    private Handler handler;
    private GestureDetector gestureDetector;
    /**
     * Set by a horizontal drag and read when the finger lifts, so a drag causes one replay instead
     * of one per scroll step.
     */
    private boolean timeChanged;

    private ScheduledFuture<?> scheduledFuture;
    /**
     * Total received bytes at the previous tick of the traffic task, used to get the per-second
     * difference.
     */
    private long rxBytes;
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * startTime is what the server gets; playingTime keeps the same value so the current position
     * can be rebuilt as playingTime + elapse.
     */
    private int startTime;
    private long playingTime;

    private Runnable runnableElapse;
    /**
     * Seconds counted since doPlay. The count stops while paused and goes on after a resume
     * without resetting.
     */
    private long elapse;

    private Runnable runnableHidePanel;
    /**
     * Grows by 20 on each key-down, including auto-repeats, so a held key seeks faster. For
     * example, three repeats of right move 20, 40 and then 60 seconds, 120 in total. Key-up resets
     * it.
     */
    private long accelerateRate;
    private static final int KEEP_PANEL_TIME = 3000;
    private static final int ELAPSE_TIME = 1000;
    private static final int DELAY_SWITCH_TIME = 160;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_shift_play);
        initView();
        initData();
        initPlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the handler callbacks and the traffic task first, so nothing keeps updating views
        // of a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        scheduledFuture.cancel(true);
        scheduledExecutorService.shutdown();
        // a back press has released them already; any other destroy has not
        if (!isFinishing()) {
            doStop();
            player.release();
        }
    }

    @Override
    public void onBackPressed() {
        doStop();
        player.release();
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                accelerateRate += 20;
                changeTime(-accelerateRate);
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                accelerateRate += 20;
                changeTime(accelerateRate);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                accelerateRate = 0;
                // Removing and then posting again means several quick presses inside
                // DELAY_SWITCH_TIME ms lead to a single replay at the final position. The key is
                // consumed because the constant is positive.
                handler.removeCallbacks(runnableSwitchPlay);
                handler.postDelayed(runnableSwitchPlay, DELAY_SWITCH_TIME);
                return DELAY_SWITCH_TIME > 0;
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_NUMPAD_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                // Enter or center toggles pause, then still passes the event on to super.
                if (player.isPlaying()) {
                    doPause();
                } else {
                    doResume();
                }
                break;
        }

        return super.onKeyUp(keyCode, event);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_MASK strips the pointer index, so down and up match for any pointer.
        final int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                timeChanged = false;
                break;
            case MotionEvent.ACTION_UP:
                if (timeChanged) {
                    rePlay();
                }
                break;
        }

        gestureDetector.onTouchEvent(event);
        return false;
    }

    @Override
    public void tellClipTime(final int time) {
        Log.e("clip failed at " + time);
        runOnUiThread(() -> {
            startTime = time;
            doPlay();
        });
    }

    @Override
    public void tellMessage(int errCode) {
        // Every report within 60 s of CoreData.activatedTime is ignored, clip times included.
        if (System.currentTimeMillis() - CoreData.activatedTime < 60000) {
            return;
        }

        // Codes above 0xff (255) are a clip time rather than an error, and the stream restarts
        // there.
        if (errCode > 0xff) {
            tellClipTime(errCode);
            return;
        }

        String message = null;
        // Only codes 4 and 100–103 map to a hint. These show a toast and leave the screen; any
        // other code is ignored.
        switch (errCode) {
            case 100:
            case 101:
                message = getString(R.string.hint_no_program);
                break;
            case 102:
                message = getString(R.string.hint_validation_error);
                break;
            case 4:
            case 103:
                message = getString(R.string.hint_offline_error);
                break;
        }

        if (message != null) {
            Log.e("error type " + errCode);
            final String str = message;
            runOnUiThread(() -> {
                Toast.showLong(this, str);
                onBackPressed();
            });
        }
    }


    private void initData() {
        Bundle extras = getIntent().getExtras();
        channelId = extras.getString(BUNDLE_CHANNEL_ID);

        final String date = extras.getString(BUNDLE_DATE);
        ((TextView) findViewById(R.id.tv_date)).setText(date);

        final String channelName = extras.getString(BUNDLE_CHANNEL_NAME);
        ((TextView) findViewById(R.id.tv_channel_name)).setText(channelName);
        ((TextView) findViewById(R.id.tv_speed_channel_name)).setText(channelName);

        final String channelIcon = extras.getString(BUNDLE_CHANNEL_ICON);
        if (channelIcon != null && new File(channelIcon).exists()) {
            Glide.with(this).load(channelIcon).into((ImageView) findViewById(R.id.iv_icon));
        }

        // The map's size is taken as the number of days when changeTime clamps a seek.
        mapPlayback = ((SerializableMap) extras.getSerializable(BUNDLE_MAP_PLAYBACK)).getMap();
        try {
            // If the date fails to parse, baseSecond stays 0.
            baseSecond = Objects.requireNonNull(ChannelData.sdfZero.parse(date + " 00:00")).getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        timeShiftView.setDrawData(mapPlayback);
        timeShiftView.setBaseSecond(baseSecond);
        currentSecond = extras.getLong(BUNDLE_CURRENT_SECOND);

        // start time is sent to the server shifted back by 8 hours (28800 s)
        playingTime = startTime = (int) (currentSecond - CoreData.SECONDS_EIGHT_HOURS);
        currentSecond -= baseSecond;
        timeShiftView.setCurrentSecond(currentSecond);
    }



    private void initPlayer() {
        handler = new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // The player's surface starts and stops the stream; once prepared it plays with
                    // the speed panel hidden.
                    case Player.SURFACE_CREATED:
                        doPlay();
                        break;
                    case Player.SURFACE_DESTROYED:
                        doStop();
                        break;
                    case Player.MEDIA_PREPARED:
                        player.play();
                        panelSpeed.setVisibility(View.GONE);
                        break;
                }
            }
        };

        SurfaceView surfaceView = findViewById(R.id.surfaceView);

        Log.e("decode=" + CoreData.videoDecoder);
        // Values other than 1–3 fall to SystemPlayer. Each player gets the handler, so its surface
        // and prepare events reach handleMessage.
        switch (CoreData.videoDecoder) {
            case 1:
                player = new MpvPlayer(surfaceView, handler);
                break;
            case 2:
                player = new XPlayer(this, surfaceView, null, handler);
                break;
            case 3:
                player = new VlcPlayer(this, surfaceView, handler);
                break;
            default:
                player = new SystemPlayer(this, surfaceView, handler);
        }

        rxBytes = TrafficStats.getTotalRxBytes();
        scheduledExecutorService = Executors.newScheduledThreadPool(1);
        // Every second it takes the device-wide TrafficStats receive total and reads the growth
        // since the last tick in units of 1000 bytes. For example, 250000 new bytes shows "250
        // KB/s". The text is set on the UI thread.
        scheduledFuture = scheduledExecutorService.scheduleAtFixedRate(() -> {
            try {
                final long totalRxBytes = TrafficStats.getTotalRxBytes();
                final String speed = (totalRxBytes - rxBytes) / 1000 + " KB/s";
                rxBytes = totalRxBytes;
                runOnUiThread(() -> {m_tvSpeed.setText(speed);});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 0, 1, TimeUnit.SECONDS);

        // Reposts itself every ELAPSE_TIME ms. doPlay and doResume remove it before posting, so
        // only one chain ticks.
        runnableElapse = () -> {
            elapse ++;
            Log.i("elapse=" + elapse);
            handler.postDelayed(runnableElapse, ELAPSE_TIME);
        };
    }



    private void initView() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        timeShiftView = findViewById(R.id.timeShiftView);

        panelSpeed = findViewById(R.id.panel_speed);
        m_tvSpeed = findViewById(R.id.tv_speed);

        panelControl = findViewById(R.id.panel_control);

        // Hides the panel only when it is not kept and the player is playing. Otherwise it clears
        // keepPanel and checks again after KEEP_PANEL_TIME, so the panel stays up the whole time
        // playback is paused.
        runnableHidePanel = () -> {
            if (!keepPanel && player.isPlaying()) {
                panelControl.setVisibility(View.INVISIBLE);
                return;
            }

            keepPanel = false;
            handler.postDelayed(runnableHidePanel, KEEP_PANEL_TIME);
        };

        gestureDetector = new GestureDetector(this, new GestureListener());
    }



    private void changeTime(long offset) {
        // When the panel is hidden, the seek starts from where the stream has got to. For example,
        // playingTime = baseSecond + 3600 − 28800 with elapse 90 gives currentSecond = 3690.
        if (panelControl.getVisibility() != View.VISIBLE) {
            currentSecond = playingTime + elapse + CoreData.SECONDS_EIGHT_HOURS - baseSecond;
            panelControl.bringToFront();
            panelControl.setVisibility(View.VISIBLE);
        }

        // Now is taken as server time by adding CoreData.timeDiff in ms.
        long nowSecond = (System.currentTimeMillis() + CoreData.timeDiff) / 1000;
        currentSecond += offset;
        if (currentSecond < 0) {
            currentSecond = 0;
        } else {
            // A seek cannot pass the days in the map or the present moment. Landing exactly on the
            // present marks the view as live.
            long maxSecond = Math.min(mapPlayback.size() * TimeShiftView.SECONDS_A_DAY, nowSecond - baseSecond);
            if (currentSecond > maxSecond) {
                currentSecond = maxSecond;
            }
        }

        timeShiftView.setIsLive(currentSecond == nowSecond - baseSecond);
        timeShiftView.setCurrentSecond(currentSecond);
        timeShiftView.invalidate();
    }


    private final Runnable runnableSwitchPlay = () -> {
        rePlay();
    };

    private void rePlay() {
        doStop();
        // This is the reverse of the position formula in changeTime: the timeline second becomes
        // absolute and is shifted back eight hours for the server.
        playingTime = startTime = (int) (baseSecond + currentSecond - CoreData.SECONDS_EIGHT_HOURS);
        doPlay();
        keepPanel = false;
        handler.removeCallbacks(runnableHidePanel);
        handler.postDelayed(runnableHidePanel, KEEP_PANEL_TIME);
    }


    private void doPlay() {
        panelSpeed.setVisibility(View.VISIBLE);
        Log.e("doPlay begin");
        Log.i("start time " + startTime);

        // A positive return is the local port to read from. Zero or less is a failure, and −1000
        // or below also shows the server-option hint with the code. Every failure leaves the
        // screen.
        int ret = VideoClient.playbackStart(channelId, startTime, Integer.MAX_VALUE, this, 1);
        if (ret <= 0) {
            Log.e("doPlay ret=" + ret);
            if (ret <= -1000) {
                Toast.showLong(this, getString(R.string.hint_server_option_error) + ret);
            }
            onBackPressed();
            return;
        }

        final String url = "http://127.0.0.1:" + ret;
        Log.i(url);
        player.setPlayUrl(url);
        player.start();
        handler.removeCallbacks(runnableElapse);
        handler.postDelayed(runnableElapse, ELAPSE_TIME);
        // Reset after the tick is posted. The first increment comes a second later, matching the
        // stream's first second.
        elapse = 0;
        Log.e("doPlay end");
    }


    /**
     * Stops the local player before ending the server-side playback.
     */
    private void doStop() {
        player.stop();
        VideoClient.playbackStop();
    }


   private void doPause() {
        player.pause();
        VideoClient.playbackPause();
        keepPanel = true;

        panelControl.bringToFront();
        // Freezes the timeline at the reached position and stops the elapse count. keepPanel keeps
        // the panel visible.
        currentSecond = playingTime + elapse + CoreData.SECONDS_EIGHT_HOURS - baseSecond;
        timeShiftView.setCurrentSecond(currentSecond);
        panelControl.setVisibility(View.VISIBLE);
        handler.removeCallbacks(runnableElapse);
    }


    private void doResume() {
        VideoClient.playbackResume();
        player.play();
        keepPanel = false;
        // Restarts the hide timer and the elapse chain. elapse keeps its value, so the position
        // stays continuous.
        handler.removeCallbacks(runnableHidePanel);
        handler.postDelayed(runnableHidePanel, KEEP_PANEL_TIME);
        handler.removeCallbacks(runnableElapse);
        handler.postDelayed(runnableElapse, ELAPSE_TIME);
    }


    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // A confirmed single tap toggles pause, in the same way as the Enter key.
            if (player.isPlaying()) {
                doPause();
            } else {
                doResume();
            }
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // A drag counts only if it starts more than 10 px from the top and more than 120 px
            // from either side edge, and moves more than 10 px horizontally.
            if (e1.getY() > 10 && e1.getX() > 120
                    && e1.getX() < getWindow().getDecorView().getWidth() - 120
                    && Math.abs(e2.getX() - e1.getX()) > 10) {
                keepPanel = true;
                timeChanged = true;
                // distanceX is the previous x minus the current x, so dragging left moves time
                // forward. Example: distanceX 30 with ratio 0.5 gives 60 seconds. The cast drops
                // fractions, so steps under one second are lost.
                final long offset = (long) (distanceX / TimeShiftView.ratio);
                changeTime(offset);
            }

            return false;
        }

    }

}
