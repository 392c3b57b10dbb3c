/*
 * Grid adapter for category entry tiles. Each tile gets a background color that cycles through
 * eight gradients, a poster image and the map's "type" title. A poster already in the app's files
 * directory is loaded from there; otherwise a download into that directory starts, and a message
 * carrying the position and file name is prepared for the supplied Handler. Focus on a tile's
 * inner subRoot scales it up, shows an animated indicator, records the focused view and notifies
 * the listener. Integer payloads change selection or focus without a full rebind.
 */
package com.zalvetor.adapter;

import android.os.Handler;
import android.os.Message;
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

import com.bumptech.glide.Glide;
import com.common.util.DownloadHelper;
import com.zalvetor.coredata.CoreData;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import tv.newtv.R;

public class EntryAdapter extends BaseGridAdapter<EntryAdapter.ViewHolder> {
    /**
     * Message what-code for poster downloads; FilmAdapter uses 2, so messages from the two
     * adapters carry different codes.
     */
    public static final int MSG_IMAGE_DOWNLOADED = 1;

    private final Handler handler;

    public EntryAdapter(List<Map<String, String>> data, int column, Handler handler) {
        // The row count is fixed at 3; this adapter sizes its tiles from the column count alone.
        super(data, column, 3);
        this.handler = handler;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_vod_item_entry_newtv, viewGroup, false));

        // Only the first holder ever created registers the listener, because the field is set here
        // and never cleared. The listener removes itself after one layout pass and stores that
        // holder's height in itemHeight.
        if (viewTreeObserver == null) {
            viewTreeObserver = viewHolder.itemView.getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    viewHolder.itemView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    itemHeight = viewHolder.itemView.getHeight();
                }
            });
        }

        ViewGroup.LayoutParams params = viewHolder.itemView.getLayoutParams();
        // Integer division gives tiles a 4:3 shape. Example: a 1200 px wide parent with 4 columns
        // gives tiles 300 px wide and 225 px high.
        params.width = viewGroup.getWidth() / column;
        params.height = params.width * 3 / 4;
        viewHolder.itemView.setLayoutParams(params);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        int[] colorBgRes = new int[] {
                R.drawable.shape_bg_gradient_blue,
                R.drawable.shape_bg_gradient_green,
                R.drawable.shape_bg_gradient_cyan,
                R.drawable.shape_bg_gradient_orange,
                R.drawable.shape_bg_gradient_brown,
                R.drawable.shape_bg_gradient_gray,
                R.drawable.shape_bg_gradient_bronze,
                R.drawable.shape_bg_gradient_purple
        };

        if (viewHolder.m_vgColor != null) {
            // The color index cycles every 8 positions; for example, position 10 uses index 2, the
            // cyan gradient.
            viewHolder.m_vgColor.setBackgroundResource(colorBgRes[position % 8]);
        }

        Map<String, String> item = data.get(position);

        // The placeholder shows until this entry's poster is loaded.
        Glide.with(viewHolder.m_ivPoster.getContext()).load(R.drawable.placeholder).into(viewHolder.m_ivPoster);
        // A missing or empty "pic" leaves the placeholder in place.
        if (item.containsKey("pic") && !TextUtils.isEmpty(item.get("pic"))) {
            String fileName = item.get("pic");
            String url = CoreData.VODBASE_URL + fileName;
            File filesDir = viewHolder.m_ivPoster.getContext().getFilesDir();
            File file = new File(filesDir, fileName);
            // The canonical-path check stops names such as "../x.jpg" from resolving outside the
            // files directory; such names get neither a load nor a download.
            if (isInsideDir(filesDir, file)) {
                if (file.exists()) {
                    Glide.with(viewHolder.m_ivPoster.getContext()).load(file).into(viewHolder.m_ivPoster);
                } else {
                    // The message carries what = MSG_IMAGE_DOWNLOADED, arg1 = position and obj =
                    // the file name, so whoever handles it can match it to a tile and its file.
                    Message msg = handler.obtainMessage(MSG_IMAGE_DOWNLOADED, position, 0, fileName);
                    DownloadHelper.downloadFileByUdp(url, file, handler, msg);
                }
            }
        }

        viewHolder.m_tvTitle.setText(item.get("type"));

        // A full bind of the selected position pulls focus to it unless focusPosition already
        // marks it as focused, so the current tile regains focus when it is rebound.
        if (currentPosition == position && focusPosition != position) {
            viewHolder.root.requestFocus();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(viewHolder, position);
        } else {
            if (payloads.get(0) instanceof Integer) {
                for (int payload : (List<Integer>) (List) payloads) {
                    switch (payload) {
                        case PAYLOAD_UPDATE_GET_SELECT:
                            viewHolder.select(true);
                            break;

                        case PAYLOAD_UPDATE_LOSE_SELECT:
                            viewHolder.select(false);
                            break;

                        case PAYLOAD_UPDATE_GET_FOCUS:
                            viewHolder.root.requestFocus();
                            break;
                    }
                }
            }
        }
    }

    private static boolean isInsideDir(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            // Appending the separator stops a sibling such as /data/files2 from matching
            // /data/files. An IOException while resolving paths counts as outside.
            return filePath.startsWith(dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnFocusChangeListener, View.OnLongClickListener {
        ViewGroup root;
        ViewGroup subRoot;

        ViewGroup m_vgColor;
        ViewGroup indicator;
        ImageView m_ivPoster;
        TextView m_tvTitle;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            root        = itemView.findViewById(R.id.root);
            subRoot     = itemView.findViewById(R.id.sub_root);

            m_vgColor   = itemView.findViewById(R.id.vg_color);

            indicator   = itemView.findViewById(R.id.indicator);

            m_ivPoster  = itemView.findViewById(R.id.iv_poster);

            m_tvTitle   = itemView.findViewById(R.id.tv_title);

            // Click, focus and long-click listeners sit on subRoot, while bind and payload focus
            // requests target root.
            subRoot.setOnClickListener(this);
            subRoot.setOnFocusChangeListener(this);
            subRoot.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(getLayoutPosition());
            }
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            select(hasFocus);

            // focusItemView is recorded only once itemHeight has been measured.
            if (hasFocus && itemHeight != 0) {
                focusItemView = itemView;
            }

            if (hasFocus) {
                // Focus scales the tile to 106% with an overshoot over 400 ms; losing focus
                // returns it to 100% at the default duration.
                subRoot.animate()
                        .scaleX(1.06f).scaleY(1.06f)
                        .setInterpolator(new OvershootInterpolator())
                        .setDuration(400)
                        .start();
            } else {
                subRoot.animate()
                        .scaleX(1.f).scaleY(1.f)
                        .start();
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

            // Returning true consumes the long press so a click is not also delivered.
            return true;
        }

        public void select(boolean selected) {
            if (indicator == null) {
                return;
            }

            if (selected) {
                indicator.setVisibility(View.VISIBLE);
                // The indicator grows to twice its width with an overshoot. Deselecting hides it
                // and shrinks it to zero in 2 ms, so the next selection animates from nothing
                // again.
                indicator.animate()
                        .scaleX(2.f)
                        .setInterpolator(new OvershootInterpolator())
                        .setDuration(400)
                        .start();
            } else {
                indicator.setVisibility(View.INVISIBLE);
                indicator.animate()
                        .scaleX(0.f)
                        .setDuration(2)
                        .start();
            }
        }
    }
}
