/*
 * Shows one day's programme schedule, which arrives as a flat list of alternating time and title
 * strings, with one row per pair. Each row shows the time and title. A row is dimmed when its
 * start time, joined to the date from setDate and parsed, is later than the current time shifted
 * by CoreData.timeDiff. The selected row shows a playing icon, and Integer payloads switch it on
 * and off. As in the channel adapter, the first laid-out holder measures row height and the count
 * of rows that fit, and focus gains record the visible slot. If setDate has not been called, the
 * text to parse begins with "null", parsing fails, and every row is drawn white.
 */
package com.c38.iptv.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.c38.iptv.R;
import com.c38.iptv.coredata.ChannelData;
import com.c38.iptv.coredata.CoreData;

import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class BackPlayProgramAdapter extends RecyclerView.Adapter<BackPlayProgramAdapter.ViewHolder> {
    private int currentPosition = -1, focusPosition = -1;
    private int itemHeight, visibleItemCount;
    private int focusItemIndex;
    private ViewTreeObserver viewTreeObserver;
    /**
     * Joined with a space before each row's time, and the result is parsed by ChannelData.sdfZero.
     */
    private String date;

    /**
     * Even indices hold times and odd indices hold titles. An unpaired last entry is never shown,
     * because the count rounds down.
     */
    private final List<String> programs;
    private OnItemClickListener itemClickListener;
    private OnItemFocusChangedListener itemFocusChangedListener;

    public BackPlayProgramAdapter(List<String> programs) {
        this.programs = programs;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        final ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_backplay_program, parent, false));
        // Only the first created holder registers the one-time measurement.
        if (null == viewTreeObserver) {
            viewTreeObserver = viewHolder.itemView.getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    viewHolder.itemView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int height = parent.getHeight();
                    itemHeight = viewHolder.itemView.getHeight();
                    // A 600 px parent with 80 px rows gives 7 visible rows.
                    visibleItemCount = height / itemHeight;
                }
            });
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The playing icon is hidden first, and select() at the end shows it again only for the
        // current row.
        holder.m_ivPlaying.setVisibility(View.INVISIBLE);

        // Row 3 reads list indices 6 and 7.
        String time = programs.get(2 * position);
        String program = programs.get(2 * position + 1);
        holder.m_tvProgram.setText(String.format("%s  %s", time, program));

        // 有节目单，未播放的节目为灰色
        String dateTime = date + " " + time;
        try {
            Date date = ChannelData.sdfZero.parse(dateTime);
            Objects.requireNonNull(date);
            // Take a timeDiff of 60000 ms: a programme starting 30 s after device time already
            // counts as started and is drawn white.
            if (date.getTime() > System.currentTimeMillis() + CoreData.timeDiff) {
                holder.m_tvProgram.setTextColor(holder.m_tvProgram.getContext().getResources().getColor(R.color.overlay_white));
            }
            else {
                holder.m_tvProgram.setTextColor(Color.WHITE);
            }

        } catch (ParseException e) {
            e.printStackTrace();
            // A time that can't be parsed is drawn white, the same as a programme that has
            // started.
            holder.m_tvProgram.setTextColor(Color.WHITE);
        }

        holder.select(currentPosition == position);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else if (payloads.get(0) instanceof Integer) {
            for (Integer payload : (List<Integer>) (List) payloads) {
                // Only selection codes are handled here, and any other value is ignored.
                if (payload == PAYLOAD_UPDATE_GET_SELECT) {
                    holder.select(true);
                }
                else if (payload == PAYLOAD_UPDATE_LOSE_SELECT) {
                    holder.select(false);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A list of 7 strings gives 3 rows.
        return programs.size() / 2;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnFocusChangeListener {
        ViewGroup root;
        ImageView m_ivPlaying;
        TextView m_tvProgram;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            root = (ViewGroup) itemView.findViewById(R.id.root);
            root.setOnClickListener(this);
            root.setOnFocusChangeListener(this);
            m_ivPlaying = itemView.findViewById(R.id.iv_playing);
            m_tvProgram = itemView.findViewById(R.id.tv_program);
        }

        @Override
        public void onClick(View view) {
            if (null != itemClickListener) {
                itemClickListener.onItemClick(getLayoutPosition());
            }
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus && itemHeight != 0) {
                // The cast happens before the division, so a row partly above the top (Y -40,
                // height 80) gives 0 because integer division truncates toward zero.
                focusItemIndex = (int) itemView.getY() / itemHeight;
            }

            animate(hasFocus);

            if (null != itemFocusChangedListener) {
                itemFocusChangedListener.onItemFocusChanged(getLayoutPosition(), hasFocus);
            }
        }

        /**
         * Focus makes the text bold and scales it to 1.1 times. On losing focus the text is always
         * set back to normal weight, since selection is shown by the icon and not by weight.
         */
        public void animate(boolean b) {
            if (b) {
                m_tvProgram.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                m_tvProgram.animate().scaleX(1.1F).scaleY(1.1F).
                        setInterpolator(new OvershootInterpolator()).start();
            }
            else {
                m_tvProgram.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                m_tvProgram.animate().scaleX(1F).scaleY(1F).start();
            }
        }

        /**
         * Sets the root's selected state and shows or hides the playing icon together.
         */
        public void select(boolean b) {
            root.setSelected(b);
            if (b) {
                m_ivPlaying.setVisibility(View.VISIBLE);
            }
            else {
                m_ivPlaying.setVisibility(View.INVISIBLE);
            }
        }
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

    /**
     * This only stores the index, so affected rows must be rebound or sent a payload.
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

    public int getItemHeight() {
        return itemHeight;
    }

    /**
     * This overrides the measured height used for slot math, but visibleItemCount is not
     * recomputed.
     */
    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    public int getVisibleItemCount() {
        return visibleItemCount;
    }

    public int getFocusItemIndex() {
        return focusItemIndex;
    }

    /**
     * Rows already bound keep their colours until they are bound again.
     */
    public void setDate(String date) {
        this.date = date;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnItemFocusChangedListener {
        void onItemFocusChanged(int position, boolean hasFocus);
    }

    /**
     * Payload codes for partial selection updates.
     */
    public static final int PAYLOAD_UPDATE_GET_SELECT = 1;
    public static final int PAYLOAD_UPDATE_LOSE_SELECT = 2;
}
