/*
 * Backs a single-column navigator list whose items carry a name and an icon resource. Two
 * adapter-held positions steer binding: currentPosition marks the selected item and focusPosition
 * names the item that takes focus when bound. Callers set them and then trigger a rebind, either a
 * full one or one of the three payload codes. Each ViewHolder reports clicks and focus changes to
 * the adapter's listeners by layout position and keeps the name colour in step with focus and
 * selection.
 */
package com.zalvetor.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.common.util.DisplayHelper;
import com.zalvetor.model.NavigatorItem;

import java.util.List;

import tv.newtv.R;

public class NavigatorAdapter extends RecyclerView.Adapter<NavigatorAdapter.ViewHolder> {
    /**
     * Payload codes understood by the payload bind: 1 selects, 2 deselects and 3 requests focus on
     * the item's root.
     */
    public static final int PAYLOAD_UPDATE_GET_SELECT = 1;
    public static final int PAYLOAD_UPDATE_LOSE_SELECT = 2;
    public static final int PAYLOAD_UPDATE_GET_FOCUS = 3;
    /**
     * Held as given and read by index on every bind and count, so changes to this list reach the
     * screen only after a notify call.
     */
    private final List<NavigatorItem> navigatorItems;
    private OnItemClickListener itemClickListener;
    private OnItemFocusChangedListener itemFocusChangedListener;

    //单列表操控当前项，默认无当前项
    private int currentPosition = RecyclerView.NO_POSITION;
    //操控焦点项，默认无焦点项
    private int focusPosition = RecyclerView.NO_POSITION;

    public NavigatorAdapter(List<NavigatorItem> navigatorItems) {
        this.navigatorItems = navigatorItems;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.layout_vod_item_navigator,
                        parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int index) {
        NavigatorItem navigatorItem = navigatorItems.get(index);
        holder.m_tvName.setText(navigatorItem.name);
        // setCompoundDrawables uses the drawable's bounds as set, so the explicit 18 dp square
        // fixes the icon size regardless of the resource's own size.
        Drawable icon = ResourcesCompat.getDrawable(holder.m_tvName.getResources(), navigatorItem.icon, null);
        icon.setBounds(0, 0, DisplayHelper.dp2px(18), DisplayHelper.dp2px(18));
        holder.m_tvName.setCompoundDrawables(icon, null, null, null);

        // Every full bind resets selection from currentPosition, so a recycled holder never
        // carries another item's selected state or colour.
        holder.select(currentPosition == index);
        // The bind itself pulls focus. For example, with focusPosition 2, each full bind of index
        // 2 calls requestFocus on its root.
        if (focusPosition == index) {
            //主动抢焦点
            holder.root.requestFocus();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // Like the grid adapters, every payload of the batch is applied in order.
            if (payloads.get(0) instanceof Integer) {
                // Each element is unboxed into the switch, so the batch must hold Integers only
                // once the first one is an Integer.
                for (Integer payload : (List<Integer>) (List) payloads) {
                    switch (payload) {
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
        return navigatorItems.size();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemFocusChangedListener(OnItemFocusChangedListener itemFocusChangedListener) {
        this.itemFocusChangedListener = itemFocusChangedListener;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Only stores the value; nothing changes on screen until the caller notifies the affected
     * items.
     */
    public void setCurrentPosition(int position) {
        currentPosition = position;
    }

    public int getFocusPosition() {
        return focusPosition;
    }

    /**
     * Like setCurrentPosition, this takes effect only on the next full bind of that index.
     */
    public void setFocusPosition(int position) {
        focusPosition = position;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnItemFocusChangedListener {
        /**
         * The second argument receives the holder's hasFocus flag, not its selected state.
         */
        void onItemFocusChanged(int position, boolean isSelect);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            View.OnFocusChangeListener {
        ViewGroup root;
        ViewGroup subRoot;
        TextView m_tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            root.setOnClickListener(this);
            root.setOnFocusChangeListener(this);
            subRoot = itemView.findViewById(R.id.sub_root);
            m_tvName = itemView.findViewById(R.id.tv_name);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(getLayoutPosition());
            }
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Only subRoot is scaled: up to 1.06 with an overshoot over 400 ms, and back to 1 at
            // the default duration.
            if (hasFocus) {
                subRoot.animate()
                        .scaleX(1.06f).scaleY(1.06f)
                        .setInterpolator(new OvershootInterpolator())
                        .setDuration(400)
                        .start();
            } else {
                subRoot.animate().scaleX(1f).scaleY(1f).start();
            }

            // On focus loss, a selected item keeps dark_blue and only an unselected one goes back
            // to white, so the current item stays marked after focus leaves it.
            if (hasFocus) {
                m_tvName.setTextColor(m_tvName.getContext().getResources().getColor(R.color.dark_blue));
            } else if (!root.isSelected()) {
                m_tvName.setTextColor(m_tvName.getContext().getResources().getColor(R.color.white));
            }

            if (itemFocusChangedListener != null) {
                itemFocusChangedListener.onItemFocusChanged(getLayoutPosition(), hasFocus);
            }
        }

        /**
         * Sets the selected state and the matching colour together; deselecting turns the name
         * white even if the item still has focus.
         */
        public void select(boolean isSelect) {
            root.setSelected(isSelect);
            if (isSelect) {
                m_tvName.setTextColor(m_tvName.getContext().getResources().getColor(R.color.dark_blue));
            }else {
                m_tvName.setTextColor(m_tvName.getContext().getResources().getColor(R.color.white));
            }
        }
    }
}
