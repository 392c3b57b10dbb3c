/*
 * Shows a list of string maps as a grid of cells, each displaying its map's "type" value. Each
 * cell is sized at creation by dividing the parent's width and height by the base adapter's column
 * and row values. Focus and selection are driven two ways. Focus changes on a cell's root set its
 * selected state and are passed on to the base listeners. Partial rebinds carry integer payload
 * codes that select, unselect or focus a cell. The first holder created measures its laid-out
 * height once into itemHeight, which the focus handler checks before recording focusItemView.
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

public class TypeAdapter extends BaseGridAdapter<TypeAdapter.ViewHolder> {
    public TypeAdapter(List<Map<String, String>> data, int rowNum) {
        super(data, rowNum, 3);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_vod_item_type_newtv, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);

        // Only the first holder registers this listener, and the listener removes itself after the
        // first layout pass, so itemHeight is read once and stays 0 until that pass runs.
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
        // Integer division drops the remainder: with a 1000 px wide parent and a column value of
        // 3, each cell is 333 px wide and 1 px is left unused.
        layoutParams.width = parent.getWidth() / column;
        layoutParams.height = parent.getHeight() / row;
        viewHolder.itemView.setLayoutParams(layoutParams);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull TypeAdapter.ViewHolder holder, int position) {
        Map<String, String> item = data.get(position);
        holder.m_tvName.setText(item.get("type"));

        // Focus is requested on bind only when position equals currentPosition and differs from
        // focusPosition.
        if (currentPosition == position && focusPosition != position)
            holder.root.requestFocus();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // Only the first payload's type is checked before the list is read as integer codes;
            // codes not handled by the switch do nothing.
            if (payloads.get(0) instanceof Integer) {
                // 1 = select, 2 = unselect, 3 = request focus
                for (int payload : (List<Integer>)(List) payloads) {
                    switch (payload) {
                        case PAYLOAD_UPDATE_GET_FOCUS:
                            holder.root.requestFocus();
                            break;
                        case PAYLOAD_UPDATE_GET_SELECT:
                            holder.select(true);
                            break;
                        case PAYLOAD_UPDATE_LOSE_SELECT:
                            holder.select(false);
                            break;
                    }
                }
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnFocusChangeListener, View.OnLongClickListener {
        ViewGroup root;
        TextView m_tvName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            m_tvName = itemView.findViewById(R.id.tv_name);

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
            select(hasFocus);

            // focusItemView is recorded only after itemHeight has been measured, so focus gained
            // before the first layout pass is not recorded.
            if (hasFocus && itemHeight != 0)
                focusItemView = itemView;

            if (itemFocusChangedListener != null) {
                itemFocusChangedListener.onItemFocusChanged(getLayoutPosition(), hasFocus);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (itemLongClickListener != null) {
                itemLongClickListener.onItemLongClick(getLayoutPosition());
            }
            // Returning true consumes the long press, so no click is delivered for the same touch.
            return true;
        }

        public void select(boolean select) {
            root.setSelected(select);
        }
    }
}
