/*
 * Draws a time-shift timeline that spans four hours across the width, with the play position
 * currentSecond fixed at the horizontal centre. The setters store baseSecond, currentSecond,
 * isLive and the programme map, and onDraw reads all of them. Programme times are turned into
 * seconds after baseSecond so they can be compared with currentSecond, and the time labels format
 * currentSecond directly as a time of day. Each draw renders hour labels with ticks, a line
 * coloured relative to the play position and the adjusted clock, a centre dot with the current
 * time above it, and programme bars and titles below. Size fields are static, so they are shared
 * by all instances.
 */
package com.c38.iptv.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.c38.iptv.R;
import com.c38.iptv.coredata.ChannelData;
import com.c38.iptv.coredata.CoreData;
import com.common.util.DisplayHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

public class TimeShiftView extends View {

    /**
     * Used to wrap hour labels into one day and as the length of one day's programme entry.
     */
    public static final int SECONDS_A_DAY = 24 * 3600;
    private static final int HOURS_A_SCREEN = 4;
    /**
     * The width covers 14400 seconds. With a width of 1920 that is about 0.133 pixels per second,
     * or 480 pixels per hour.
     */
    private static final int SECONDS_A_SCREEN = HOURS_A_SCREEN * 3600;
    /**
     * Two hours are visible on each side of the centre.
     */
    private static final int SECONDS_HALF_SCREEN = SECONDS_A_SCREEN / 2;
    private static final int PROGRAM_MARGIN = 2;
    private static final float PROGRAM_BAR_HEIGHT_PERCENT = 0.4f;
    private static final int PROGRAM_BAR_WIDTH = 2;
    private static final int PROGRAM_BAR_HEIGHT_MARGIN = 2;
    private static final float CENTER_DOT_VERTICAL_BIAS = 0.24f;
    private static final int COLOR_ORANGE = 0xffffa800;
    private static final int COLOR_WHITE = 0xffffffff;
    private static final int COLOR_LIGHT_GRAY = 0xc0c0c0c0;
    private static final int COLOR_BLUE = 0xff019cf5;
    private static final int COLOR_GRAY = 0xff808080;
    /**
     * Pixels per second, rewritten on every draw and shared by all instances.
     */
    public static float ratio;
    /**
     * Default sizes, rescaled once on the first draw while textSize is still -1.
     */
    private static int timeLineHalfSize = 2;
    private static int dotHalfSize = 8;
    private static int timeBarHeightMargin = 14;
    private static int timeHeight = 20;
    /**
     * A value of -1 marks that the static sizes have not been scaled yet.
     */
    private static int textSize = -1;
    private static int dotBigHalfSize = 10;
    private static final SimpleDateFormat sdfZero = ChannelData.sdfZero;
    /**
     * Each key is a day string. Each value is a flat list that alternates start time and programme
     * text, so it must have even length.
     */
    private Map<String, ArrayList<String>> drawData;
    private long baseSecond;
    private long currentSecond;
    private boolean isLive;
    private Paint solidPaint, gradientPaint;
    private TextPaint textPaint;

    public TimeShiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        solidPaint = new Paint();
        solidPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint = new TextPaint();
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.LEFT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        int centerX = width / 2;
        int centerY = (int) (height * CENTER_DOT_VERTICAL_BIAS);
        // Runs once for the whole process. With a screen height of 1080, d = 2.0, so dotHalfSize
        // goes from 8 to 16, dotBigHalfSize from 10 to 20 and timeBarHeightMargin becomes 22.
        if (textSize < 0) {
            textSize = (int) DisplayHelper.getDimensPixel(R.dimen.sp16);
            float d = DisplayHelper.height() / 720f + 0.5f;
            timeLineHalfSize = (int) (2 * d);
            dotHalfSize = (int) (dotHalfSize * d);
            dotBigHalfSize = (int) (dotBigHalfSize * d);
            timeBarHeightMargin = dotBigHalfSize + PROGRAM_BAR_HEIGHT_MARGIN;
            timeHeight = textSize;
        }
        // Created lazily; the gradient centre is fixed at the centre measured on the first draw.
        if (gradientPaint == null) {
            gradientPaint = new Paint();
            gradientPaint.setColor(COLOR_BLUE);
            gradientPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            gradientPaint.setShader(new RadialGradient(centerX, centerY, dotBigHalfSize,
                    new int[]{COLOR_WHITE, COLOR_WHITE, COLOR_LIGHT_GRAY}, new float[]{0, 0.6f, 1}, Shader.TileMode.MIRROR));
            gradientPaint.setAntiAlias(true);
        }
        textPaint.setTextSize(textSize);

