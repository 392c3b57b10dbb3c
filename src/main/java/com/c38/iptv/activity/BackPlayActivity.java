/*
 * Shows the catch-up (replay) screen as three linked lists: channels, the dates for the current
 * channel, and the programs for the current date. The channel list is loaded once with
 * VideoClient.icStaticDecode and XmlParser, then kept in a static list. Choosing a channel fetches
 * its history XML into mapHistory. Choosing a date copies that date's entries into programs.
 * Clicking a program starts TimeShiftPlayActivity at that program's start time. Key handling wraps
 * channel focus at both ends, scrolls the lists a page at a time, and steps through dates with
 * left and right.
 */
package com.c38.iptv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.c38.iptv.R;
import com.c38.iptv.adapter.BackPlayChannelAdapter;
import com.c38.iptv.adapter.BackPlayDateAdapter;
import com.c38.iptv.adapter.BackPlayProgramAdapter;
import com.c38.iptv.coredata.ChannelData;
import com.c38.iptv.coredata.CoreData;
import com.c38.iptv.coredata.XmlParser;
import com.c38.iptv.model.BackPlayChannel;
import com.c38.iptv.ui.DividerItemDecoration;
import com.common.util.HttpHelper;
import com.common.util.Log;
import com.common.util.SerializableMap;
import com.common.util.Toast;

import dnet.VideoClient;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 回看
 */
public class BackPlayActivity extends BasicTransNavActivity {

    /**
     * Hidden when the channel request returns, or straight away when channels are already cached.
     */
    private ProgressBar m_pb;

    private RecyclerView m_rvChannel;
    private BackPlayChannelAdapter channelAdapter;
    /**
     * Static, so the list outlives this activity and a later opening reuses it without a new
     * request; it is only filled, on the UI thread, when empty.
     */
    private static final List<BackPlayChannel> channels = new ArrayList<>();

    /**
     * -1 means no channel is selected yet, so changeChannel has no previous row to unmark.
     */
    private int currentChannelPosition = -1;
    private BackPlayChannel currentChannel;

    /**
     * Keys of mapHistory for the current channel, in that map's iteration order.
     */
    private final List<String> dates = new ArrayList<>();
    private RecyclerView m_rvProgram;
    private BackPlayDateAdapter dateAdapter;
    private int currentDatePosition = -1;

    private BackPlayProgramAdapter programAdapter;
    /**
     * Flat list alternating start time and title, so program row i has its time at index 2 * i, as
     * toPlay reads it.
     */
    private final List<String> programs = new ArrayList<>();
    private int currentProgramPosition = -1;

    /**
     * Date to flat time/title list for the current channel, replaced by each successful fetch and
     * read by changeDate and toPlay.
     */
    private Map<String, ArrayList<String>> mapHistory;

    /**
     * Set by the focus listeners in initView and read by onKeyDown to detect the wrap and
     * page-scroll cases.
     */
    private int focusChannelPosition;
    private int focusProgramPosition;

