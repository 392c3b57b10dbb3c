/*
 * Shows a list of tab titles in a RecyclerView and marks the tab at currentPosition as selected.
 * Full binds derive selection from currentPosition, while payload binds set or clear it directly
 * or move focus to the row. Clicks and focus changes on a row's root are passed by layout position
 * to optional listeners.
 */
package com.torranex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import tv.newtv.R;

public class TabAdapter extends RecyclerView.Adapter<TabAdapter.ViewHolder> {

    /**
     * Same payload codes as the song list; every payload is applied in order.
     */
    public static final int PAYLOAD_UPDATE_GET_SELECT = 1;
    public static final int PAYLOAD_UPDATE_LOSE_SELECT = 2;
    public static final int PAYLOAD_UPDATE_GET_FOCUS = 3;

    /**
     * Drives selection on full binds, and -1 selects no tab. Payloads do not update it, so a tab
     * selected only by payload reverts on its next full bind unless the caller also calls
     * setCurrentPosition.
     */
    private int currentPosition = -1;
    private int focusPosition = -1;

    private final List<String> data;

    public TabAdapter(List<String> data) {
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_mtv_item_tab, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.m_tvTitle.setText(data.get(position));
        // For example, with currentPosition 2, binding row 2 selects it and binding any other row
        // clears it, so a recycled row loses its old highlight.
        holder.select(currentPosition == position);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Empty payloads fall back to a full bind; otherwise a list is acted on code by code only
        // if its first element is an Integer.
        if (payloads.isEmpty()) { onBindViewHolder(holder, position); }
        else if (payloads.get(0) instanceof Integer) {
            for (Integer payload : (List<Integer>) (List) payloads) {
                switch (payload) {
                    case PAYLOAD_UPDATE_GET_SELECT:
                        holder.select(true);
                        break;
                    case PAYLOAD_UPDATE_LOSE_SELECT:
                        holder.select(false);
                        break;
                    case PAYLOAD_UPDATE_GET_FOCUS:
                        holder.root.requestFocus();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Unlike the song rows, tab rows do not handle long clicks.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnFocusChangeListener {
        ViewGroup root;
        TextView m_tvTitle;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            root.setOnClickListener(this);
            root.setOnFocusChangeListener(this);
            m_tvTitle = itemView.findViewById(R.id.tv_title);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(getLayoutPosition());
            }
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (itemFocusChangedListener != null) {
                itemFocusChangedListener.onItemFocusChanged(getLayoutPosition(), hasFocus);
            }
        }

        /**
         * Only the root's selected state changes; the title text colour is not touched.
         */
        public void select(boolean state) {
            root.setSelected(state);
        }
    }

    /**
     * Both listeners are null until set, and events are dropped while they are null.
     */
    private OnItemClickListener itemClickListener;
    private OnItemFocusChangedListener itemFocusChangedListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemFocusChangedListener(OnItemFocusChangedListener itemFocusChangedListener) {
        this.itemFocusChangedListener = itemFocusChangedListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnItemFocusChangedListener {
        void onItemFocusChanged(int position, boolean focused);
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
}
