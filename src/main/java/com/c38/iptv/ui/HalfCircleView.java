/*
 * Fills its bounds with a fixed dark colour, leaving a half-ellipse notch in the left edge. The
 * path runs clockwise from the top-left corner round the right side to the bottom-left corner.
 * From there it arcs back to the top through an ellipse centred on the left edge, bulging half the
 * width into the view.
 */
package com.c38.iptv.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

public class HalfCircleView extends View {

    private static final int COLOR = 0xff121e28;
    private final Paint solidPaint = new Paint();
    private Path path;

    public HalfCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        solidPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        solidPaint.setAntiAlias(true);
        solidPaint.setColor(COLOR);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The four-float arcTo overload exists only from API 21, so earlier versions draw nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        int width = getWidth();
        int height = getHeight();
        // The path is built once from the first measured size and is not rebuilt when the view is
        // resized.
        if (path == null) {
            path = new Path();
            path.lineTo(width, 0);
            path.lineTo(width, height);
            path.lineTo(0, height);
            path.arcTo(-width / 2f, 0, width / 2f, height, 90, -180, false);
        }
        canvas.drawPath(path, solidPaint);
    }
}
