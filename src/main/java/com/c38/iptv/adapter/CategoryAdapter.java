/*
 * Shows categories as one horizontal row of equal-width cells that fill the parent's width, and
 * tracks which cell is the current category. Widths are set when a holder is created and set again
 * on every full bind. Callers keep currentPosition up to date and send small Integer payloads to
 * flip selection or move focus without a full rebind. Clicks, long presses and focus changes go
 * back out by adapter position through three optional listeners. A single selected look on each
 * cell's root shows both the current category and the last focused cell.
 */
package com.c38.iptv.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.c38.iptv.R;
import com.c38.iptv.model.Category;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
    /**
     * Payload codes read by the three-argument onBindViewHolder. A caller passes one through
     * notifyItemChanged(position, payload) to change only selection or focus, leaving text and
     * width alone.
     */
    public static final int PAYLOAD_UPDATE_GET_SELECT = 1;
    public static final int PAYLOAD_UPDATE_LOSE_SELECT = 2;
    public static final int PAYLOAD_UPDATE_GET_FOCUS = 3;
    private final List<Category> categories;
    /**
     * Parent width taken when a holder is created. onBindViewHolder uses it to size every cell.
     */
    private int parentWidth;
    /**
     * Position of the current category, or -1 when there is none, so no cell binds as selected.
     */
    private int currentPosition = -1;
    private int focusPosition = -1;
    /**
     * Root view that last gained focus. It stays selected after focus leaves the row, so the last
     * focused category keeps its highlight until another cell takes focus.
     */
    private View lastFocusView;

    public CategoryAdapter(List<Category> categories) {
        this.categories = categories;
    }

    @NonNull
    @Override
    public CategoryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_category, parent, false);
        CategoryAdapter.ViewHolder vh = new ViewHolder(v);
        parentWidth = parent.getWidth();
        ViewGroup.LayoutParams params = vh.itemView.getLayoutParams();
        // Rounded-down even share. With a parent 1000 wide and 3 categories, each cell gets 333.
        // RecyclerView creates holders only while getItemCount is above zero, so the divisor is
        // not zero here.
        params.width = parentWidth / categories.size();
        params.height = parent.getHeight();
        vh.itemView.setLayoutParams(params);
        return vh;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (position == categories.size() - 1) {
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            // The last item takes the remainder that the rounded-down division left over, so the
            // row fills the parent exactly. In the 1000/3 example the last item is 1000 - 333*2 =
            // 334. Holders are recycled, so the others get the even width back.
            params.width = parentWidth - parentWidth / categories.size() * (categories.size() - 1);
            holder.itemView.setLayoutParams(params);
        } else {
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            params.width = parentWidth / categories.size();
            holder.itemView.setLayoutParams(params);
        }
        // The selected state is set again on each full bind because recycled holders carry the
        // state of the item they showed before.
        holder.m_tvName.setText(categories.get(position).name);
        holder.select(currentPosition == position);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payload, this falls back to a full bind: width, name and selection.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // Only the first payload's type is checked. The raw cast then reads every payload as
            // an Integer, so payloads of other types must not be sent to this adapter.
            if (payloads.get(0) instanceof Integer) {
                for (Integer payload : (List<Integer>) (List) payloads) {
                    switch (payload) {
                        case PAYLOAD_UPDATE_GET_SELECT:
                            holder.select(true);
                            break;
                        case PAYLOAD_UPDATE_LOSE_SELECT:
                            holder.select(false);
                            break;
                        case PAYLOAD_UPDATE_GET_FOCUS:
                            // Gaining focus runs onFocusChange on the root, which moves the
                            // selected highlight and informs the focus listener.
                            holder.root.requestFocus();
                            break;
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    //-----------------------------------------------------------
    // 包含分类的ViewHolder
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnFocusChangeListener, View.OnLongClickListener {

        ViewGroup root;
        TextView m_tvName;

        public ViewHolder(@NonNull View v) {
            super(v);
            // Listeners go on the root view from the layout, not on itemView, so root must be the
            // focusable, clickable view.
            root = v.findViewById(R.id.root);
            root.setOnClickListener(this);
            root.setOnLongClickListener(this);
            root.setOnFocusChangeListener(this);

            m_tvName = v.findViewById(R.id.tv_name);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // The layout position is reported, which can briefly differ from the adapter
                // position while changes are pending.
                itemClickListener.onItemClick(getLayoutPosition());
            }
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                // Clears the previous cell so only one root stays selected because of focus.
                if (lastFocusView != null && lastFocusView != v) {
                    lastFocusView.setSelected(false);
                }
                v.setSelected(true);
                lastFocusView = v;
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
            // Returning true consumes the long press, so no click follows it.
            return true;
        }

        /**
         * Shares root's selected state with the focus handling, so a current-category mark and a
         * focus highlight look the same.
         */
        public void select(boolean z) {
            root.setSelected(z);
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
    // OnItemFocusChangedListener（用于返回焦点事件）
    private OnItemFocusChangedListener itemFocusChangedListener;

    public interface OnItemFocusChangedListener {
        void onItemFocusChanged(int pos, boolean hasFocus);
    }

    public void setOnItemFocusChangedListener(OnItemFocusChangedListener listener) {
        this.itemFocusChangedListener = listener;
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
    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Only stores the value. The caller must send a payload or notify a change for the cells to
     * repaint.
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
}
