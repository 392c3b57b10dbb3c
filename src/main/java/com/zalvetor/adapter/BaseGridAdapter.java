/*
 * Shared base for grid-style RecyclerView adapters whose items are string maps. It holds the data
 * list, the column and row counts, the click, focus and long-click listeners, and the selected and
 * focused positions; subclasses inflate and bind the views. Subclass holders read these protected
 * fields directly, and callers send the PAYLOAD_* integers through partial rebinds to change
 * selection or focus without a full bind.
 */
package com.zalvetor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Map;

public class BaseGridAdapter<V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> {
    /**
     * Held by reference, so getItemCount reflects the caller's list at the moment it is asked.
     */
    protected final List<Map<String, String>> data;

    /**
     * Subclasses divide the parent's width by column and, for some layouts, its height by row to
     * size each item.
     */
    protected final int row;
    protected final int column;

    /**
     * Stays 0 until a subclass's global-layout listener records the first item's measured height.
     */
    protected int itemHeight;

    protected OnItemClickListener itemClickListener;
    protected OnItemFocusChangedListener itemFocusChangedListener;
    protected OnItemLongClickListener itemLongClickListener;

    /**
     * -1 means no position is selected or focused yet.
     */
    protected int currentPosition = -1;
    protected int focusPosition = -1;

    protected ViewTreeObserver viewTreeObserver;
    protected View focusItemView;

    /**
     * Payload codes for partial rebinds; the grid subclasses map 1, 2 and 3 to select, deselect
     * and request focus.
     */
    public static final int PAYLOAD_UPDATE_GET_SELECT = 1;
    public static final int PAYLOAD_UPDATE_LOSE_SELECT = 2;
    public static final int PAYLOAD_UPDATE_GET_FOCUS = 3;
    public static final int PAYLOAD_UPDATE_GET_HIGHLIGHT = 4;
    public static final int PAYLOAD_UPDATE_LOSE_HIGHLIGHT = 5;

    public BaseGridAdapter(List<Map<String, String>> data, int column, int row) {
        this.data = data;

        this.column = column;
        this.row = row;
    }

    @Override
    public V onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull V holder, int position) {}

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemFocusChangedListener(OnItemFocusChangedListener listener) {
        this.itemFocusChangedListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int position) {
        this.currentPosition = position;
    }

    public int getFocusPosition() {
        return focusPosition;
    }

    public void setFocusPosition(int position) {
        this.focusPosition = position;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnItemFocusChangedListener {
        void onItemFocusChanged(int position, boolean hasFocus);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int position);
    }
}
