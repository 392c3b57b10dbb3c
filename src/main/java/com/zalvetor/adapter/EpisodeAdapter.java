/*
 * Grid adapter for episode buttons: each item is a single TextView showing the map's "playname",
 * sized across the parent's width by the column count. The TextView's selected state shows
 * selection. That state is set from currentPosition in a full bind, from integer payloads in a
 * partial rebind, and from focus changes. Focus changes also record the focused item view once an
 * item height is known, and they notify the focus listener.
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

public class EpisodeAdapter extends BaseGridAdapter<EpisodeAdapter.ViewHolder> {
    public EpisodeAdapter(List<Map<String, String>> data, int span) {
        // span becomes the column count; the row count is 1 and nothing here uses it for sizing.
        super(data, span, 1);
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_vod_item_episode, viewGroup, false));

        // The first created holder measures the item height once after layout; later holders skip
        // this because the observer field is already set.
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

        ViewGroup.LayoutParams params = viewHolder.itemView.getLayoutParams();
        // Only the width is overridden; for example, a 1000 px parent with 10 columns gives 100 px
        // items, and the height comes from the inflated layout.
        params.width = viewGroup.getWidth() / column;
        viewHolder.itemView.setLayoutParams(params);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Map<String, String> item = data.get(position);

        // Entries with no playname show no text.
        if (item.containsKey("playname")) {
            holder.root.setText(item.get("playname"));
        } else {
            holder.root.setText("");
        }

        // Without this, a recycled holder would keep the previous position's selected state.
        holder.select(currentPosition == position);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(viewHolder, position);
        } else if (payloads.get(0) instanceof Integer) {
            for (int payload : (List<Integer>) (List) payloads) {
                switch (payload) {
                    case PAYLOAD_UPDATE_GET_SELECT:
                        viewHolder.select(true);
                        break;

                    case PAYLOAD_UPDATE_LOSE_SELECT:
                        viewHolder.select(false);
                        break;

                    case PAYLOAD_UPDATE_GET_FOCUS:
                        viewHolder.root.requestFocus();
                        break;
                }
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnFocusChangeListener, View.OnLongClickListener {
        TextView root;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            root        = itemView.findViewById(R.id.root);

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
            // Focus and selection share one state, so moving focus off an item also clears a
            // selection set by a payload.
            select(hasFocus);

            if (hasFocus && itemHeight != 0) {
                focusItemView = itemView;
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

            // Consumes the long press so no click follows it.
            return true;
        }

        public void select(boolean selected) {
            root.setSelected(selected);
        }
    }
}