        ratio = width / (float) SECONDS_A_SCREEN;
        // Current time in seconds, shifted by CoreData.timeDiff in milliseconds.
        long now = (System.currentTimeMillis() + CoreData.timeDiff) / 1000;
        // One hour's width; each label box is one hour wide and centred on its tick.
        int pWidth = width / HOURS_A_SCREEN;
        solidPaint.setColor(COLOR_GRAY);
        textPaint.setColor(COLOR_WHITE);
        // Rounds down to the whole hour. For example, 37815 (10:30:15) gives 36000, labelled
        // "10:00", drawn 1815 × ratio pixels left of centre.
        long hour = currentSecond - currentSecond % 3600;
        String time = String.format(Locale.ENGLISH, "%02d:%02d", hour / 3600 % 24, hour % 3600 / 60);
        StaticLayout sl = new StaticLayout(time, 0, time.length(), textPaint, pWidth, Layout.Alignment.ALIGN_CENTER,
                1.5f, 2f, false, TextUtils.TruncateAt.END, pWidth);
        canvas.save();
        float translateX = centerX - (currentSecond - hour) * ratio;
        // Centres the label box on the tick and places it below the line.
        canvas.translate(translateX - pWidth / 2f, centerY + timeBarHeightMargin);
        sl.draw(canvas);
        // tick mark centred above the label
        canvas.drawRect(pWidth / 2f - 1f, 0, pWidth / 2f + 1f, -timeBarHeightMargin, solidPaint);
        canvas.restore();
        // Two labels on each side cover the hours from -2 to +2, which is the whole four-hour
        // window.
        for (int i = 1; i <= 2; i++) {
            long off = hour - 3600 * i;
            // Wraps into one day, so a label one hour before hour 0 gives -3600 + 86400 = 82800,
            // shown as "23:00".
            off = (off + SECONDS_A_DAY) % (SECONDS_A_DAY);
            time = String.format(Locale.ENGLISH, "%02d:%02d", off / 3600 % 24, off % 3600 / 60);
            sl = new StaticLayout(time, 0, time.length(), textPaint, pWidth, Layout.Alignment.ALIGN_CENTER,
                    1.5f, 2f, false, TextUtils.TruncateAt.END, pWidth);
            canvas.save();
            // Positions use the unwrapped hour, so ticks stay evenly spaced across midnight.
            translateX = centerX - (currentSecond - (hour - 3600 * i)) * ratio;
            canvas.translate(translateX - pWidth / 2f, centerY + timeBarHeightMargin);
            sl.draw(canvas);
            canvas.drawRect(pWidth / 2f - 1f, 0, pWidth / 2f + 1f, -timeBarHeightMargin, solidPaint);
            canvas.restore();
            off = hour + 3600 * i;
            off = (off + SECONDS_A_DAY) % (SECONDS_A_DAY);
            time = String.format(Locale.ENGLISH, "%02d:%02d", off / 3600 % 24, off % 3600 / 60);
            sl = new StaticLayout(time, 0, time.length(), textPaint, pWidth, Layout.Alignment.ALIGN_CENTER,
                    1.5f, 2f, false, TextUtils.TruncateAt.END, pWidth);
            canvas.save();
            translateX = centerX + (hour + 3600 * i - currentSecond) * ratio;
            canvas.translate(translateX - pWidth / 2f, centerY + timeBarHeightMargin);
            sl.draw(canvas);
            canvas.drawRect(pWidth / 2f - 1f, 0, pWidth / 2f + 1f, -timeBarHeightMargin, solidPaint);
            canvas.restore();
        }
        solidPaint.setColor(COLOR_BLUE);
        // Blue to the left of the play position, gray to the right.
        canvas.drawRect(0, centerY - timeLineHalfSize, centerX, centerY + timeLineHalfSize, solidPaint);
        solidPaint.setColor(COLOR_GRAY);
        canvas.drawRect(centerX, centerY - timeLineHalfSize, width, centerY + timeLineHalfSize, solidPaint);
        // When the play position is behind now, the gap is drawn in orange from the centre. For
        // example, 600 seconds behind at 0.133 pixels per second gives about 80 pixels.
        if (currentSecond < now - baseSecond) {
            solidPaint.setColor(COLOR_ORANGE);
            canvas.drawRect(centerX, centerY - timeLineHalfSize, centerX + (now - baseSecond - currentSecond) * ratio, centerY + timeLineHalfSize, solidPaint);
        }
        // Live mode shows a small white dot; otherwise a larger dot with a gradient is shown.
        // Anti-aliasing is switched back off because solidPaint is reused for rectangles.
        if (isLive) {
            solidPaint.setColor(COLOR_WHITE);
            solidPaint.setAntiAlias(true);
            canvas.drawCircle(centerX, centerY, dotHalfSize, solidPaint);
            solidPaint.setAntiAlias(false);
        } else {
            canvas.drawCircle(centerX, centerY, dotBigHalfSize, gradientPaint);
        }
        textPaint.setColor(COLOR_ORANGE);
        // The play position as HH:MM:SS, centred just above the big dot's radius.
        time = String.format(Locale.ENGLISH, "%02d:%02d:%02d", currentSecond / 3600 % 24, currentSecond % 3600 / 60, currentSecond % 60);
        sl = new StaticLayout(time, 0, time.length(), textPaint, pWidth, Layout.Alignment.ALIGN_CENTER,
                1.5f, 2f, false, TextUtils.TruncateAt.END, pWidth);
        canvas.save();
        canvas.translate(centerX - pWidth / 2f, centerY - dotBigHalfSize - timeHeight);
        sl.draw(canvas);
        canvas.restore();
        // Without programme data only the timeline is drawn.
        if (drawData == null) return;
        solidPaint.setColor(COLOR_GRAY);
        for (Map.Entry<String, ArrayList<String>> entry : drawData.entrySet()) {
            String ym = entry.getKey();
            long ds;
            try {
                //noinspection DataFlowIssue
                ds = sdfZero.parse(ym + " 00:00").getTime() / 1000;
            } catch (ParseException e) {
                e.printStackTrace();
                continue;
            }
            // The day now covers [ds, ds + 86400) in seconds after baseSecond.
            ds -= baseSecond;
            long de = ds + SECONDS_A_DAY;
            // Skips days that lie wholly outside currentSecond ± 2 hours.
            if (de <= currentSecond - SECONDS_HALF_SCREEN || ds >= currentSecond + SECONDS_HALF_SCREEN)
                continue;
            ArrayList<String> list = entry.getValue();
            // Steps over start/text pairs; a list of odd length would throw at get(i + 1).
            for (int i = 0; i < list.size(); i += 2) {
                String timeStart = list.get(i), info = list.get(i + 1);
                long start;
                try {
                    //noinspection DataFlowIssue
                    start = sdfZero.parse(ym + " " + timeStart).getTime() / 1000;
                } catch (ParseException e) {
                    e.printStackTrace();
                    continue;
                }
                start -= baseSecond;
                long end;
                // A programme ends where the next one starts; the last one ends at the end of its
                // day.
                if (i + 2 < list.size()) {
                    String timeEnd = list.get(i + 2);
                    try {
                        //noinspection DataFlowIssue
                        end = sdfZero.parse(ym + " " + timeEnd).getTime() / 1000;
                    } catch (ParseException e) {
                        e.printStackTrace();
                        continue;
                    }
                    end -= baseSecond;
                } else end = de;
                // Skips programmes that lie wholly outside the visible window.
                if (end <= currentSecond - SECONDS_HALF_SCREEN || start >= currentSecond + SECONDS_HALF_SCREEN)
                    continue;
                // Blue means the programme ended before the play position, orange means it started
                // before now, and white means it is in the future.
                if (end <= currentSecond) textPaint.setColor(COLOR_BLUE);
                else if (start < now - baseSecond) textPaint.setColor(COLOR_ORANGE);
                else textPaint.setColor(COLOR_WHITE);
                // Offset from the window's left edge. A programme starting one hour before
                // currentSecond lands at 3600 × ratio, which is a quarter of the width.
                float x = (start - (currentSecond - SECONDS_HALF_SCREEN)) * ratio;
                float y = height * CENTER_DOT_VERTICAL_BIAS + timeBarHeightMargin + timeHeight + PROGRAM_MARGIN;
                canvas.drawRect(x, y,
                        x + PROGRAM_BAR_WIDTH, y + height * PROGRAM_BAR_HEIGHT_PERCENT, solidPaint);
                // This is (end - start) × ratio minus the bar and both margins, 6 pixels in total.
                int iW = (int) ((end - (currentSecond - SECONDS_HALF_SCREEN) - (start - (currentSecond - SECONDS_HALF_SCREEN))) * ratio) - PROGRAM_BAR_WIDTH - PROGRAM_MARGIN * 2;
                // Programmes narrower than 20 pixels get only their start bar and no title.
                if (iW < 20) continue;

                sl = new StaticLayout(info, 0, info.length(), textPaint, iW, Layout.Alignment.ALIGN_NORMAL,
                        1.5f, 2f, false, TextUtils.TruncateAt.END, iW);
                canvas.save();
                canvas.translate(x + PROGRAM_BAR_WIDTH + PROGRAM_MARGIN, y + PROGRAM_MARGIN);
                sl.draw(canvas);
                canvas.restore();
            }
        }
    }

    /**
     * None of the setters calls invalidate, so the caller must request a redraw.
     */
    public void setDrawData(Map<String, ArrayList<String>> data) {
        drawData = data;
    }

    public void setBaseSecond(long second) {
        baseSecond = second;
    }

    public void setCurrentSecond(long second) {
        currentSecond = second;
    }

    public void setIsLive(boolean isLive) {
        this.isLive = isLive;
    }
}
