/*
 * Binds a list of song maps to RecyclerView rows, showing a one-based index, title, remark,
 * description and singer. When highlighting is on, it also marks songs already in the database
 * playlist. Full binds read the map and the database, while payload binds only toggle the
 * highlight or move focus. Row clicks, focus changes and long clicks are passed by layout position
 * to optional listeners set on the adapter.
 */
package com.torranex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torranex.coredata.CoreData;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import tv.newtv.R;

public class SongAdapter extends RecyclerView.Adapter<SongAdapter.ViewHolder> {

    /**
     * Payload codes for partial rebinds; every payload in the list is acted on in order and
     * unknown codes are ignored.
     */
    public static final int PAYLOAD_UPDATE_GET_SELECT = 1;
    public static final int PAYLOAD_UPDATE_LOSE_SELECT = 2;
    public static final int PAYLOAD_UPDATE_GET_FOCUS = 3;

    /**
     * Both positions are only stored for callers through the getters and setters below; they start
     * at -1, which matches no row.
     */
    private int currentPosition = -1;
    private int focusPosition = -1;

    /**
     * Held by reference, so callers that change the list must notify the adapter themselves; each
     * map is one song keyed by field name.
     */
    private final List<Map<String, String>> data;
    /**
     * When false, full binds skip the playlist lookup and never call select.
     */
    private final boolean canHighlight;

    public SongAdapter(List<Map<String, String>> data, boolean canHighlight) {
        this.data = data;
        this.canHighlight = canHighlight;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_mtv_item_song, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Map<String, String> map = data.get(position);
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale; position 0 shows as 1.
        holder.m_tvIndex.setText(String.format(Locale.ENGLISH, "%d", position + 1));
        // Title, remark, description and singer are cleared when absent so a recycled row cannot
        // show the previous song's text.
        if (map.containsKey("title")) { holder.m_tvTitle.setText(map.get("title")); }
        else if (map.containsKey("songname")) { holder.m_tvTitle.setText(map.get("songname")); }
        else { holder.m_tvTitle.setText(""); }
        // As with the title, the first key matches maps built from search results and the second
        // matches song maps parsed from playlist XML, which carry languagename and singername
        // instead.
        if (map.containsKey("remark")) { holder.m_tvRemark.setText(map.get("remark")); }
        else if (map.containsKey("languagename")) { holder.m_tvRemark.setText(map.get("languagename")); }
        else { holder.m_tvRemark.setText(""); }
        if (map.containsKey("description")) { holder.m_tvDescription.setText(map.get("description")); }
        else { holder.m_tvDescription.setText(""); }
        if (map.containsKey("singer")) { holder.m_tvSinger.setText(map.get("singer")); }
        else if (map.containsKey("singername")) { holder.m_tvSinger.setText(map.get("singername")); }
        else { holder.m_tvSinger.setText(""); }
        if (canHighlight) {
            // The playlist check queries the database on every full bind; a map without songnumber
            // passes null to it.
            String songnumber = map.get("songnumber");
            holder.select(CoreData.sqLiteUtil.existPlaylist(songnumber));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full rebind. Otherwise only the first element's type is
        // checked before the whole list is read as integer codes, and a list whose first element
        // is not an Integer changes nothing.
        if (payloads.isEmpty()) { onBindViewHolder(holder, position); }
        else if (payloads.get(0) instanceof Integer) {
            for (Integer payload : (List<Integer>) (List) payloads) {
                switch (payload) {
                    case PAYLOAD_UPDATE_GET_SELECT:
                        holder.select(true);
                        break;
                    case PAYLOAD_UPDATE_LOSE_SELECT:
                        holder.select(false);
                        break;
                    case PAYLOAD_UPDATE_GET_FOCUS:
                        // Moving focus to the row root fires onFocusChange and so reaches the
                        // focus listener.
                        holder.root.requestFocus();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * The row root is the single target for click, focus and long click, and each reports
     * getLayoutPosition, which is -1 while the row has no layout position.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            View.OnFocusChangeListener, View.OnLongClickListener {
        ViewGroup root;
        TextView m_tvIndex;
        TextView m_tvTitle;
        TextView m_tvRemark;
        TextView m_tvDescription;
        TextView m_tvSinger;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            root.setOnClickListener(this);
            root.setOnFocusChangeListener(this);
            root.setOnLongClickListener(this);
            m_tvIndex = itemView.findViewById(R.id.tv_index);
            m_tvTitle = itemView.findViewById(R.id.tv_title);
            m_tvRemark = itemView.findViewById(R.id.tv_remark);
            m_tvDescription = itemView.findViewById(R.id.tv_description);
            m_tvSinger = itemView.findViewById(R.id.tv_singer);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(getLayoutPosition());
            }
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (itemFocusChangedListener != null) {
                itemFocusChangedListener.onItemFocusChanged(getLayoutPosition(), hasFocus);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning true consumes the long press even with no listener set, so the ordinary
            // click does not also fire.
            if (itemLongClickListener != null) {
                itemLongClickListener.onItemLongClick(getLayoutPosition());
            }
            return true;
        }

        /**
         * Sets the root's selected drawable state; the title turns opaque yellow when selected and
         * back to opaque white otherwise.
         */
        public void select(boolean state) {
            root.setSelected(state);
            if (state) { m_tvTitle.setTextColor(0xffffff00); }
            else { m_tvTitle.setTextColor(0xffffffff); }
        }
    }

    /**
     * Each listener is optional, and events that arrive while it is null are dropped.
     */
    private OnItemClickListener itemClickListener;
    private OnItemFocusChangedListener itemFocusChangedListener;
    private OnItemLongClickListener itemLongClickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemFocusChangedListener(OnItemFocusChangedListener itemFocusChangedListener) {
        this.itemFocusChangedListener = itemFocusChangedListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnItemFocusChangedListener {
        void onItemFocusChanged(int position, boolean focused);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int position);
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
}
