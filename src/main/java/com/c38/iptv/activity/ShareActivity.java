/*
 * Displays the app's share link as a QR code and lets the user copy the link to the clipboard. The
 * QR code is built once when the screen opens, and the copy button works on its own after that.
 */
package com.c38.iptv.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidmads.library.qrgenearator.QRGEncoder;

import com.c38.iptv.R;
import com.c38.iptv.coredata.CoreData;
import com.common.util.DisplayHelper;
import com.common.util.Toast;
import com.google.zxing.WriterException;

public class ShareActivity extends BasicTransNavActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        findViewById(R.id.root).setBackgroundResource(R.drawable.bg_home);
        initView();
    }

    private void initView() {
        ImageView ivQrCode = findViewById(R.id.iv_qrcode);
        // The QR bitmap is 128 dp converted to pixels, so it keeps the same physical size across
        // screen densities.
        QRGEncoder qrgEncoder = new QRGEncoder(CoreData.APK_SHARE_URL, null, "TEXT_TYPE", DisplayHelper.dp2px(128));
        try {
            ivQrCode.setImageBitmap(qrgEncoder.encodeAsBitmap());
        } catch (WriterException e) {
            e.printStackTrace();
        }

        View btnCopy = findViewById(R.id.btn_copy);
        btnCopy.setOnClickListener(view -> {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            // If the clipboard service is unavailable, the tap does nothing and shows no
            // confirmation.
            if (clipboard != null) {
                ClipData clip = ClipData.newPlainText("", CoreData.APK_SHARE_URL);
                clipboard.setPrimaryClip(clip);
                Toast.showShort(this, R.string.hint_copy_done);
            }
        });
    }

}
