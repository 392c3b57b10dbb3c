/*
 * Holds the shared state for grid adapters over a list of string maps: column and row counts,
 * selection and focus indices, listener slots and payload codes. It creates and binds no rows
 * itself, because onCreateViewHolder returns null and onBindViewHolder is empty, so subclasses
 * supply both. The item count is the size of the data list.
 */
package com.c38.iptv.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Map;

public class BaseGridAdapter<V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> {
    /**
     * Both start at -1, meaning nothing is selected or focused yet.
     */
    protected int currentPosition = -1, focusPosition = -1;
    protected int itemHeight;
    protected ViewTreeObserver viewTreeObserver;
    /**
     * Each item is one map of string fields, and the list's size is the item count.
     */
    protected final List<Map<String, String>> data;
    /**
     * Grid dimensions are stored for subclasses and are not read in this class.
     */
    protected final int column, row;

    protected View focusItemView;

    public BaseGridAdapter(List<Map<String, String>> data, int column, int row) {
        this.data = data;
        this.column = column;
        this.row = row;
    }

    @NonNull
    @Override
    public V onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull V holder, int position) {

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Listener fields are protected so subclass holders can call them. While a field is null, its
     * events go nowhere.
     */
    protected OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    protected OnItemFocusChangedListener itemFocusChangedListener;

    public void setOnItemFocusChangedListener(OnItemFocusChangedListener listener) {
        this.itemFocusChangedListener = listener;
    }

    protected OnItemLongClickListener itemLongClickListener;

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * This only stores the index, and redrawing is left to the caller.
     */
    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public int getFocusPosition() {
        return focusPosition;
    }

    public void setFocusPosition(int focusPosition) {
        this.focusPosition = focusPosition;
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

    /**
     * Here 1 and 2 are the selection codes and 3 requests focus, which is not the numbering
     * BackPlayChannelAdapter uses.
     */
    public static final int PAYLOAD_UPDATE_GET_SELECT = 1;
    public static final int PAYLOAD_UPDATE_LOSE_SELECT = 2;
    public static final int PAYLOAD_UPDATE_GET_FOCUS = 3;

}
