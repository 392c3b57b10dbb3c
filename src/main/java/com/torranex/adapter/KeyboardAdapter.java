/*
 * Shows an on-screen keyboard as a grid in which each cell is an equal share of the parent, sized
 * by column and row. Each data map holds either a "key" string shown as text or an "icon" code
 * mapped to a drawable. A focused key is marked selected and scaled up. The first holder also
 * measures the cell height once through a global layout listener, and later focus changes record
 * the focused view. Clicks, long clicks and focus changes are reported by layout position to the
 * listeners in BaseGridAdapter.
 */
package com.torranex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Map;

import tv.newtv.R;

public class KeyboardAdapter extends BaseGridAdapter<KeyboardAdapter.ViewHolder> {

    public KeyboardAdapter(List<Map<String, String>> mapList, int column, int row) {
        super(mapList, column, row);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_mtv_item_single_key, parent, false));
        // Only the first holder registers the listener. After that viewTreeObserver is no longer
        // null, so itemHeight is measured once per adapter.
        if (viewTreeObserver == null) {
            viewTreeObserver = viewHolder.itemView.getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself on its first call, so itemHeight records the
                    // height from the first layout only.
                    viewHolder.itemView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    itemHeight = viewHolder.itemView.getHeight();
                }
            });
        }

        ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();
        // Example: a 600x400 parent with column 6 and row 4 gives 100x100 cells; integer division
        // drops any remainder.
        layoutParams.width = parent.getWidth() / column;
        layoutParams.height = parent.getHeight() / row;
        viewHolder.itemView.setLayoutParams(layoutParams);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        Map<String, String> itemData = data.get(position);
        // "key" takes precedence, so a map holding both shows the text and not the icon.
        if (itemData.containsKey("key")) {
            viewHolder.m_tvSingleKey.setText(itemData.get("key"));
        } else if (itemData.containsKey("icon")){
            int iconRes = 0;
            // The "icon" value must parse as an integer or a NumberFormatException is thrown.
            // Codes other than 0 and 1 leave iconRes at 0.
            switch (Integer.parseInt(itemData.get("icon"))) {
                case 0:
                    iconRes = R.drawable.ic_backspace_24;
                    break;
                case 1:
                    iconRes = R.drawable.ic_delete_24;
                    break;
            }
            viewHolder.m_ivIcon.setImageResource(iconRes);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(viewHolder, position);
        } else {
            if (payloads.get(0) instanceof Integer) {
                // Every payload is applied in order, unlike in EntryAdapter. For example, merged
                // GET_SELECT and LOSE_SELECT payloads leave the key deselected.
                for (Integer s : (List<Integer>) (List) payloads) {
                    switch (s) {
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
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnFocusChangeListener, View.OnClickListener, View.OnLongClickListener {

        ViewGroup root;
        ViewGroup subRoot;
        TextView m_tvSingleKey;
        ImageView m_ivIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            subRoot = itemView.findViewById(R.id.sub_root);
            m_tvSingleKey = itemView.findViewById(R.id.tv_single_key);
            m_ivIcon = itemView.findViewById(R.id.iv_icon);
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
            // Here focus drives selection directly, so the focused key is always the one shown as
            // selected.
            select(hasFocus);
            // focusItemView is recorded only after itemHeight has been measured, which means after
            // the first layout.
            if (hasFocus && itemHeight != 0) {
                focusItemView = itemView;
            }
            if (hasFocus) {
                subRoot.animate().scaleX(1.1f).scaleY(1.1f)
                        .setInterpolator(new OvershootInterpolator())
                        .setDuration(400)
                        .start();
            } else {
                subRoot.animate().scaleX(1.0f).scaleY(1.0f).start();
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
            // Returning true consumes the long press, so no click is sent afterwards.
            return true;
        }

        /**
         * Selection is set on root, while the scale animation acts on subRoot.
         */
        public void select(boolean select) {
            root.setSelected(select);
        }
    }
}
