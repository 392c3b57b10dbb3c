/*
 * Extends RecyclerView so that a listener set through setOnFlingListener is told about every fling
 * gesture without taking over scrolling. Each touch event goes first to a GestureDetector and then
 * to the normal RecyclerView handling. The detector's callback passes the fling velocities to the
 * stored listener.
 */
package com.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class FlingRecyclerView extends RecyclerView {
    private final GestureDetector gestureDetector;
    /**
     * Holds the listener set through setOnFlingListener. It is null until set, and while null,
     * flings are only detected and dropped.
     */
    private OnFlingListener flingListener;

    public FlingRecyclerView(Context context) {
        super(context);
        gestureDetector = new GestureDetector(context, new GestureListener());
    }

    public FlingRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureListener());
    }

    public FlingRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureDetector = new GestureDetector(context, new GestureListener());
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // The detector's return value is ignored, so normal scrolling always sees the same event
        // through super.
        gestureDetector.onTouchEvent(e);
        return super.onTouchEvent(e);
    }

    @Override
    public void setOnFlingListener(@Nullable OnFlingListener onFlingListener) {
        // Keeps the listener here instead of passing it to RecyclerView, so RecyclerView's own
        // fling listener is never set by this method.
        this.flingListener = onFlingListener;
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent downEvent, MotionEvent currentEvent, float velocityX, float velocityY) {
            // Velocities are truncated to int, and the Y sign is flipped, so a detector velocityY
            // of 1200.7 reaches the listener as -1200. The listener's return value is ignored.
            if (flingListener != null)
                flingListener.onFling((int) velocityX, (int) -velocityY);
            return super.onFling(downEvent, currentEvent, velocityX, velocityY);
        }
    }
}
