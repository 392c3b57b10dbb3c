/*
 * Grid layout manager whose smooth scroll moves the target item to the start edge at a fixed
 * speed. Each smoothScrollToPosition call builds a new TopSmoothScroller, sets the target position
 * and starts it. The scroller's two overrides decide how far to go and how fast.
 */
package com.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class TopGridLayoutManager extends GridLayoutManager {
    public TopGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public TopGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public TopGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
        // A new scroller is needed per call, because a started scroller is tied to the scroll it
        // runs.
        RecyclerView.SmoothScroller smoothScroller = new TopSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    private static class TopSmoothScroller extends LinearSmoothScroller {
        public TopSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Always aligns the view's start with the box start, whatever snapPreference is. For
            // example, viewStart 300 and boxStart 0 give -300, which brings the item to the top.
            return (boxStart - viewStart);
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) { //scale the speed
            // Returns milliseconds per pixel and ignores displayMetrics, so the speed does not
            // depend on screen density. At this value, 1000 px takes about 300 ms.
            return 0.3f;
        }
    }
}
