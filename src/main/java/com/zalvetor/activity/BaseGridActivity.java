/*
 * Paged grid screen that shows one page of a remote listing at a time and lets the user change
 * pages by D-pad, fling, the left/right buttons or a go-to dialog. Every route ends in changePage,
 * which bounds-checks the target against totalPage, updates the "current / total" label and
 * schedules fetchPage on the main thread after a short delay. A single shared runnable is
 * re-posted each time, so rapid page changes collapse into one fetch of the last page. Here
 * fetchPage only logs the URL. The handler and executor are created in init and released in
 * onDestroy.
 */
package com.zalvetor.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.common.util.Log;
import com.zalvetor.adapter.BaseGridAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tv.newtv.R;

public class BaseGridActivity<V extends RecyclerView.ViewHolder> extends VodBaseHomeActivity {
    protected RecyclerView m_rvContent;
    protected ViewGroup m_vgBottom;
    private TextView m_tvPage;
    private Handler handler;

    /**
     * Grid dimensions in cells; the D-pad handling divides the adapter's focus position by column
     * to find the focused row, so column must be non-zero once keys arrive.
     */
    protected int row;
    protected int column;

    protected List<Map<String, String>> gridData = new ArrayList<>();
    protected BaseGridAdapter<V> gridAdapter;

    /**
     * Pages are 1-based; with totalPage at 0 changePage rejects every target, so no paging happens
     * until a subclass sets it.
     */
    protected int currentPage = 1;
    protected int totalPage = 0;

    protected Map<Integer, String> mapPageContent = new HashMap<>();

    protected String urlBase;
    protected ExecutorService executorService;
    /**
     * One reused instance, so removeCallbacks in changePage can cancel the fetch that is still
     * pending.
     */
    private final RunnableFetchPage runnableFetchPage = new RunnableFetchPage();

    private class RunnableFetchPage implements Runnable {
        private String url;
        private int page;

        public void setParams(String url, int page) {
            this.url = url;
            this.page = page;
        }

        @Override
        public void run() {
            fetchPage(url, page);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        if (executorService != null)
            executorService.shutdown();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        View focusView;
        switch (keyCode) {
            // The menu key opens the go-to-page dialog.
            case KeyEvent.KEYCODE_MENU:
                showGoto();
                return true;

            case KeyEvent.KEYCODE_DPAD_UP:
                // Moves to the previous page only when focus sits in the top row and the key is
                // not auto-repeating, e.g. column 5, position 3 gives 3 / 5 = 0; held keys fall
                // through to normal focus movement.
                focusView = m_rvContent.findFocus();
                if (focusView != null && event.getRepeatCount() < 1 && totalPage > 0
                        && gridAdapter.getFocusPosition() / column == 0) {
                    changePage(-1);
                    return true;
                }
                break;

            case KeyEvent.KEYCODE_DPAD_DOWN:
                focusView = m_rvContent.findFocus();
                // Same check for the bottom row, e.g. row 3, column 5, position 12 gives 12 / 5 =
                // 2 = row - 1.
                if (focusView != null && event.getRepeatCount() < 1 && totalPage > 1
                        && gridAdapter.getFocusPosition() / column == row - 1) {
                    changePage(1);
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void init() {
        super.init();
        // super.init() must run first because it looks up m_vgAnchor, the container this layout is
        // inflated into.
        LayoutInflater.from(this).inflate(R.layout.activity_vod_base_grid, m_vgAnchor, true);

        m_rvContent = findViewById(R.id.rv_content);
        m_rvContent.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                // Only mostly vertical flings faster than 60 in either direction turn the page;
                // returning false leaves the fling unconsumed so RecyclerView still applies its
                // default handling.
                if (Math.abs(velocityY) >= Math.abs(velocityX)) {
                    if (velocityY > 60) {
                        changePage(1);
                    } else if (velocityY < -60) {
                        changePage(-1);
                    }
                }
                return false;
            }
        });

        m_vgBottom = findViewById(R.id.vg_bottom);
        // Hidden at start.
        m_vgBottom.setVisibility(View.GONE);

        m_tvPage = findViewById(R.id.tv_page);
        findViewById(R.id.vg_left).setOnClickListener((v)->changePage(-1));
        findViewById(R.id.vg_right).setOnClickListener((v)->changePage(1));
        findViewById(R.id.tv_goto).setOnClickListener((v)->showGoto());
        executorService = Executors.newCachedThreadPool();
        handler = new Handler(getMainLooper());
    }

    protected void updatePage() {
        // Locale.ENGLISH keeps the numbers in ASCII digits whatever the device locale, e.g. "2 /
        // 7".
        m_tvPage.setText(String.format(Locale.ENGLISH, "%d / %d", currentPage, totalPage));
    }

    protected void changePage(int off) {
        int page = currentPage + off;
        // Out-of-range targets are ignored without feedback, so paging past the first or last page
        // does nothing.
        if (page > 0 && page <= totalPage) {
            currentPage = page;
            updatePage();
            // Page URLs are urlBase plus the page number, e.g. urlBase "X" and page 3 give
            // "X/3.xml".
            String url = urlBase + "/" + page +".xml";
            handler.removeCallbacks(runnableFetchPage);
            runnableFetchPage.setParams(url, page);
            // Cancelling the pending post first debounces: three presses within 160 ms fetch only
            // the final page, while the label has already advanced on each press.
            handler.postDelayed(runnableFetchPage, 160);
        }
    }

    protected void fetchPage(String url, int page) {
        Log.i(url);
    }

    protected void showGoto() {
        View inputView = LayoutInflater.from(this).inflate(R.layout.layout_input_field, null);
        EditText edtInput = inputView.findViewById(R.id.et_input);
        new AlertDialog.Builder(this)
                .setTitle(R.string.txt_vod_goto)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setView(inputView)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    int page;
                    try {
                        page = Integer.parseInt(edtInput.getText().toString());
                    } catch (NumberFormatException e) {
                        // empty or non-numeric input
                        return;
                    }
                    if (page > 0 && page <= totalPage) {
                        // The dialog enters an absolute page but changePage takes an offset, e.g.
                        // currentPage 2 and input 5 give +3; entering the current page gives 0,
                        // which still passes the range check and re-fetches it.
                        changePage(page - currentPage);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
