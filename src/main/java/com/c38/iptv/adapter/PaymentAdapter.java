/*
 * Binds each payment option map (title, icon, type, url) into a RecyclerView row that holds a
 * title, an icon, a QR image and a link text. When an icon file already exists in the app's files
 * directory it is loaded from there. Otherwise it is handed to DownloadHelper along with a message
 * for the caller's Handler. On phones (CoreData.IS_PHONE) the row shows a tappable link and a
 * clickable icon; elsewhere it shows a QR code of the same url with scan text. The list and the
 * handler come from the caller and are read directly, not copied.
 */
package com.c38.iptv.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidmads.library.qrgenearator.QRGEncoder;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.c38.iptv.R;
import com.c38.iptv.coredata.CoreData;
import com.common.util.DisplayHelper;
import com.common.util.DownloadHelper;
import com.google.zxing.WriterException;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class PaymentAdapter extends RecyclerView.Adapter<PaymentAdapter.ViewHolder> {
	public static final int MSG_IMAGE_DOWNLOADED = 0x01;
	private final List<Map<String, String>> data;
	private final Handler handler;

	public PaymentAdapter(List<Map<String, String>> data, Handler handler) {
		this.data = data;
		this.handler = handler;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_payment, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		Map<String, String> map = data.get(position);

		holder.m_tvTitle.setText(map.get("title"));

		if (map.containsKey("icon") && !TextUtils.isEmpty(map.get("icon"))) {
			String suffix = map.get("icon");
			String url = CoreData.PAYMENT_URL.substring(0, CoreData.PAYMENT_URL.indexOf("/")) + suffix;
			File dir = holder.m_ivIcon.getContext().getFilesDir();
			File file = new File(dir, suffix);
			// Only files whose canonical path stays under the files directory are read or written;
			// a suffix such as "../x" resolves outside it, and the icon is then skipped.
			if (isInsideDir(dir, file)) {
				if (file.exists()) {
					Glide.with(holder.m_ivIcon.getContext()).load(file)
						.apply(RequestOptions.bitmapTransform(new RoundedCorners(DisplayHelper.dp2px(20.0f))))
						.into(holder.m_ivIcon);
				} else {
					// The message carries the row position in arg1 and the icon suffix in obj, so
					// whoever handles MSG_IMAGE_DOWNLOADED receives the row and icon the download
					// belongs to.
					Message message = handler.obtainMessage(MSG_IMAGE_DOWNLOADED, position, 0, suffix);
					DownloadHelper.downloadFileByUdp(url, file, handler, message);
				}
			}
		}

		String type = map.get("type");
		// The account is appended to the item url, so both the link and the QR code hold an
		// address specific to the account.
		String url = map.get("url") + CoreData.g_account;

		if (CoreData.IS_PHONE) {
			// The lambda captures the url from this bind; each bind of a recycled holder sets a
			// new listener, which replaces the old one.
			holder.m_ivIcon.setOnClickListener(view -> {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				holder.m_ivIcon.getContext().startActivity(intent);
			});

			holder.m_ivQRCode.setVisibility(View.GONE);

			String html = String.format("<a href='%s'>%s</a>", url, holder.m_tvLink.getContext().getString("pay".equals(type) ? R.string.txt_click_pay : R.string.txt_click_me));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				holder.m_tvLink.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
			} else {
				holder.m_tvLink.setText(Html.fromHtml(html));
			}
			holder.m_tvLink.setMovementMethod(LinkMovementMethod.getInstance());
		} else {
			// The icon is sized to half of the QR view's layout width and height; for example, a
			// 200x200 QR slot gives a 100x100 icon.
			ViewGroup.LayoutParams layoutParamsQR = holder.m_ivQRCode.getLayoutParams();
			ViewGroup.LayoutParams layoutParams = holder.m_ivIcon.getLayoutParams();
			layoutParams.width = layoutParamsQR.width / 2;
			layoutParams.height = layoutParamsQR.height / 2;
			holder.m_ivIcon.setLayoutParams(layoutParams);

			// The QR bitmap is 128 dp square, converted to pixels; on WriterException the error is
			// only logged, and the scan text below is still set.
			QRGEncoder qrgEncoder = new QRGEncoder(url, null, "TEXT_TYPE", DisplayHelper.dp2px(128.0f));
			try {
				Bitmap bitmap = qrgEncoder.encodeAsBitmap();
				holder.m_ivQRCode.setImageBitmap(bitmap);
			} catch (WriterException e) {
				e.printStackTrace();
			}

			holder.m_tvLink.setText("pay".equals(type) ? R.string.txt_scan_pay : R.string.txt_scan_me);
		}
	}

	@Override
	public int getItemCount() {
		return data.size();
	}

	/**
	 * Adding the separator before comparing keeps a sibling such as "files2" from matching
	 * "files", and canonical paths resolve ".." segments. An IOException counts as outside.
	 */
	private static boolean isInsideDir(File dir, File file) {
		try {
			String base = dir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Caches the four child views once, so each bind skips findViewById.
	 */
	static class ViewHolder extends RecyclerView.ViewHolder {
		TextView m_tvTitle;
		ImageView m_ivIcon;
		ImageView m_ivQRCode;
		TextView m_tvLink;

		public ViewHolder(View view) {
			super(view);
			m_tvTitle = view.findViewById(R.id.tv_title);
			m_ivIcon = view.findViewById(R.id.iv_icon);
			m_ivQRCode = view.findViewById(R.id.iv_qrcode);
			m_tvLink = view.findViewById(R.id.tv_link);
		}
	}

}
