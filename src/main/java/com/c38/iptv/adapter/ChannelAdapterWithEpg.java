/*
 * Lists channels vertically, with each row showing its number, an icon file, the name, the current
 * programme and the next one when the layout has a second EPG view. Icon and programme data come
 * from the channel's first itemsWithEpg entry: the icon from a file under the app's files
 * directory, the programme from ChannelData.mapEpgInfo. The first holder measures row and list
 * height once after layout. Callers can then read how many rows fit and which row the focused view
 * sits on. Favourite toggles update the database, the favourites list and the icon, then post a
 * message to the given Handler.
 */
package com.c38.iptv.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.c38.iptv.R;
import com.c38.iptv.coredata.ChannelData;
import com.c38.iptv.coredata.CoreData;
import com.c38.iptv.model.Channel;
import com.c38.iptv.model.EpgInfo;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class ChannelAdapterWithEpg extends RecyclerView.Adapter<ChannelAdapterWithEpg.ViewHolder> {
    public static final int PAYLOAD_UPDATE_TOGGLE_FAV = 0;
    public static final int PAYLOAD_UPDATE_GET_SELECT = 1;
    public static final int PAYLOAD_UPDATE_LOSE_SELECT = 2;
    public static final int PAYLOAD_UPDATE_GET_FOCUS = 3;
    /**
     * Message code sent to the Handler after a favourite toggle, with the Channel as the message
     * object.
     */
    public static final int MSG_TOGGLE_FAV = 1; // 设置收藏（通知外层Activity或Fragment更新界面）

    private final List<Channel> channels;
    /**
     * Height of one row. It stays 0 until the first global layout after holder creation.
     */
    private int itemHeight;
    /**
     * Set once so only the first created holder registers the measuring listener.
     */
    private ViewTreeObserver viewTreeObserver;
    /**
     * Parent height divided by row height. It can be fractional when a row is only partly visible.
     */
    private float visibleRowCount;
    private int currentPosition = -1;
    private int focusPosition = -1;
    /**
     * Row view that last gained focus after rows were measured. getFocusRowIndex reads its Y
     * position.
     */
    private View focusItemView;
    private final Handler handler;

    public ChannelAdapterWithEpg(List<Channel> channels, Handler handler) {
        this.channels = channels;
        this.handler = handler;
    }

    @NonNull
    @Override
    public ChannelAdapterWithEpg.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_channel_newtv, parent, false);
        ChannelAdapterWithEpg.ViewHolder vh = new ViewHolder(v);
        // The field check stops later holders from adding more listeners. The listener removes
        // itself, so it runs once.
        if (viewTreeObserver == null) {
            viewTreeObserver = vh.itemView.getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    vh.itemView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    float parentHeight = parent.getHeight();
                    itemHeight = vh.itemView.getHeight();
                    // A parent 600 high with rows 80 high gives 7.5 visible rows.
                    visibleRowCount = parentHeight / vh.itemView.getHeight();
                }
            });
        }
        return vh;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Channel channel = channels.get(position);
        holder.channel = channel;
        // Locale.ENGLISH keeps digits ASCII. Position 0 shows as "001".
        holder.m_tvId.setText(String.format(Locale.ENGLISH,"%03d", position + 1));
        // 频道图标
        File file = new File(holder.m_ivIcon.getContext().getFilesDir() + File.separator + "icon" + File.separator + channel.itemsWithEpg.get(0).icon);
        if (file.exists() && file.isFile()) {
            holder.m_ivIcon.setImageURI(Uri.fromFile(file));
        } else {
            // Default image when the icon file is absent or not a regular file.
            holder.m_ivIcon.setImageDrawable(holder.m_ivIcon.getContext().getResources().getDrawable(R.drawable.video));
        }
        holder.m_tvName.setText(channel.name);
        // 如果已经是fav，显示实心图标，否则空心图标
        if (ChannelData.isFav(channel)) {
            Glide.with(holder.m_ivFav.getContext()).load(R.drawable.ic_fav).into(holder.m_ivFav);
        } else {
            Glide.with(holder.m_ivFav.getContext()).load(R.drawable.ic_not_fav).into(holder.m_ivFav);
        }
        // 节目单
        EpgInfo epgInfo = null;
        // mapEpgInfo may be null before programme data exists. The lookup key is the epg field of
        // the first itemsWithEpg entry.
        if (ChannelData.mapEpgInfo != null) {
            epgInfo = ChannelData.mapEpgInfo.get(channel.itemsWithEpg.get(0).epg);
        }
        if (epgInfo != null) {
            holder.m_tvEpg.setText(epgInfo.title1);
            if (holder.m_tvEpg2 != null) { // 某些分辨率的TV上可能没有tv_epg2控件
                // 如果epgInfo.time2为空，则没有第二个节目，设置为空
                if (TextUtils.isEmpty(epgInfo.time2)) {
                    holder.m_tvEpg2.setText("");
                } else {
                    // Shows time2 from character index 11 on, then the title. A time2 shorter than
                    // 11 characters throws StringIndexOutOfBoundsException.
                    holder.m_tvEpg2.setText(String.format("%s    %s", epgInfo.time2.substring(11), epgInfo.title2));
                }
            }
        }
        else {
            // With no EPG entry, a placeholder title is shown and the second line is cleared, so a
            // recycled row shows no stale programme.
            holder.m_tvEpg.setText(R.string.txt_no_title);
            if (holder.m_tvEpg2 != null) {
                holder.m_tvEpg2.setText("");
            }
        }
        // Yellow name marks the current channel. This is reset on each bind because holders are
        // recycled.
        holder.select(currentPosition == position);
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
                // Only the first payload is applied. Any later payloads coalesced into the same
                // bind are ignored.
                switch ((Integer) payloads.get(0)) {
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

    @Override
    public int getItemCount() {
        return channels.size();
    }

    //-----------------------------------------------------------
    // 节目的ViewHolder
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnFocusChangeListener ,View.OnLongClickListener {

        Channel channel;
        ViewGroup root;
        TextView m_tvId;
        ImageView m_ivIcon;
        TextView m_tvName;
        TextView m_tvEpg;
        TextView m_tvEpg2;
        ImageView m_ivFav; // 收藏标记

        public ViewHolder(@NonNull View v) {
            super(v);
            root = (ViewGroup) v.findViewById(R.id.root);
            root.setOnClickListener(this);
            root.setOnLongClickListener(this);
            root.setOnFocusChangeListener(this);

            m_tvId = v.findViewById(R.id.tv_id);
            m_ivIcon = v.findViewById(R.id.iv_icon);
            m_tvName = v.findViewById(R.id.tv_name);
            m_tvEpg = v.findViewById(R.id.tv_epg);
            m_tvEpg2 = v.findViewById(R.id.tv_epg2);
            m_ivFav = v.findViewById(R.id.iv_fav);
            m_ivFav.setOnClickListener(view -> toggleFav());
        }

        @Override
        public void onClick(View v) {
            if(itemClickListener!=null) {
                itemClickListener.onItemClick(getLayoutPosition());
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if (itemLongClickListener != null) {
                itemLongClickListener.onItemLongClick(getLayoutPosition());
            }
            return true;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            root.setSelected(hasFocus);
            // Recorded only after the row height is known, so getFocusRowIndex never divides by a
            // zero height.
            if (hasFocus && itemHeight != 0) {
                focusItemView = itemView;
            }
            if (itemFocusChangedListener != null) {
                itemFocusChangedListener.onItemFocusChanged(getLayoutPosition(), hasFocus);
            }
        }

        /**
         * Yellow marks the current channel and light gray marks the others. This is independent of
         * the focus highlight on root.
         */
        public void select(boolean z) {
            if (z) {
                m_tvName.setTextColor(Color.YELLOW);
            }
            else {
                m_tvName.setTextColor(Color.LTGRAY);
            }
        }

        public void toggleFav() {
            // The branch is chosen by the state before the change. Store, list and icon are then
            // moved together to the opposite state.
            if (ChannelData.isFav(channel)) {
                CoreData.sqLiteUtil.delFav(channel.favKey);
                ChannelData.favCategory.channels.remove(channel);
                Glide.with(m_ivFav.getContext()).load(R.drawable.ic_not_fav).into(m_ivFav);
            } else {
                CoreData.sqLiteUtil.addFav(channel.favKey);
                ChannelData.favCategory.channels.add(channel);
                Glide.with(m_ivFav.getContext()).load(R.drawable.ic_fav).into(m_ivFav);
            }
            // Sent after the change so the receiver sees the new favourite state. This runs both
            // for icon taps and for the toggle payload.
            Message msg = handler.obtainMessage(MSG_TOGGLE_FAV, channel);
            handler.sendMessage(msg);
        }

    }

    //-----------------------------------------------------------
    // OnItemClickListener（用于返回单击事件）
    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    //-----------------------------------------------------------
    // OnItemLongClickListener（用于返回长按事件）
    private OnItemLongClickListener itemLongClickListener;

    public interface OnItemLongClickListener {
        void onItemLongClick(int pos);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    //-----------------------------------------------------------
    // OnItemFocusChangedListener（用于返回焦点事件）
    private OnItemFocusChangedListener itemFocusChangedListener;

    public interface OnItemFocusChangedListener {
        void onItemFocusChanged(int pos, boolean hasFocus);
    }

    public void setOnItemFocusChangedListener(OnItemFocusChangedListener listener) {
        this.itemFocusChangedListener = listener;
    }

    //-----------------------------------------------------------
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

    /**
     * Returns 0 until the first layout has measured the rows.
     */
    public float getVisibleRowCount() {
        return visibleRowCount;
    }

    public float getFocusRowIndex() {
        if (focusItemView != null) {
            // getY is a float, so this is float division. A focused row at Y 240 with rows 80 high
            // gives 3.0, and a partly scrolled row gives a fraction.
            return focusItemView.getY() / itemHeight;
        }
        // No row has been recorded yet, either because nothing gained focus or because it gained
        // focus before rows were measured.
        return 0;
    }
}
