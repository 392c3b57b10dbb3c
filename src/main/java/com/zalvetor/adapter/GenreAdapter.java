/*
 * Fills a grid of equal-sized cells from map entries, each showing a label and an optional count.
 * onCreateViewHolder inflates and sizes each cell, and the first cell also records its measured
 * height into itemHeight. onBindViewHolder fills the text, while the payload overload changes
 * selection or focus without a full rebind. Each ViewHolder forwards clicks, long clicks and focus
 * changes on its root to the adapter's listeners, with the holder's layout position.
 */
package com.zalvetor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Map;

import tv.newtv.R;

/**
 * Grid adapter for genre, maker or type entries, laid out in the caller's columns and three rows
 * high; each map item supplies the label and an optional count.
 */
public class GenreAdapter extends BaseGridAdapter<GenreAdapter.ViewHolder> {

    /**
     * Hands the entries and row to the grid base along with a fixed 3; onBindViewHolder later
     * reads the entries by adapter position.
     */
    public GenreAdapter(List<Map<String, String>> data, int row) {
        super(data, row, 3);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final ViewHolder viewHolder = new ViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_vod_item_genre_newtv,
                                parent, false));

        // Only a holder created while viewTreeObserver is null registers this listener. It removes
        // itself on its first call, so itemHeight is read once from that cell and stays 0 until
        // the first layout pass.
        if (viewTreeObserver == null) {
            viewTreeObserver = viewHolder.itemView.getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    viewHolder.itemView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    itemHeight = viewHolder.itemView.getHeight();
                }
            });
        }

        ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();
        // Integer division drops the remainder: a 1000 px wide parent with column 3 gives 333 px
        // cells and leaves 1 px unused. An unlaid-out parent has width 0, which gives 0-wide
        // cells, and a column of 0 throws ArithmeticException.
        layoutParams.width = parent.getWidth() / column;
        layoutParams.height = parent.getHeight() / row;
        viewHolder.itemView.setLayoutParams(layoutParams);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Map<String, String> item = data.get(position);
        // The label comes from the first key found in the order genre, maker, type, so an entry
        // holding both genre and maker shows the genre.
        if (item.containsKey("genre")) {
            holder.m_tvName.setText(item.get("genre"));
        } else if (item.containsKey("maker")) {
            holder.m_tvName.setText(item.get("maker"));
        } else if (item.containsKey("type")) {
            holder.m_tvName.setText(item.get("type"));
        }
        // INVISIBLE rather than GONE keeps the count's space, so labels stay aligned whether or
        // not an entry has num.
        if (item.containsKey("num")) {
            holder.m_tvNum.setText(item.get("num"));
            holder.m_tvNum.setVisibility(View.VISIBLE);
        } else {
            holder.m_tvNum.setVisibility(View.INVISIBLE);
        }

        // A full bind of the current item takes focus unless focusPosition already names it. For
        // example, currentPosition 5 with focusPosition NO_POSITION makes the bind of position 5
        // call requestFocus.
        if (currentPosition == position) {
            if (focusPosition != position) { //设置非正常焦点控制下的 focused 行为
                holder.root.requestFocus();
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Once the first payload is an Integer, every payload in the batch is unboxed as one, so a
        // batch must hold Integers only; codes not matched below are ignored.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            if (payloads.get(0) instanceof Integer) {
                for (int pl : (List<Integer>) (List<?>) payloads) {
                    switch (pl) {
                        case PAYLOAD_UPDATE_GET_SELECT:
                            holder.select(true);
                            break;
                        case PAYLOAD_UPDATE_LOSE_SELECT:
                            holder.select(false);
                            break;
                        case PAYLOAD_UPDATE_GET_FOCUS:
                            holder.root.requestFocus();
                            break;
                    }
                }
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener,
            View.OnFocusChangeListener,
            View.OnLongClickListener {
        ViewGroup root;
        TextView m_tvName;
        TextView m_tvNum;

        public ViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            m_tvName = itemView.findViewById(R.id.tv_name);
            m_tvNum = itemView.findViewById(R.id.tv_num);

            root.setOnClickListener(this);
            root.setOnFocusChangeListener(this);
            root.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(getLayoutPosition());
            }
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Focus and selection move together, so the selected state follows the focused cell.
            // focusItemView is recorded only after itemHeight has been measured.
            select(hasFocus);
            if (hasFocus) {
                if (itemHeight != 0) {
                    focusItemView = this.itemView;
                }
            }

            if (hasFocus){
                m_tvNum.setTextColor(m_tvNum.getContext().getResources().getColor(R.color.light_background));
            } else {
                m_tvNum.setTextColor(m_tvNum.getContext().getResources().getColor(R.color.light_yellow));
            }

            if (itemFocusChangedListener != null) {
                itemFocusChangedListener.onItemFocusChanged(getLayoutPosition(), hasFocus);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (itemLongClickListener != null) {
                itemLongClickListener.onItemLongClick(getLayoutPosition());
            }
            // Returning true consumes the long press, so the same press does not also deliver a
            // click.
            return true;
        }

        public void select(boolean isSelect) {
            root.setSelected(isSelect);
        }
    }
}
