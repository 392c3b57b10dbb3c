/*
 * Shows people in a grid of equal cells, each with a round avatar, a name, an optional role label
 * and a favourite highlight. For the avatar, onBindViewHolder loads a cached file from the app's
 * files directory. When no file is cached, it shows a default avatar and starts a download whose
 * completion message goes to the caller's handler. Favourite state is read from
 * CoreData.setFavPeople on full binds and toggled by payloads. ViewHolders forward clicks, long
 * clicks and focus changes to the adapter's listeners by layout position.
 */
package com.zalvetor.adapter;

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
import com.common.util.DownloadHelper;
import com.zalvetor.coredata.CoreData;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import tv.newtv.R;

public class PeopleAdapter extends BaseGridAdapter<PeopleAdapter.ViewHolder> {
    /**
     * The what code of the message sent when a requested avatar download completes.
     */
    public static final int MSG_IMAGE_DOWNLOADED = 1;
    /**
     * Combined with each entry's id to form the key checked against CoreData.setFavPeople.
     */
    private final String dbSource;
    /**
     * Receives the download messages. It must be non-null whenever a bound entry's picture is not
     * yet on disk.
     */
    private final Handler handler;
    /**
     * Only the value 1 makes onBindViewHolder set the role label's visibility; with any other
     * value that visibility is left untouched.
     */
    private final int productType;

    public PeopleAdapter(List<Map<String, String>> data, String dbSource, int productType, int row, Handler handler) {
        super(data, row, 3);
        this.dbSource = dbSource;
        this.productType = productType;
        this.handler = handler;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final ViewHolder viewHolder = new ViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_vod_item_people,
                                parent, false));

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
        layoutParams.width = parent.getWidth() / column;
        layoutParams.height = parent.getHeight() / row;
        viewHolder.itemView.setLayoutParams(layoutParams);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Map<String, String> item = data.get(position);
        // A missing or empty pic leaves imgName null, which leads to the default avatar and no
        // download.
        String imgName = item.containsKey("pic") && !TextUtils.isEmpty(item.get("pic")) ? item.get("pic") : null;
        File filesDir = holder.m_ivAvatar.getContext().getFilesDir();
        File file = imgName != null ? new File(filesDir, imgName) : null;
        // The picture is only used when its name resolves under filesDir. A name such as a.jpg
        // passes, while one that leads out through .. fails and falls back to the default avatar.
        if (file != null && isInsideDir(filesDir, file)) {
            String imgUrl = CoreData.VODBASE_URL + imgName;

            if (file.exists()) {
                Glide.with(holder.m_ivAvatar.getContext()).load(file).circleCrop()
                        .into(holder.m_ivAvatar);
            } else {
                // The download reports back through the caller's handler with the bound position
                // as arg1 and the name as obj; until then the default avatar shows.
                Glide.with(holder.m_ivAvatar.getContext()).load(R.drawable.default_avatar)
                        .circleCrop().into(holder.m_ivAvatar);
                // arg1 carries the adapter position at bind time and arg2 is 0. Each bind of an
                // entry whose file is still missing starts its own download request.
                Message msg = handler.obtainMessage(MSG_IMAGE_DOWNLOADED, position, 0, imgName);
                DownloadHelper.downloadFileByUdp(imgUrl, file, handler, msg);
            }
        } else {
            Glide.with(holder.m_ivAvatar.getContext()).load(R.drawable.default_avatar)
                    .circleCrop().into(holder.m_ivAvatar);
        }
        holder.m_tvName.setText(item.get("name"));

        // Favourite key is dbSource, an underscore, then id. For example, dbSource av with id 42
        // checks av_42; a missing id gives av_null.
        holder.highlight(CoreData.setFavPeople.contains(dbSource + "_" + item.get("id")));

        // The role label shows only for entries tagged exactly director; any other tag, or none,
        // hides it with GONE so it takes no space.
        if (productType == 1) {
            if (item.containsKey("tag") && Objects.equals(item.get("tag"), "director")) {
                holder.m_tvRole.setVisibility(View.VISIBLE);
            } else {
                holder.m_tvRole.setVisibility(View.GONE);
            }
        }

        // A full bind of currentPosition grabs focus unless focusPosition already equals it; e.g.
        // current 3 and focus NO_POSITION makes position 3 request focus.
        if (currentPosition == position) {
            if (focusPosition != position) { //设置非正常焦点控制下的 focused 行为
                holder.root.requestFocus();
            }
        }
    }

    /**
     * Compares canonical paths with a trailing separator, so the directory itself, for example a
     * name of ".", does not count as inside. An IOException while resolving either path also
     * returns false.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Empty payloads mean a full rebind, which also redoes the avatar and may start another
        // download. Integer payloads only touch selection, focus or the highlight.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            if (payloads.get(0) instanceof Integer) {
                for (int pl : (List<Integer>) (List<?>) payloads) {
                    switch (pl) {
                        case PAYLOAD_UPDATE_GET_SELECT:
                            holder.select(true);
                            break;
                        case PAYLOAD_UPDATE_LOSE_SELECT:
                            holder.select(false);
                            break;
                        case PAYLOAD_UPDATE_GET_FOCUS:
                            holder.root.requestFocus();
                            break;

                        // The highlight codes let callers show or hide the favourite ring without
                        // reloading the avatar or text.
                        case PAYLOAD_UPDATE_GET_HIGHLIGHT:
                            holder.highlight(true);
                            break;
                        case PAYLOAD_UPDATE_LOSE_HIGHLIGHT:
                            holder.highlight(false);
                            break;
                    }
                }
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener,
            View.OnFocusChangeListener,
            View.OnLongClickListener {
        ViewGroup root;
        ImageView m_ivAvatar;
        ViewGroup m_vgAvatarHighlight;
        TextView m_tvRole;
        TextView m_tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            m_ivAvatar = itemView.findViewById(R.id.iv_avatar);
            m_vgAvatarHighlight = itemView.findViewById(R.id.avatar_highlight);
            m_tvRole = itemView.findViewById(R.id.tv_role);
            m_tvName = itemView.findViewById(R.id.tv_name);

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
            // Selection follows focus, and focusItemView is recorded only after itemHeight has
            // been measured as nonzero.
            select(hasFocus);
            if (hasFocus) {
                if (itemHeight != 0) {
                    focusItemView = this.itemView;
                }
            }

            if (hasFocus) {
                m_tvName.setTextColor(m_tvName.getContext().getResources().getColor(R.color.light_background));
            } else {
                m_tvName.setTextColor(m_tvName.getContext().getResources().getColor(R.color.light_yellow));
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
            // Consumes the long press so no click is delivered for the same press.
            return true;
        }

        public void select(boolean isSelect) {
            root.setSelected(isSelect);
        }

        /**
         * INVISIBLE keeps the ring's space, so toggling it does not shift the avatar or name.
         */
        public void highlight(boolean isHighlight) {
            m_vgAvatarHighlight.setVisibility(isHighlight ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
