/*
 * Drives an on-screen keyboard grid where each map entry is either a text key or an icon key given
 * by a numeric code. Cells are inflated and sized as equal shares of the parent, and the first
 * cell created records its height into itemHeight. The payload bind toggles selection or pulls
 * focus without rebinding the content. Each ViewHolder reports click, long click and focus on its
 * root to the adapter's listeners by layout position, and scales its inner container while
 * focused.
 */
package com.zalvetor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import tv.newtv.R;

public class KeyboardAdapter extends BaseGridAdapter<KeyboardAdapter.ViewHolder> {

    /**
     * Passes the entries and row to the grid base with a fixed 3; onBindViewHolder looks each
     * entry up by adapter position.
     */
    public KeyboardAdapter(List<Map<String, String>> data, int row) {
        super(data, row, 3);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final ViewHolder viewHolder = new ViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_vod_item_single_key,
                                parent, false));

        // Guarded by viewTreeObserver, so only one cell's height is captured. The listener
        // unregisters itself on the first layout, and itemHeight stays 0 until that first layout
        // happens.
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
        // Each cell gets parent size divided by column and row, rounded down. A 900 by 400 px
        // parent with column 10 and row 4 gives 90 by 100 px cells; a zero divisor throws
        // ArithmeticException.
        layoutParams.width = parent.getWidth() / column;
        layoutParams.height = parent.getHeight() / row;
        viewHolder.itemView.setLayoutParams(layoutParams);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Map<String, String> item = data.get(position);
        // A text key wins over an icon: an entry with both key and icon shows only the text.
        if (item.containsKey("key")) {
            holder.m_tvSingleKey.setText(item.get("key"));
        } else if (item.containsKey("icon")) {
            int icon = 0;
            // requireNonNull throws if icon maps to null, and parseInt throws
            // NumberFormatException on a non-numeric code, so icon values must be decimal
            // integers.
            switch (Integer.parseInt(Objects.requireNonNull(item.get("icon")))) {
                case 0:
                    icon = R.drawable.ic_backspace_24;
                    break;
                case 1:
                    icon = R.drawable.ic_delete_24;
                    break;
                case 2:
                    icon = R.drawable.ic_search_24;
                    break;
            }
            // Codes other than 0, 1 and 2 leave icon at 0, and that 0 is passed to
            // setImageResource unchanged.
            holder.m_ivIcon.setImageResource(icon);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty list asks for a full rebind. Otherwise, when the first element is an Integer,
        // all elements are treated as Integer codes and applied in order.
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
            // Selection mirrors focus. focusItemView is only set once itemHeight is nonzero, that
            // is, after the first cell has been laid out.
            select(hasFocus);
            if (hasFocus) {
                if (itemHeight != 0) {
                    focusItemView = this.itemView;
                }
            }

            // The inner subRoot is scaled rather than root, so root's own bounds stay put. Growth
            // to 1.1 overshoots over 400 ms, while the shrink back to 1 uses the default duration.
            if (hasFocus){
                subRoot.animate()
                        .scaleX(1.1f).scaleY(1.1f)
                        .setInterpolator(new OvershootInterpolator())
                        .setDuration(400)
                        .start();
            } else {
                subRoot.animate().scaleX(1f).scaleY(1f).start();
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
            // Returns true so the long press is consumed and no click follows it.
            return true;
        }

        public void select(boolean isSelect) {
            root.setSelected(isSelect);
        }
    }
}