    private ExecutorService executorService;
    /**
     * Time of the last accepted left or right press; onKeyUp resets it to 0.
     */
    private long pressTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back_play);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdown stops new tasks but lets running fetches finish, which is why the program
        // response callback checks isDestroyed.
        executorService.shutdown();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                if (m_rvChannel.getFocusedChild() != null) {
                    // UP on the first channel wraps focus to the last one; returning true stops
                    // the default focus search from running too.
                    if (focusChannelPosition == 0) {
                        channelAdapter.setFocusPosition(channels.size() - 1);
                        m_rvChannel.scrollToPosition(channels.size() - 1);
                        channelAdapter.notifyItemChanged(channels.size() - 1, BackPlayChannelAdapter.PAYLOAD_UPDATE_GET_FOCUS);
                        return true;
                    }
                    // At the top of the visible window, scroll back one page first; e.g. focus 20
                    // with 8 visible rows puts row 12 at the top.
                    if (channelAdapter.getFocusItemIndex() == 0) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) m_rvChannel.getLayoutManager();
                        Objects.requireNonNull(layoutManager);
                        layoutManager.scrollToPositionWithOffset(
                                Math.max(focusChannelPosition - channelAdapter.getVisibleItemCount(), 0), 0);
                    }
                }
                else if (m_rvProgram.getFocusedChild() != null) {
                    if (programAdapter.getFocusItemIndex() == 1) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) m_rvProgram.getLayoutManager();
                        Objects.requireNonNull(layoutManager);
                        layoutManager.scrollToPositionWithOffset(
                                Math.max(focusProgramPosition - programAdapter.getVisibleItemCount(), 0), 0);
                    }
                    else {
                        // UP on the first program row sends the select payload to the current date
                        // item and consumes the key.
                        if (focusProgramPosition == 0) {
                            dateAdapter.notifyItemChanged(currentDatePosition, BackPlayDateAdapter.PAYLOAD_UPDATE_GET_SELECT);
                            return true;
                        }
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (m_rvChannel.getFocusedChild() != null) {
                    // DOWN on the last channel wraps focus to the first one.
                    if (focusChannelPosition == channels.size() - 1) {
                        channelAdapter.setFocusPosition(0);
                        m_rvChannel.scrollToPosition(0);
                        channelAdapter.notifyItemChanged(0, BackPlayChannelAdapter.PAYLOAD_UPDATE_GET_FOCUS);
                        return true;
                    }
                    // With 8 visible rows, a focus index of 7 or 15 gives 7 % 8 == 7, so the
                    // focused row is scrolled to the top and the next page shows.
                    if (channelAdapter.getFocusItemIndex() % channelAdapter.getVisibleItemCount() == channelAdapter.getVisibleItemCount() - 1) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) m_rvChannel.getLayoutManager();
                        Objects.requireNonNull(layoutManager);
                        layoutManager.scrollToPositionWithOffset(focusChannelPosition, 0);
                    }
                }
                else if (m_rvProgram.getFocusedChild() != null) {
                    if (programAdapter.getFocusItemIndex() % programAdapter.getVisibleItemCount() == programAdapter.getVisibleItemCount() - 1) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) m_rvProgram.getLayoutManager();
                        Objects.requireNonNull(layoutManager);
                        layoutManager.scrollToPositionWithOffset(focusProgramPosition, 0);
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // While a key is held, repeats arriving within 250 ms of the last accepted press
                // are swallowed; onKeyUp clears pressTime, so separate taps are never throttled.
                if ((System.currentTimeMillis() - pressTime) < 250) {
                    return true;
                }
                pressTime = System.currentTimeMillis();
                if (m_rvProgram.getFocusedChild() != null) {
                    // In the program list, LEFT and RIGHT step through dates; at the first or last
                    // date the key falls through to default handling.
                    if (currentDatePosition > 0) {
                        changeDate(currentDatePosition - 1);
                        return true;
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if ((System.currentTimeMillis() - pressTime) < 250) {
                    return true;
                }
                pressTime = System.currentTimeMillis();
                if (m_rvProgram.getFocusedChild() != null) {
                    if (currentDatePosition < dates.size() - 1) {
                        changeDate(currentDatePosition + 1);
                        return true;
                    }
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                pressTime = 0;
                break;
            // Page keys are handled on key up and move channel focus by a whole visible page.
            case KeyEvent.KEYCODE_PAGE_UP:
                changePage(-1);
                return true;
            case KeyEvent.KEYCODE_PAGE_DOWN:
                changePage(1);
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    private void initView() {
        m_pb = findViewById(R.id.pb);

        m_rvChannel = findViewById(R.id.rv_channel);
        LinearLayoutManager channelLayoutManager = new LinearLayoutManager(this);
        channelLayoutManager.setOrientation(RecyclerView.VERTICAL);
        m_rvChannel.setLayoutManager(channelLayoutManager);
        channelAdapter = new BackPlayChannelAdapter(channels);
        // Clicking the already selected channel does nothing, so its history is not fetched again.
        channelAdapter.setOnItemClickListener(position -> {
            if (currentChannelPosition == position) return;
            changeChannel(position);
        });
        channelAdapter.setOnItemFocusChangedListener((position, hasFocus) -> {
            if (hasFocus) {
                focusChannelPosition = position;
                channelAdapter.setFocusPosition(position);
            }
        });
        m_rvChannel.setAdapter(channelAdapter);

        RecyclerView rvDate = findViewById(R.id.rv_date);
        LinearLayoutManager dateLayoutManager = new LinearLayoutManager(this);
        dateLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rvDate.setLayoutManager(dateLayoutManager);
        dateAdapter = new BackPlayDateAdapter(dates);
        dateAdapter.setOnItemClickListener(position -> {
            if (currentDatePosition == position) return;
            changeDate(position);
        });
        // Focus alone switches the date, so moving along the date row reloads programs without a
        // click.
        dateAdapter.setOnItemFocusChangedListener((position, hasFocus) -> {
            if (hasFocus) {
                if (currentDatePosition == position) return;
                changeDate(position);
            }
        });
        rvDate.setAdapter(dateAdapter);

        m_rvProgram = findViewById(R.id.rv_program);
        LinearLayoutManager programLayoutManager = new LinearLayoutManager(this);
        programLayoutManager.setOrientation(RecyclerView.VERTICAL);
        m_rvProgram.setLayoutManager(programLayoutManager);
        programAdapter = new BackPlayProgramAdapter(programs);
        // A click selects the program if it is not yet current, then always plays it.
        programAdapter.setOnItemClickListener(position -> {
            if (currentProgramPosition != position) {
                changeProgram(position);
            }
            toPlay();
        });
        programAdapter.setOnItemFocusChangedListener((position, hasFocus) -> {
            if (hasFocus) {
                focusProgramPosition = position;
                programAdapter.setFocusPosition(position);
            }
        });
        m_rvProgram.setAdapter(programAdapter);
        m_rvProgram.addItemDecoration(new DividerItemDecoration(this,
                LinearLayoutManager.VERTICAL));

    }

    private void initData() {
        executorService = Executors.newCachedThreadPool();

        // Channels cached from an earlier opening are shown without a request.
        if (!channels.isEmpty()) {
            m_pb.setVisibility(View.GONE);
            channelAdapter.notifyDataSetChanged();
            // Selecting the first channel is posted to run 100 ms later on the view's queue
            // instead of immediately.
            m_rvChannel.postDelayed(() -> {
                changeChannel(0);
            }, 100);
            return;
        }
        executorService.submit(() -> {
            // The query carries the stored account, password and device id with fixed lang and ver
            // values.
            String url = String.format(Locale.ENGLISH,
                    "%s?name=%s&pass=%s&androidid=%s&lang=%s&ver=%d",
                CoreData.BACKPLAY_URL,
                CoreData.g_account, CoreData.g_password,
                CoreData.g_mac, "cn", 44070);
            // Blocking call on the executor thread; every UI change below goes through
            // runOnUiThread.
            String result = VideoClient.icStaticDecode(url);
            runOnUiThread(() -> m_pb.setVisibility(View.GONE));
            // A reply starting with "-" or "+" is shown after the network hint; channels stay
            // empty, so the next opening retries.
            if (result.startsWith("-") || result.startsWith("+")) {
                runOnUiThread(() -> Toast.showShort(this,
                        getString(R.string.hint_check_network) + result));
                return;
            }
            List<BackPlayChannel> list = XmlParser.parseBackPlayChannelXml(result);
            if (list != null) {
                runOnUiThread(() -> {
                    // Filled on the UI thread, then the first channel is selected, which starts
                    // its program fetch.
                    channels.addAll(list);
                    channelAdapter.notifyDataSetChanged();
                    changeChannel(0);
                });
            }
            else {
                runOnUiThread(() -> Toast.showShort(this, R.string.hint_wrong_format));
            }
        });
    }

    /**
     * Clears dates and programs before fetching, so the previous channel's entries disappear while
     * the new history loads.
     */
    private void changeChannel(int position) {
        // The old current row is unmarked and the new one marked.
        if (currentChannelPosition != -1) {
            channelAdapter.notifyItemChanged(currentChannelPosition, BackPlayChannelAdapter.PAYLOAD_UPDATE_LOSE_SELECT);
        }
        channelAdapter.notifyItemChanged(position, BackPlayChannelAdapter.PAYLOAD_UPDATE_GET_SELECT);
        currentChannelPosition = position;
        channelAdapter.setCurrentPosition(currentChannelPosition);
        dates.clear();
        dateAdapter.notifyDataSetChanged();
        programs.clear();
        programAdapter.notifyDataSetChanged();
        // currentChannel doubles as the token that fetchProgram's callback compares to drop
        // outdated replies.
        currentChannel = channels.get(currentChannelPosition);
        fetchProgram(currentChannel);
    }

    /**
     * Moves channel focus one visible page forward or back, wrapping around the list.
     */
    private void changePage(int direction) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) m_rvChannel.getLayoutManager();
        if (layoutManager != null && !channels.isEmpty()) {
            int firstIndex = layoutManager.findFirstCompletelyVisibleItemPosition();
            int visibleLineNum = channelAdapter.getVisibleItemCount();
            // Going back adds size - visible instead of subtracting, so the modulo never sees a
            // negative; e.g. 50 channels, 8 visible, first 0: back gives 42, forward gives 8, and
            // forward from 45 gives 53 % 50 = 3.
            int nextIndex = (firstIndex + (direction > 0 ? visibleLineNum : (channels.size() - visibleLineNum))) % channels.size();
            channelAdapter.setFocusPosition(nextIndex);
            layoutManager.scrollToPositionWithOffset(nextIndex, 0);
            channelAdapter.notifyItemChanged(nextIndex, BackPlayChannelAdapter.PAYLOAD_UPDATE_GET_FOCUS);
        }
    }

    /**
     * Runs the HTTP GET synchronously on the executor; the response listener parses the reply and
     * hands the dates to the UI thread.
     */
    private void fetchProgram(BackPlayChannel channel) {
        executorService.submit(() -> {
            String strUrl = channel.getHttpurl();
            Log.i(strUrl);
            HttpHelper helper = new HttpHelper();
            helper.setUrl(strUrl);
            // A failed connection is only logged; dates and programs stay cleared from
            // changeChannel.
            helper.setOnFailureListener(message -> {
                Log.i("connect failed");
            }).setOnResponseListener(response -> {
                if (isDestroyed()) return;
                // Drops the reply if the user switched channels while it was loading.
                if (channel != currentChannel) return;
                if (response.isSuccessful() && (response.body() != null)) {
                    String result = response.body().string();
                    Log.i(result);
                    Map<String, ArrayList<String>> map = XmlParser.parseHistoryXml(result);
                    if (map != null) {
                        mapHistory = map;
                        for (ArrayList<String> list : mapHistory.values()) {
                            // A date with no entries gets 24 placeholder pairs, "00:00" to "23:00"
                            // each followed by the no-EPG text (48 entries), added in place so
                            // toPlay's map sees them too.
                            if (list.isEmpty()) {
                                for (int i = 0; i < 24; i++) {
                                    list.add(String.format(Locale.ENGLISH, "%02d:00", i));
                                    list.add(getString(R.string.txt_no_epg));
                                }
                            }
                        }
                        // Dates are rebuilt from the new map on the UI thread and the first date
                        // is selected.
                        runOnUiThread(() -> {
                            dates.clear();
                            dates.addAll(map.keySet());
                            dateAdapter.notifyDataSetChanged();
                            changeDate(0);
                        });
                    }
                }
            });
            helper.httpGetSync();
        });
    }

    /**
     * Marks the new date and refills programs from mapHistory with no program selected.
     */
    private void changeDate(int position) {
        if (currentDatePosition != -1) {
            dateAdapter.notifyItemChanged(currentDatePosition, BackPlayDateAdapter.PAYLOAD_UPDATE_LOSE_SELECT);
        }
        dateAdapter.notifyItemChanged(position, BackPlayDateAdapter.PAYLOAD_UPDATE_GET_SELECT);
        currentDatePosition = position;
        dateAdapter.setCurrentPosition(currentDatePosition);
        String date = dates.get(currentDatePosition);
        programAdapter.setDate(date);
        programs.clear();
        // Throws if the date is missing, which cannot happen while dates holds this map's keys.
        programs.addAll(Objects.requireNonNull(mapHistory.get(date)));
        // No program is marked until one is clicked.
        currentProgramPosition = -1;
        programAdapter.setCurrentPosition(currentProgramPosition);
        programAdapter.notifyDataSetChanged();

    }

    private void changeProgram(int position) {
        if (currentProgramPosition != -1) {
            programAdapter.notifyItemChanged(currentProgramPosition, BackPlayProgramAdapter.PAYLOAD_UPDATE_LOSE_SELECT);
        }
        programAdapter.notifyItemChanged(position, BackPlayProgramAdapter.PAYLOAD_UPDATE_GET_SELECT);
        currentProgramPosition = position;
        programAdapter.setCurrentPosition(currentProgramPosition);
    }

    /**
     * Builds the start time from the date and the selected program, then opens time-shift playback
     * with it.
     */
    private void toPlay() {
        String date = dates.get(currentDatePosition);
        // Row position times 2 picks the time entry of the pair; e.g. row 3 reads index 6, "03:00"
        // in a placeholder list.
        String startTime = date + " " + programs.get(currentProgramPosition * 2);
        Log.i(startTime);

        // Only the selected date's list is passed on to the player.
        Map<String, List<String>> map = new HashMap<>();
        map.put(date, mapHistory.get(date));
        long timestamp = 0;
        try {
            Date d = ChannelData.sdfZero.parse(startTime);
            Objects.requireNonNull(d);
            timestamp = d.getTime();
            // 时间超过真实时间，取消播放
            if (timestamp > System.currentTimeMillis() + CoreData.timeDiff) return;
        }
        catch (ParseException e) {
            e.printStackTrace();
        }
        // 转成秒
        timestamp = timestamp / 1000;

        Intent intent = new Intent(this, TimeShiftPlayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(TimeShiftPlayActivity.BUNDLE_CHANNEL_ID, String.valueOf(currentChannel.getChId()));
        bundle.putString(TimeShiftPlayActivity.BUNDLE_DATE, date);
        bundle.putString(TimeShiftPlayActivity.BUNDLE_CHANNEL_NAME, currentChannel.getName());
        // The icon path is added only when the logo name is non-empty and is not the literal text
        // "null".
        if (!TextUtils.isEmpty(currentChannel.getLogo()) && !"null".equalsIgnoreCase(currentChannel.getLogo())) {
            bundle.putString(TimeShiftPlayActivity.BUNDLE_CHANNEL_ICON,
                    getFilesDir().getAbsolutePath() + File.separator + "icon" + File.separator + currentChannel.getLogo());
        }
        bundle.putLong(TimeShiftPlayActivity.BUNDLE_CURRENT_SECOND, timestamp);
        bundle.putSerializable(TimeShiftPlayActivity.BUNDLE_MAP_PLAYBACK, new SerializableMap<>(map));
        intent.putExtras(bundle);
        startActivity(intent);
    }

}
