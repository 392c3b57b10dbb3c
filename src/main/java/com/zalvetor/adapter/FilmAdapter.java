/*
 * Grid adapter for film posters. It picks one of three item layouts, sizes each item from the
 * parent and the column and row counts, and fills in poster, title, an optional remark or tag, and
 * an optional type label. A poster already in the app's files directory is loaded from there;
 * otherwise a download starts and a message with the position and file name is prepared for the
 * supplied Handler. Focus on root enlarges the inner subRoot, sets the selected state, records the
 * focused view and notifies the listener. Integer payloads change selection or focus without a
 * full rebind.
 */
package com.zalvetor.adapter;

import android.os.Handler;
import android.os.Message;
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
import java.util.Objects;

import tv.newtv.R;

public class FilmAdapter extends BaseGridAdapter<FilmAdapter.ViewHolder> {
    public static final int MSG_IMAGE_DOWNLOADED = 2;

    /**
     * 0 selects the landscape layout and ratio; any other value selects portrait.
     */
    private final int productType;
    /**
     * When true, one fixed-ratio layout is used and height follows width; when false, height is an
     * equal share of the parent's height.
     */
    private final boolean isFixedRatio;
    private final boolean showType;
    private final Handler handler;

    public FilmAdapter(List<Map<String, String>> data, int productType, int column, int row, boolean isFixedRatio, boolean showType, Handler handler) {
        super(data, column, row);
        this.productType = productType;
        this.isFixedRatio = isFixedRatio;
        this.showType = showType;
        this.handler = handler;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Example: isFixedRatio false with productType 3 inflates the portrait layout.
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(isFixedRatio ? R.layout.layout_vod_item_film
                        : (productType == 0 ? R.layout.layout_vod_item_film_landscape
                        : R.layout.layout_vod_item_film_portrait), viewGroup, false));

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
        params.width = viewGroup.getWidth() / column;
        if (isFixedRatio) {
            if (productType == 0) {
                // The landscape fixed ratio is 30/40 of the width, so a 320 px width gives 240 px;
                // portrait uses 56/40, so 320 px gives 448 px.
                params.height = params.width * 30 / 40;
            } else {
                params.height = params.width * 56 / 40;
            }
        } else {
            // A free layout fills the grid: a 900 px tall parent with 3 rows gives 300 px items.
            params.height = viewGroup.getHeight() / row;
        }
        viewHolder.itemView.setLayoutParams(params);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        Map<String, String> item = data.get(position);

        // An empty "pic" resolves to the files directory itself, whose path lacks the trailing
        // separator, so it fails the inside check and nothing loads.
        if (item.containsKey("pic")) {
            String fileName = item.get("pic");
            String url = CoreData.VODBASE_URL + fileName;
            File filesDir = viewHolder.m_ivPoster.getContext().getFilesDir();
            File file = new File(filesDir, fileName);
            // Names that resolve outside the files directory, such as "../a.jpg", are neither
            // loaded nor downloaded.
            if (isInsideDir(filesDir, file)) {
                if (file.exists()) {
                    Glide.with(viewHolder.m_ivPoster.getContext()).load(file).into(viewHolder.m_ivPoster);
                } else {
                    // arg1 carries the position and obj the file name, so the message's receiver
                    // can tell which item and file it concerns.
                    Message msg = handler.obtainMessage(MSG_IMAGE_DOWNLOADED, position, 0, fileName);
                    DownloadHelper.downloadFileByUdp(url, file, handler, msg);
                }
            }
        }

        viewHolder.m_tvTitle.setText(item.get("title"));

        if (item.containsKey("remark") || item.containsKey("tag")) {
            // "remark" wins when both keys exist, and the value is trimmed; a key present with a
            // null value throws NullPointerException here.
            String remark = Objects.requireNonNull(item.get(item.containsKey("remark") ? "remark" : "tag")).trim();
            // Blank text and the literal "null" in any letter case hide the label, and INVISIBLE
            // still reserves its space.
            if (remark.isEmpty() || "null".equalsIgnoreCase(remark)) {
                viewHolder.m_tvRemark.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.m_tvRemark.setText(remark);
                viewHolder.m_tvRemark.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.m_tvRemark.setVisibility(View.INVISIBLE);
        }

        // showType is fixed per adapter, so either every item shows its "type" or every item hides
        // the label.
        if (showType) {
            viewHolder.m_tvType.setText(item.get("type"));
            viewHolder.m_tvType.setVisibility(View.VISIBLE);
        } else {
            viewHolder.m_tvType.setVisibility(View.INVISIBLE);
        }

        // A full bind refocuses the selected item unless focusPosition says it is already focused.
        if (currentPosition == position && focusPosition != position) {
            viewHolder.root.requestFocus();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(viewHolder, position);
        } else if (payloads.get(0) instanceof Integer) {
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

    private static boolean isInsideDir(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            // A trailing separator is added before comparing, so a sibling directory whose name
            // merely starts the same way does not count as inside. Any IOException counts as
            // outside.
            return filePath.startsWith(dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnFocusChangeListener, View.OnLongClickListener {
        ViewGroup root;
        ViewGroup subRoot;

        ImageView m_ivPoster;

        TextView m_tvTitle;
        TextView m_tvRemark;
        TextView m_tvType;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            root        = itemView.findViewById(R.id.root);

            subRoot     = itemView.findViewById(R.id.sub_root);

            m_ivPoster  = itemView.findViewById(R.id.iv_poster);

            m_tvTitle   = itemView.findViewById(R.id.tv_title);

            m_tvRemark  = itemView.findViewById(R.id.tv_remark);

            m_tvType = itemView.findViewById(R.id.tv_type);

            // Listeners sit on root, the same view that payload focus requests target, while the
            // scale animation runs on subRoot.
            root.setOnClickListener(this);
            root.setOnFocusChangeListener(this);
            root.setOnLongClickListener(this);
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

            if (hasFocus && itemHeight != 0) {
                focusItemView = itemView;
            }

            if (hasFocus) {
                // Focused items grow to 104% with an overshoot over 400 ms, a smaller lift than
                // the entry tiles' 106%.
                subRoot.animate()
                        .scaleX(1.04f).scaleY(1.04f)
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

            // Returning true consumes the long press, so no click follows.
            return true;
        }

        public void select(boolean selected) {
            // The selected state on root is the only visual change for selection; the focus
            // animation runs separately.
            root.setSelected(selected);
        }
    }
}
