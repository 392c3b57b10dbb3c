/*
 * Shows a renewal screen with the current account name and a QR code. The QR code packs the
 * account, app version, 32- or 64-bit build, stored referral code and current time into one JSON
 * text. All the work runs once from onCreate, after the layout is set.
 */
package com.c38.iptv.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidmads.library.qrgenearator.QRGEncoder;

import com.c38.iptv.R;
import com.c38.iptv.coredata.CoreData;
import com.common.util.DeviceHelper;
import com.common.util.DisplayHelper;
import com.common.util.SettingUtil;
import com.google.zxing.WriterException;

import java.util.Date;
import java.util.Locale;

public class RenewActivity extends BasicTransNavActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renew);
        findViewById(R.id.root).setBackgroundResource(R.drawable.bg_home);
        initView();
    }

    private void initView() {
        TextView tvAccount = findViewById(R.id.tv_account);
        tvAccount.setText(String.format(getString(R.string.txt_current_account), CoreData.g_account));

        ImageView ivQrCode = findViewById(R.id.iv_qrcode);
        // Locale.ENGLISH keeps the bit-width digits ASCII on any device locale. The referral code
        // is read from settings under the account name plus "refcode", with an empty default, so a
        // fresh account yields "refcode":"". The timestamp is Date.toString in the device time
        // zone, not epoch millis.
        String content = String.format(Locale.ENGLISH, "{\"account\":\"%s\",\"version\":\"%s\",\"bits\":%d,\"refcode\":\"%s\",\"timestamp\":\"%s\"}", CoreData.g_account, "2025.05.16.1", DeviceHelper.is64bit() ? 64 : 32, SettingUtil.getConfig(this, CoreData.g_account + "refcode", ""), new Date().toString());
        QRGEncoder qrgEncoder = new QRGEncoder(content, null, "TEXT_TYPE", DisplayHelper.dp2px(128));
        try {
            // If ZXing cannot encode the text, the stack trace is printed and the image view is
            // left without a QR bitmap.
            ivQrCode.setImageBitmap(qrgEncoder.encodeAsBitmap());
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }
}
