/*
 * Standalone RecyclerView adapter that shows each map's "type" value as a text label and marks one
 * selected position with bold yellow text. Selection comes from currentPosition during a full
 * bind, or from integer payloads during a partial rebind. Clicks and focus changes on each item's
 * root view reach the registered listeners with the item's layout position. It keeps its own
 * copies of the payload codes and listener interfaces instead of extending BaseGridAdapter.
 */
package com.zalvetor.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Map;

import tv.newtv.R;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
    private final List<Map<String, String>> data;

    private OnItemClickListener itemClickListener;

    private OnItemFocusChangedListener itemFocusChangedListener;

    /**
     * -1 means no selected row; only this value, not focus, decides the bold yellow styling in a
     * full bind.
     */
    private int currentPosition = -1;

    private int focusPosition = -1;

    public static final int PAYLOAD_UPDATE_GET_SELECT = 1;
    public static final int PAYLOAD_UPDATE_LOSE_SELECT = 2;
    public static final int PAYLOAD_UPDATE_GET_FOCUS = 3;

    public CategoryAdapter(List<Map<String, String>> data) {
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_vod_item_category, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        Map<String, String> item = data.get(position);

        viewHolder.m_tvName.setText(item.get("type"));

        // Rebinding a recycled holder resets its style, so a holder that last showed the selected
        // row returns to normal unless this position is currentPosition.
        viewHolder.select(currentPosition == position);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full rebind; otherwise every payload is acted on in order.
        if (payloads.isEmpty()) {
            onBindViewHolder(viewHolder, position);
        } else {
            // Only the first payload's type is checked, and an integer code that matches no case
            // is ignored. Example: a caller sending 2 to the old row and 1 to the new row moves
            // the highlight between them without rebinding their text.
            if (payloads.get(0) instanceof Integer) {
                for (Integer payload : (List<Integer>) (List) payloads) {
                    switch (payload) {
                        case PAYLOAD_UPDATE_GET_SELECT:
                            viewHolder.select(true);
                            break;

                        case PAYLOAD_UPDATE_LOSE_SELECT:
                            viewHolder.select(false);
                            break;

                        case PAYLOAD_UPDATE_GET_FOCUS:
                            // Focus goes to root because root carries this holder's click and
                            // focus listeners.
                            viewHolder.root.requestFocus();
                            break;
                    }
                }
            }
        }
    }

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

    /**
     * Listens on root rather than on the whole item view; focus changes do not alter the style
     * here and only reach the listener.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnFocusChangeListener {
        ViewGroup root;
        ViewGroup subRoot;
        TextView m_tvName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            root        = itemView.findViewById(R.id.root);
            root.setOnClickListener(this);
            root.setOnFocusChangeListener(this);

            subRoot     = itemView.findViewById(R.id.sub_root);

            m_tvName    = itemView.findViewById(R.id.tv_name);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // getLayoutPosition gives the position as of the latest layout, which callers then
                // use to index the same data list.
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
         * Bold light_yellow text marks the selected row; every other row gets normal white text.
         */
        public void select(boolean selected) {
            if (selected) {
                m_tvName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                m_tvName.setTextColor(m_tvName.getContext().getResources().getColor(R.color.light_yellow));
            } else {
                m_tvName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                m_tvName.setTextColor(m_tvName.getContext().getResources().getColor(R.color.white));
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnItemFocusChangedListener {
        void onItemFocusChanged(int position, boolean hasFocus);
    }
}
