/*
 * Base RecyclerView adapter that holds the state shared by the grid adapters. It keeps the data
 * list, the column and row counts used to size cells, the click, focus and long-click listeners,
 * and the current and focus positions. It also defines the payload codes that subclasses handle in
 * partial binds. Subclasses supply view creation and binding and use focusItemView,
 * viewTreeObserver and itemHeight for their measuring.
 */
package com.torranex.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Map;

public class BaseGridAdapter<V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> {

    /**
     * These codes are passed as the payload of notifyItemChanged. Subclasses then change one state
     * of a visible cell without a full rebind.
     */
    public static final int PAYLOAD_UPDATE_GET_SELECT = 1;
    public static final int PAYLOAD_UPDATE_LOSE_SELECT = 2;
    public static final int PAYLOAD_UPDATE_GET_FOCUS = 3;
    public static final int PAYLOAD_UPDATE_GET_HIGHLIGHT = 4;
    public static final int PAYLOAD_UPDATE_LOSE_HIGHLIGHT = 5;

    protected OnItemClickListener itemClickListener;
    protected OnItemFocusChangedListener itemFocusChangedListener;
    protected OnItemLongClickListener itemLongClickListener;
    protected int currentPosition = -1; // index of selected/highlight item
    protected int focusPosition = -1; // index of item which will get focus
    /**
     * Only the caller's list reference is stored, so the caller's own adds and clears change what
     * getItemCount reports.
     */
    protected final List<Map<String, String>> data;
    /**
     * Subclasses divide the parent's width by column and its height by row to size each cell.
     */
    protected final int column;
    protected final int row;
    /**
     * focusItemView is set by subclass holders when they gain focus after itemHeight is known.
     * itemHeight stays 0 until the first cell has been laid out.
     */
    protected View focusItemView;
    protected ViewTreeObserver viewTreeObserver;
    protected int itemHeight;

    public BaseGridAdapter(List<Map<String, String>> mapList, int column, int row) {
        this.data = mapList;
        this.column = column;
        this.row = row;
    }

    @Override
    public V onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(V holder, int position) {

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemFocusChangedListener(OnItemFocusChangedListener itemFocusChangedListener) {
        this.itemFocusChangedListener = itemFocusChangedListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public int getFocusPosition() {
        return focusPosition;
    }

    public void setFocusPosition(int focusPosition) {
        this.focusPosition = focusPosition;
    }

    /**
     * Positions passed to these listeners come from getLayoutPosition in the subclass holders.
     */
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
