/*
 * Shows people as a grid of cards with a round-cropped avatar and a name, sized by one of four
 * modes set by isFixedHeight and isFixedRatio. A bound avatar is loaded with Glide from the app's
 * files directory when the file exists. Otherwise the file is downloaded over UDP, and a message
 * carrying the item position and filename is passed with the caller's handler so the owner can
 * refresh the card. Names that would resolve outside the files directory get the default avatar.
 * Partial binds change selection, focus or highlight, and a full bind pulls focus back onto
 * currentPosition.
 */
package com.torranex.adapter;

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

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.common.util.DownloadHelper;
import com.torranex.coredata.CoreData;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import tv.newtv.R;

public class PeopleAdapter extends BaseGridAdapter<PeopleAdapter.ViewHolder> {

    /**
     * The message's what field is this code, arg1 is the adapter position and obj is the picture
     * filename.
     */
    public static final int MSG_IMAGE_DOWNLOADED = 1;

    private final boolean isFixedHeight;

    private final boolean isFixedRatio;

    /**
     * Owned by the caller, which handles MSG_IMAGE_DOWNLOADED.
     */
    private final Handler handler;

    public PeopleAdapter(List<Map<String, String>> mapList, int column, int row, boolean isFixedHeight, boolean isFixedRatio, Handler handler) {
        super(mapList, column, row);
        this.isFixedHeight = isFixedHeight;
        this.isFixedRatio = isFixedRatio;
        this.handler = handler;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_mtv_item_people, parent, false));

        // The first holder measures the cell height once, as in KeyboardAdapter, and the listener
        // removes itself after the first layout.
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

        ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();
        // Example: with a fixed height, a 600px parent and row 2 give a height of 300 and, with
        // the fixed ratio, a width of 300/1.2 = 250. Otherwise a 1000px parent and column 4 give a
        // width of 250 and, with the ratio, a height of 300.
        if (isFixedHeight) {
            layoutParams.height = parent.getHeight() / row;
            if (isFixedRatio) {
                layoutParams.width = (int) ((float) layoutParams.height / 1.2f);
            } else {
                layoutParams.width = parent.getWidth() / column;
            }
        } else {
            layoutParams.width = parent.getWidth() / column;
            if (isFixedRatio) {
                layoutParams.height = (int) ((float) layoutParams.width * 1.2f);
            } else {
                layoutParams.height = parent.getHeight() / row;
            }
        }
        viewHolder.itemView.setLayoutParams(layoutParams);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        Map<String, String> itemData = data.get(position);

        // A missing or empty "pic" falls through to the default avatar.
        if (itemData.containsKey("pic") && (!TextUtils.isEmpty(itemData.get("pic")))) {
            String picFilename = itemData.get("pic");
            String filePathUrl = CoreData.MTVBASE_URL + picFilename;
            File filesDir = viewHolder.m_ivAvatar.getContext().getFilesDir();
            // picFilename is resolved relative to the files directory and serves both as the cache
            // path and as the server path.
            File avatarFile = new File(filesDir, picFilename);
            // A name such as "../x" resolves outside filesDir, so it is neither loaded nor used as
            // a download target.
            if (!isInsideDir(filesDir, avatarFile)) {
                Glide.with(viewHolder.m_ivAvatar.getContext()).load(R.drawable.default_avatar).circleCrop().into(viewHolder.m_ivAvatar);
            } else if (avatarFile.exists()) {
                Glide.with(viewHolder.m_ivAvatar.getContext()).load(avatarFile).circleCrop().into(viewHolder.m_ivAvatar);
            } else {
                // The default avatar shows until the download lands. The position is stored in the
                // message so the handler can tell which card the downloaded file belongs to.
                Glide.with(viewHolder.m_ivAvatar.getContext()).load(R.drawable.default_avatar).circleCrop().into(viewHolder.m_ivAvatar);
                Message message = handler.obtainMessage(MSG_IMAGE_DOWNLOADED, position, 0, picFilename);
                DownloadHelper.downloadFileByUdp(filePathUrl, avatarFile, handler, message);
            }
        } else {
            Glide.with(viewHolder.m_ivAvatar.getContext()).load(R.drawable.default_avatar).circleCrop().into(viewHolder.m_ivAvatar);
        }
        viewHolder.m_tvName.setText(itemData.get("name"));
        // Rebinding the current item requests focus on it unless focusPosition already names that
        // position.
        if (currentPosition == position) {
            if (focusPosition != position) {
                viewHolder.root.requestFocus();
            }
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links before the prefix test. The added separator
     * stops a sibling directory from matching, for example "/data/files2/a" against "/data/files"
     * fails because "/data/files/" is not its prefix. An IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(viewHolder, position);
        } else {
            if (payloads.get(0) instanceof Integer) {
                // All payloads are applied in order. The highlight codes go to the holder's
                // highlight method.
                for (Integer s : (List<Integer>) (List) payloads) {
                    switch (s) {
                        case PAYLOAD_UPDATE_GET_SELECT:
                            viewHolder.select(true);
                            break;
                        case PAYLOAD_UPDATE_LOSE_SELECT:
                            viewHolder.select(false);
                            break;
                        case PAYLOAD_UPDATE_GET_FOCUS:
                            viewHolder.root.requestFocus();
                            break;
                        case PAYLOAD_UPDATE_GET_HIGHLIGHT:
                            viewHolder.highlight(true);
                            break;
                        case PAYLOAD_UPDATE_LOSE_HIGHLIGHT:
                            viewHolder.highlight(false);
                            break;
                    }
                }
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnFocusChangeListener, View.OnLongClickListener {

        ViewGroup root;
        ViewGroup subRoot;
        ImageView m_ivAvatar;
        TextView m_tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            subRoot = itemView.findViewById(R.id.sub_root);
            // Click, focus and long-click listeners are on subRoot, while the GET_FOCUS payload
            // and focus restore in full binds target root.
            subRoot.setOnClickListener(this);
            subRoot.setOnFocusChangeListener(this);
            subRoot.setOnLongClickListener(this);
            m_ivAvatar = itemView.findViewById(R.id.iv_avatar);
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
            // Unlike KeyboardAdapter, focus does not set selection here; selection changes only
            // through the payloads.
            if (hasFocus && itemHeight != 0) {
                focusItemView = itemView;
            }
            if (hasFocus) {
                subRoot.animate().scaleX(1.1f).scaleY(1.1f)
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

        public void highlight(boolean highlight) {

        }

        @Override
        public boolean onLongClick(View v) {
            if (itemLongClickListener != null) {
                itemLongClickListener.onItemLongClick(getLayoutPosition());
            }
            // Returning true consumes the long press, so no click follows it.
            return true;
        }
    }
}
