/*
 * Shows date strings as a horizontal row of cells, each a seventh of the parent's width, and marks
 * the selected date with an indicator that animates in. Clicks and focus changes go to listeners
 * by layout position. A full bind draws the indicator from currentPosition, which callers set.
 * Integer payloads switch selection on and off, and turning selection on also moves focus into
 * that cell. Focus itself changes only the weight of the date text.
 */
package com.c38.iptv.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.c38.iptv.R;

import java.util.List;

public class BackPlayDateAdapter extends RecyclerView.Adapter<BackPlayDateAdapter.ViewHolder> {
    /**
     * The value -1 matches no cell, so no indicator shows until a caller sets currentPosition and
     * rebinds.
     */
    private int currentPosition = -1, focusPosition = -1;
    /**
     * The caller's list is held as given, and its size is the cell count.
     */
    private final List<String> dates;

    public BackPlayDateAdapter(List<String> dates) {
        this.dates = dates;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_backplay_date, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);

        // 横向占1/7宽度
        int width = parent.getWidth();
        // A 1400 px parent gives 200 px cells. The parent width is read when the holder is
        // created, so a parent that has not been laid out gives zero-width cells.
        viewHolder.itemView.getLayoutParams().width = width / 7;

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String date = dates.get(position);
        // For a yyyy-MM-dd string only MM-dd remains. A string shorter than five characters makes
        // substring throw.
        holder.m_tvDate.setText(date.substring(5));

        // The indicator is reapplied on every full bind so a recycled cell doesn't keep another
        // date's mark.
        holder.select(currentPosition == position);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else if (payloads.get(0) instanceof Integer) {
            for (Integer payload : (List<Integer>) (List) payloads) {
                switch (payload) {
                    case PAYLOAD_UPDATE_GET_SELECT:
                        // Selecting a date also pulls focus into its cell, unlike the channel
                        // adapter, which uses a separate focus payload.
                        holder.root.requestFocus();
                        holder.select(true);
                        break;
                    case PAYLOAD_UPDATE_LOSE_SELECT:
                        holder.select(false);
                        break;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return dates.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnFocusChangeListener {
        ViewGroup root;
        TextView m_tvDate;
        ViewGroup indicator;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            root.setOnClickListener(this);
            root.setOnFocusChangeListener(this);
            m_tvDate = itemView.findViewById(R.id.tv_date);
            indicator = itemView.findViewById(R.id.indicator);
        }

        @Override
        public void onClick(View v) {
            if (null != itemClickListener) {
                itemClickListener.onItemClick(getLayoutPosition());
            }
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            animate(hasFocus);

            if (null != itemFocusChangedListener) {
                itemFocusChangedListener.onItemFocusChanged(getLayoutPosition(), hasFocus);
            }
        }

        /**
         * Focus only toggles bold here, with no scaling.
         */
        public void animate(boolean b) {
            if (b) {
                m_tvDate.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
            else {
                m_tvDate.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }

        public void select(boolean b) {
            if (b) {
                indicator.setVisibility(View.VISIBLE);
                // The indicator stretches to 1.5 times its width with an overshoot over 200 ms.
                indicator.animate().scaleX(1.5F).setInterpolator(new OvershootInterpolator()).setDuration(200).start();
            }
            else {
                indicator.setVisibility(View.INVISIBLE);
                // Deselecting hides the indicator and collapses it to zero width in 2 ms, almost
                // at once.
                indicator.animate().scaleX(0F).setDuration(2).start();
            }
        }
    }

    /**
     * While this is null, clicks are silently dropped.
     */
    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * While this is null, focus changes are reported to no one.
     */
    private OnItemFocusChangedListener itemFocusChangedListener;

    public void setOnItemFocusChangedListener(OnItemFocusChangedListener listener) {
        this.itemFocusChangedListener = listener;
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

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnItemFocusChangedListener {
        void onItemFocusChanged(int position, boolean hasFocus);
    }

    /**
     * Payload codes for partial updates, checked in the three-argument onBindViewHolder.
     */
    public static final int PAYLOAD_UPDATE_GET_SELECT = 1;
    public static final int PAYLOAD_UPDATE_LOSE_SELECT = 2;
}
