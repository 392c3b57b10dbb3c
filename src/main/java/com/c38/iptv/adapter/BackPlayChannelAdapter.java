/*
 * Binds a list of BackPlayChannel entries to list rows that show a numbered name and a logo loaded
 * from local storage, and passes clicks, long presses and focus changes to listeners by layout
 * position. Two indices drive the look. currentPosition marks the selected row, drawn in bold
 * yellow, and focusPosition names the row that requests focus when it is bound. Callers set these
 * indices and then redraw rows, either with a full rebind or with Integer payloads. Once the first
 * holder has been laid out, the adapter measures row height and how many whole rows fit in the
 * parent. Each focus gain records which visible slot the focused row is in, so callers can read
 * these values when they manage scrolling.
 */
package com.c38.iptv.adapter;

import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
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
import com.c38.iptv.model.BackPlayChannel;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class BackPlayChannelAdapter extends RecyclerView.Adapter<BackPlayChannelAdapter.ViewHolder> {
    /**
     * Both start at -1, which matches no row, so nothing is highlighted or pulled into focus until
     * a caller sets them.
     */
    private int currentPosition = -1, focusPosition = -1;
    /**
     * Both stay 0 until the layout listener in onCreateViewHolder has run once.
     */
    private int itemHeight, visibleItemCount;
    /**
     * Slot of the focused row counted from the top of the visible area, or -1 when that row sits
     * partly above the top edge. Only a focus gain updates it, so the last value remains after
     * focus leaves.
     */
    private int focusItemIndex;
    /**
     * Becomes non-null when the first holder is created, so the measuring listener is registered
     * once per adapter.
     */
    private ViewTreeObserver viewTreeObserver;

    /**
     * The caller's list itself is held, not a copy, so changes to it appear once rows are redrawn.
     */
    private final List<BackPlayChannel> channels;
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;
    private OnItemFocusChangedListener itemFocusChangedListener;

    public BackPlayChannelAdapter(List<BackPlayChannel> channels) {
        this.channels = channels;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_backplay_channel, parent, false);
        final ViewHolder viewHolder = new ViewHolder(itemView);

        if (null == viewTreeObserver) {
            viewTreeObserver = viewHolder.itemView.getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself, so the measurement runs once and later layouts
                    // leave the sizes alone.
                    viewHolder.itemView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int height = parent.getHeight();
                    itemHeight = viewHolder.itemView.getHeight();
                    // Integer division drops a partial row: a 600 px parent with 80 px rows gives
                    // 7.
                    visibleItemCount = height / itemHeight;
                }
            });
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Positions at or past the list end are drawn as blank rows that can't be clicked or
        // focused.
        if (position >= channels.size()) {
            holder.root.setClickable(false);
            holder.root.setFocusable(false);
            holder.m_ivIcon.setVisibility(View.INVISIBLE);
            holder.m_tvName.setVisibility(View.INVISIBLE);
        }
        else {
            // A recycled holder may come from a blank row, so clickability, focusability and
            // visibility are restored on every bind.
            holder.root.setClickable(true);
            holder.root.setFocusable(true);
            holder.m_ivIcon.setVisibility(View.VISIBLE);
            holder.m_tvName.setVisibility(View.VISIBLE);

            BackPlayChannel channel = channels.get(position);

            // Channel id 12 named "News" shows as "12.News". Locale.ENGLISH keeps the digits in
            // ASCII on any device locale.
            holder.m_tvName.setText(String.format(Locale.ENGLISH, "%d.%s", channel.getId(), channel.getName()));

            // The placeholder is set first so a recycled holder never keeps the previous channel's
            // logo.
            holder.m_ivIcon.setImageResource(R.drawable.placeholder);
            // A logo given as the literal text "null", in any case, is treated as no logo.
            if (!TextUtils.isEmpty(channel.getLogo()) && !"null".equalsIgnoreCase(channel.getLogo())) {
                File fileLogo = new File(holder.m_ivIcon.getContext().getFilesDir() + File.separator + "icon" + File.separator + channel.getLogo());
                // Logos are read from the app files folder under "icon". If the file is absent,
                // the placeholder stays.
                if (fileLogo.exists()) {
                    holder.m_ivIcon.setImageURI(Uri.fromFile(fileLogo));
                }
            }

            // Selection styling is reapplied on every full bind so a recycled holder drops another
            // row's highlight.
            holder.select(currentPosition == position);

            // Focus moves only when the row at focusPosition is bound, for example after a caller
            // sets focusPosition and notifies that row.
            if (focusPosition == position) {
                holder.root.requestFocus();
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // A partial update applies its payloads in order. Unknown or non-Integer payloads leave
        // the holder untouched.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else if (payloads.get(0) instanceof Integer) {
            for (Integer payload : (List<Integer>) (List) payloads) {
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

    @Override
    public int getItemCount() {
        return channels.size();
    }

    /**
     * An inner class, so holders read the adapter's listeners and itemHeight and write
     * focusItemIndex.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnFocusChangeListener, View.OnLongClickListener {
        ViewGroup root, bg;
        ImageView m_ivIcon;
        TextView m_tvName;

        /**
         * Kept so that animate(false) can leave a selected row bold after focus moves away.
         */
        boolean isSelected;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            root.setOnClickListener(this);
            root.setOnLongClickListener(this);
            root.setOnFocusChangeListener(this);
            bg = itemView.findViewById(R.id.bg);

            m_ivIcon = itemView.findViewById(R.id.iv_icon);
            m_tvName = itemView.findViewById(R.id.tv_name);
        }

        @Override
        public void onClick(View view) {
            if (null != itemClickListener) {
                itemClickListener.onItemClick(getLayoutPosition());
            }
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // An itemHeight of 0 means the rows have not been measured yet, and the check also
            // avoids dividing by zero.
            if (hasFocus && itemHeight != 0) {
                if (itemView.getY() < 0) {
                    focusItemIndex = -1;
                }
                else {
                    // A row at Y 245 with 80 px rows is in slot 3.
                    focusItemIndex = (int) itemView.getY() / itemHeight;
                }
            }

            animate(hasFocus);

            if (null != itemFocusChangedListener) {
                itemFocusChangedListener.onItemFocusChanged(getLayoutPosition(), hasFocus);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (null != itemLongClickListener) {
                itemLongClickListener.onItemLongClick(getLayoutPosition());
            }
            // Returning false reports the long press as not consumed, so the view's default
            // handling carries on.
            return false;
        }

        /**
         * On focus the text turns bold and grows to 1.14 times with an overshoot. On losing focus
         * it scales back to 1, and it stays bold only if the row is selected.
         */
        public void animate(boolean b) {
            // Marks root as selected so any selected-state drawables in the row layout take
            // effect.
            root.setSelected(b);
            if (b) {
                m_tvName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                m_tvName.animate().scaleX(1.14F).scaleY(1.14F).
                        setInterpolator(new OvershootInterpolator()).start();
            }
            else {
                m_tvName.setTypeface(Typeface.defaultFromStyle(isSelected ? Typeface.BOLD : Typeface.NORMAL));
                m_tvName.animate().scaleX(1F).scaleY(1F).start();
            }
        }

        public void select(boolean b) {
            isSelected = b;
            // The colours are opaque ARGB values: yellow for the selected row and white for all
            // others.
            m_tvName.setTextColor(b ? 0xffffff00 : 0xffffffff);
            m_tvName.setTypeface(Typeface.defaultFromStyle(b ? Typeface.BOLD : Typeface.NORMAL));
        }

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    public void setOnItemFocusChangedListener(OnItemFocusChangedListener listener) {
        this.itemFocusChangedListener = listener;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * This only stores the index. Rows change only when they are rebound or sent a payload.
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
     * Codes passed as payloads: 1 requests focus, while 2 and 3 set and clear the selection
     * styling. The numbering differs from BaseGridAdapter's.
     */
    public static final int PAYLOAD_UPDATE_GET_FOCUS = 1;
    public static final int PAYLOAD_UPDATE_GET_SELECT = 2;
    public static final int PAYLOAD_UPDATE_LOSE_SELECT = 3;
}
