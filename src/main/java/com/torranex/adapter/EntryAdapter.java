/*
 * Shows a single row of entry tiles built from EntryItem objects, each one a column-wide share of
 * the parent. The constructor encodes a QR code bitmap of an http address made from
 * MtvHttpServer.ip and a fixed port, and that bitmap is placed on the tile at index 3. Full binds
 * set title, icon and selection from currentPosition. Partial binds use the payload codes to
 * change selection, request focus or show and hide the QR image. Holders scale tiles on focus and
 * report clicks and focus changes to the listeners.
 */
package com.torranex.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidmads.library.qrgenearator.QRGEncoder;

import androidx.recyclerview.widget.RecyclerView;

import com.common.util.DisplayHelper;
import com.google.zxing.WriterException;
import com.torranex.httpserver.MtvHttpServer;
import com.torranex.model.EntryItem;

import java.util.List;
import java.util.Locale;

import tv.newtv.R;

public class EntryAdapter extends RecyclerView.Adapter<EntryAdapter.ViewHolder> {

    /**
     * These codes are this adapter's own; 4 and 5 mean show and hide the QR code here, not
     * highlight as in BaseGridAdapter.
     */
    public static final int PAYLOAD_UPDATE_GET_SELECT = 1;
    public static final int PAYLOAD_UPDATE_LOSE_SELECT = 2;
    public static final int PAYLOAD_UPDATE_GET_FOCUS = 3;
    public static final int PAYLOAD_UPDATE_SHOW_QRCODE = 4;
    public static final int PAYLOAD_UPDATE_HIDE_QRCODE = 5;
    private final List<EntryItem> entryItems;
    private final int column;
    private OnItemClickListener itemClickListener;
    private OnItemFocusChangedListener itemFocusChangedListener;
    private int currentPosition = -1; // index of selected/highlight item
    private int focusPosition = -1;

    /**
     * This bitmap is built once per adapter. If encoding fails it stays null, and the QR image
     * view is given no bitmap.
     */
    private Bitmap qrcodeBitmap;

    public EntryAdapter(List<EntryItem> entryItems, int column) {
        this.entryItems = entryItems;
        this.column = column;

        // MtvHttpServer.ip is read only at construction, so a later change of address is not
        // reflected in the code.
        String urlWifiUpload = String.format(Locale.ENGLISH, "http://%s:%d", MtvHttpServer.ip, MtvHttpServer.port);
        // dp2px sizes the bitmap to 72dp in pixels for the screen density.
        QRGEncoder qrgEncoder = new QRGEncoder(urlWifiUpload, null, "TEXT_TYPE", DisplayHelper.dp2px(72.0f));
        try {
            qrcodeBitmap = qrgEncoder.encodeAsBitmap();
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_mtv_item_entry, parent, false));
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // Example: a parent 1920px wide with column 4 gives tiles 480px wide. The height is the
        // full parent height, which is why the tiles form a single row.
        layoutParams.width = parent.getWidth() / column;
        layoutParams.height = parent.getHeight();
        holder.itemView.setLayoutParams(layoutParams);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        EntryItem entryItem = entryItems.get(position);
        holder.m_tvTitle.setText(entryItem.title);
        holder.m_ivIcon.setImageResource(entryItem.icon);
        // Only the tile at index 3 receives the QR bitmap. Whether it is visible is set separately
        // through the SHOW and HIDE payloads.
        if (position == 3) {
            holder.m_ivQRCode.setImageBitmap(qrcodeBitmap);
        }
        // A full rebind restores selection from currentPosition, so callers set currentPosition
        // before notifying if the selection should survive.
        holder.select(currentPosition == position);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        // With an empty payload list the full bind runs. Otherwise every payload is applied in order.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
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
                            // Focus is requested on root, while the click and focus listeners are
                            // attached to subRoot.
                            holder.root.requestFocus();
                            break;
                        case PAYLOAD_UPDATE_SHOW_QRCODE:
                            holder.m_ivQRCode.setVisibility(View.VISIBLE);
                            break;
                        case PAYLOAD_UPDATE_HIDE_QRCODE:
                            // INVISIBLE hides the QR image but keeps its space, so the tile layout
                            // does not shift.
                            holder.m_ivQRCode.setVisibility(View.INVISIBLE);
                            break;
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return entryItems.size();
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
     * Reports positions with getLayoutPosition and scales subRoot by 1.06 while it has focus.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnFocusChangeListener, View.OnClickListener {

        ViewGroup root;
        ViewGroup subRoot;
        TextView m_tvTitle;
        ImageView m_ivIcon;
        ImageView m_ivQRCode;

        public ViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            subRoot = itemView.findViewById(R.id.sub_root);
            subRoot.setOnClickListener(this);
            subRoot.setOnFocusChangeListener(this);

            m_tvTitle = itemView.findViewById(R.id.tv_title);
            m_ivIcon = itemView.findViewById(R.id.iv_icon);
            m_ivQRCode = itemView.findViewById(R.id.iv_qrcode);
        }


        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(getLayoutPosition());
            }
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                // Gaining focus grows the tile with an overshoot over 400ms. Losing it shrinks the
                // tile back to 1.0 with the default animation timing.
                subRoot.animate().scaleX(1.06f).scaleY(1.06f)
                        .setInterpolator(new OvershootInterpolator())
                        .setDuration(400)
                        .start();
            } else {
                subRoot.animate().scaleX(1.0f).scaleY(1.0f).start();
            }
            if (itemFocusChangedListener != null) {
                itemFocusChangedListener.onItemFocusChanged(getLayoutPosition(), hasFocus);
            }
        }

        public void select(boolean select) {
            subRoot.setSelected(select);
        }
    }
}
