/*
 * Lists channels vertically, each row showing a three-digit number, the channel name and a
 * favourite icon. Favourite state is read from ChannelData and toggled by tapping the icon or by a
 * payload. A toggle writes through CoreData.sqLiteUtil and edits ChannelData.favCategory's channel
 * list, so both stay in step with the icon. Bold text marks currentPosition. The root's selected
 * state follows focus, and a bind at focusPosition pulls focus to that row. Clicks and focus
 * changes are reported by position through optional listeners.
 */
package com.c38.iptv.adapter;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.c38.iptv.R;
import com.c38.iptv.coredata.ChannelData;
import com.c38.iptv.coredata.CoreData;
import com.c38.iptv.model.Channel;

import java.util.List;
import java.util.Locale;

public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.ViewHolder> {
    /**
     * Payload codes for notifyItemChanged(position, payload). Each one updates one aspect of a row
     * without a full rebind.
     */
    public static final int PAYLOAD_UPDATE_TOGGLE_FAV = 0;
    public static final int PAYLOAD_UPDATE_GET_SELECT = 1;
    public static final int PAYLOAD_UPDATE_LOSE_SELECT = 2;
    public static final int PAYLOAD_UPDATE_GET_FOCUS = 3;
    private final List<Channel> channels;
    /**
     * Current channel position; -1 matches no row, so no name is bold.
     */
    private int currentPosition = -1;
    private int focusPosition = -1;

    public ChannelAdapter(List<Channel> channels) {
        this.channels = channels;
    }

    @NonNull
    @Override
    public ChannelAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_channel, parent, false);
        ChannelAdapter.ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Channel channel = channels.get(position);
        holder.channel = channel;
        // Locale.ENGLISH keeps the digits ASCII. Position 6 with name "News" shows as "007
        // News".
        holder.m_tvName.setText(String.format(Locale.ENGLISH, "%03d   %s", position + 1, channel.name));
        // 如果已经是fav，显示实心图标，否则空心图标
        if (ChannelData.isFav(channel)) {
            Glide.with(holder.m_ivFav.getContext()).load(R.drawable.ic_fav).into(holder.m_ivFav);
        } else {
            Glide.with(holder.m_ivFav.getContext()).load(R.drawable.ic_not_fav).into(holder.m_ivFav);
        }
        // Bold for the current channel. This is set again on each bind because holders are
        // recycled.
        holder.select(currentPosition == position);
        // Brings focus back to the remembered row when it is rebound, for example after it scrolls
        // back into view.
        if (focusPosition == position) {
            holder.root.requestFocus();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            if (payloads.get(0) instanceof Integer) {
                // All payloads coalesced into the same bind are applied in order.
                for (Integer payload : (List<Integer>) (List) payloads) {
                    switch (payload) {
                        // Flips the favourite state of the bound channel, not just its icon.
                        case PAYLOAD_UPDATE_TOGGLE_FAV:
                            holder.toggleFav();
                            break;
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

    @Override
    public int getItemCount() {
        return channels.size();
    }

    //-----------------------------------------------------------
    // 节目的ViewHolder
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnFocusChangeListener {

        /**
         * Channel last bound into this holder. toggleFav acts on it.
         */
        Channel channel;
        ViewGroup root;
        TextView m_tvName;
        ImageView m_ivFav; // 收藏标记
        public ViewHolder(@NonNull View v) {
            super(v);
            root = (ViewGroup) v.findViewById(R.id.root);
            root.setOnClickListener(this);
            root.setOnFocusChangeListener(this);

            m_tvName = v.findViewById(R.id.tv_name);
            m_ivFav = v.findViewById(R.id.iv_fav);
            // A tap on the icon toggles the favourite directly. No adapter listener is told about
            // it.
            m_ivFav.setOnClickListener(view -> toggleFav());
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener !=null) {
                itemClickListener.onItemClick(getLayoutPosition());
            }
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The selected look on root follows focus alone. The current channel is shown by the
            // bold text instead.
            root.setSelected(hasFocus);
            if (itemFocusChangedListener != null) {
                itemFocusChangedListener.onItemFocusChanged(getLayoutPosition(), hasFocus);
            }
        }

        /**
         * Bold marks the current channel and normal marks any other, so this is independent of
         * focus.
         */
        public void select(boolean z) {
            if (z) {
                m_tvName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                m_tvName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }

        public void toggleFav() {
            // The branch is chosen by the state before the change. Store, list and icon are then
            // all moved to the opposite state.
            if (ChannelData.isFav(channel)) {
                CoreData.sqLiteUtil.delFav(channel.favKey);
                ChannelData.favCategory.channels.remove(channel);
                Glide.with(m_ivFav.getContext()).load(R.drawable.ic_not_fav).into(m_ivFav);
            } else {
                CoreData.sqLiteUtil.addFav(channel.favKey);
                ChannelData.favCategory.channels.add(channel);
                Glide.with(m_ivFav.getContext()).load(R.drawable.ic_fav).into(m_ivFav);
            }
        }
    }

    //-----------------------------------------------------------
    // OnItemClickListener（用于返回单击事件）
    private ChannelAdapter.OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(ChannelAdapter.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    //-----------------------------------------------------------
    // OnItemFocusChangedListener（用于返回焦点事件）
    private ChannelAdapter.OnItemFocusChangedListener itemFocusChangedListener;

    public interface OnItemFocusChangedListener {
        void onItemFocusChanged(int pos, boolean hasFocus);
    }

    public void setOnItemFocusChangedListener(ChannelAdapter.OnItemFocusChangedListener listener) {
        this.itemFocusChangedListener = listener;
    }

    //-----------------------------------------------------------
    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Only stores the value. The caller must notify the changed rows to move the bold mark.
     */
    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public int getFocusPosition() {
        return focusPosition;
    }

    /**
     * Read during binding. A row bound at this position requests focus.
     */
    public void setFocusPosition(int focusPosition) {
        this.focusPosition = focusPosition;
    }

}
