/*
 * Shows VOD product entries as square grid cells, each with a circular icon and a name, on top of
 * BaseGridAdapter. That base class supplies the data list, the row count, the listeners and the
 * position fields used here. The first holder created records its laid-out height in itemHeight;
 * focus changes then update selection, record the focused cell and notify the focus listener.
 * Rebinds with integer payloads only toggle selection or request focus, and leave the icon and
 * text as they are. Icons come from the files directory or are fetched through DownloadHelper,
 * which gets a message for the caller's Handler.
 */
package com.c38.iptv.adapter;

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
import com.common.util.DownloadHelper;
import com.zalvetor.coredata.CoreData;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class VodProductAdapter extends BaseGridAdapter<VodProductAdapter.ViewHolder> {
	public static final int MSG_IMAGE_DOWNLOADED = 0x01;

	private final Handler handler;

	public VodProductAdapter(List<Map<String, String>> data, int row, Handler handler) {
		super(data, row, 1);
		this.handler = handler;
	}

	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_vod_product, parent, false));
		// Only the first holder created registers the layout listener, and the listener removes
		// itself on its first call, so itemHeight is set once. Removal goes through the view's
		// current observer, because an observer fetched before the view is attached may no longer
		// be alive afterwards.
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
		// Height is the parent height divided by row, and width equals height, so cells are
		// square; for example, a 600 px parent with row 3 gives 200x200 cells. row must be
		// non-zero.
		layoutParams.height = parent.getHeight() / row;
		layoutParams.width = (int)(layoutParams.height * 1.0f);
		viewHolder.itemView.setLayoutParams(layoutParams);

		return viewHolder;
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
		Map<String, String> map = data.get(position);

		if (map.containsKey("icon") && !TextUtils.isEmpty(map.get("icon"))) {
			String suffix = map.get("icon");
			String url = CoreData.VODBASE_URL + suffix;
			File dir = holder.m_ivIcon.getContext().getFilesDir();
			File file = new File(dir, suffix);
			// A suffix that resolves outside the files directory is neither loaded nor downloaded.
			if (isInsideDir(dir, file)) {
				if (file.exists()) {
					Glide.with(holder.m_ivIcon.getContext()).load(file)
						.circleCrop()
						.into(holder.m_ivIcon);
				} else {
					Message message = handler.obtainMessage(MSG_IMAGE_DOWNLOADED, position, 0, suffix);
					DownloadHelper.downloadFileByUdp(url, file, handler, message);
				}
			}
		}

		holder.m_tvName.setText(map.get("name"));

		// Focus is requested only when this position equals currentPosition and is not already
		// focusPosition.
		if (currentPosition == position && focusPosition != position) {
			holder.root.requestFocus();
		}
	}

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
		// Empty payloads mean a full rebind. Payloads are handled as integers only when the first
		// one is one, and unknown codes do nothing.
		if (payloads.isEmpty()) {
			onBindViewHolder(holder, position);
		} else if (payloads.get(0) instanceof Integer) {
			for (int payload : (List<Integer>)(List)payloads) {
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

	/**
	 * Not static, so its handlers can read and write the adapter's listener and focus fields.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnFocusChangeListener, View.OnLongClickListener {
		ViewGroup root;
		ImageView m_ivIcon;
		TextView m_tvName;

		public ViewHolder(View view) {
			super(view);

			root = view.findViewById(R.id.root);
			m_ivIcon = view.findViewById(R.id.iv_icon);
			m_tvName = view.findViewById(R.id.tv_name);

			root.setOnClickListener(this);
			root.setOnFocusChangeListener(this);
			root.setOnLongClickListener(this);
		}

		@Override
		public void onClick(View view) {
			if (itemClickListener != null) {
				itemClickListener.onItemClick(getLayoutPosition());
			}
		}

		@Override
		public void onFocusChange(View view, boolean b) {
			// Selection mirrors focus, so the selected state marks the focused cell.
			select(b);

			// focusItemView is recorded only on gaining focus, and only once itemHeight has been
			// measured.
			if (b && itemHeight != 0) {
				focusItemView = itemView;
			}
			if (itemFocusChangedListener != null) {
				itemFocusChangedListener.onItemFocusChanged(getLayoutPosition(), b);
			}
		}

		@Override
		public boolean onLongClick(View view) {
			if (itemLongClickListener != null) {
				itemLongClickListener.onItemLongClick(getLayoutPosition());
			}
			// Returning true consumes the long press, so no click follows it.
			return true;
		}

		public void select(boolean value) {
			root.setSelected(value);
		}
	}

}
