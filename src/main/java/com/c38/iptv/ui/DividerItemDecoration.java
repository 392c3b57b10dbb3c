/*
 * RecyclerView decoration that draws the theme's list divider drawable after each child. The
 * constructor reads android:listDivider from the context theme and then validates the orientation.
 * getItemOffsets reserves a gap after every child equal to the drawable's intrinsic height, and
 * onDraw paints the drawable into that gap: below each child for a vertical list, to the right of
 * each child for a horizontal one.
 */
package com.c38.iptv.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL_LIST = 0;
    public static final int VERTICAL_LIST = 1;

    /**
     * Index 0 of the TypedArray returned for this array is the listDivider value.
     */
    public static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private final Drawable divider;
    private int orientation = VERTICAL_LIST;

    public DividerItemDecoration(Context context, int orientation) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        // The theme must define listDivider, because the draw and offset methods use this drawable
        // without a null check.
        divider = a.getDrawable(0);
        // Returns the TypedArray to the framework pool; it must not be read after this call.
        a.recycle();
        setOrientation(orientation);
    }

    public void setOrientation(int orientation) {
        // Only the two list constants are accepted; any other value throws.
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
            throw new IllegalArgumentException("illegal orientation");
        }
        this.orientation = orientation;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // A horizontal list places items side by side, so its separators are vertical lines, and a
        // vertical list gets horizontal lines.
        if (orientation == HORIZONTAL_LIST) {
            drawVerticalLine(c, parent);
        } else {
            drawHorizontalLine(c, parent);
        }
    }

    public void drawHorizontalLine(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts just below the child's bottom margin and spans the padded width. For
            // example, child bottom 100, margin 4 and intrinsic height 2 give bounds from 104 to
            // 106.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    public void drawVerticalLine(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            // The thickness comes from the intrinsic height in both orientations, so it matches
            // the horizontal offset reserved in getItemOffsets.
            final int right = left + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The reserved space matches the drawn thickness, added to the bottom of each child in a
        // vertical list and to the right in a horizontal one.
        if (orientation == VERTICAL_LIST) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicHeight(), 0);
        }
    }
}
