/*
 * Draws a pill-shaped gray track with a white pill on top whose width is the set fraction of the
 * view width.
 */
package com.c38.iptv.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ProgressView extends View {

    private static final int COLOR_WHITE = 0xffffffff;
    private static final int COLOR_GRAY = 0xff808080;
    private final Paint solidPaint = new Paint();
    private float percent = 0f;

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        solidPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        solidPaint.setColor(COLOR_GRAY);
        // A corner radius of half the height gives fully rounded ends.
        canvas.drawRoundRect(new RectF(0, 0, width, height), height / 2f, height / 2f, solidPaint);
        solidPaint.setColor(COLOR_WHITE);
        // For example, a width of 200 and a percent of 0.25 fill from 0 to 50 pixels.
        canvas.drawRoundRect(new RectF(0, 0, width * percent, height), height / 2f, height / 2f, solidPaint);
    }

    /**
     * Takes a fraction, not a 0–100 value. It does not call invalidate, so the caller must trigger
     * a redraw.
     */
    public void setPercent(float percent) {
        this.percent = percent;
    }
}
