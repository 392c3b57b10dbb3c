/*
 * Shows a QR code of the built-in HTTP server's address, taken from MtvHttpServer's static ip and
 * port. While started, it opens the player on server messages by the same rule the home screen
 * uses.
 */
package com.torranex.activity;

import com.c38.iptv.activity.BasicTransNavActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import androidmads.library.qrgenearator.QRGEncoder;

import com.common.util.DisplayHelper;
import com.google.zxing.WriterException;
import com.torranex.coredata.CoreData;
import com.torranex.httpserver.MtvHttpServer;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.newtv.R;

public class MtvQRCodeActivity extends BasicTransNavActivity {

    // 生命周期 -------------------------------------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mtv_qrcode);
        ImageView ivQrcode = findViewById(R.id.iv_qrcode);
        String link = String.format(Locale.ENGLISH, "http://%s:%d", MtvHttpServer.ip, MtvHttpServer.port);
        // The code is encoded at 72 dp converted to pixels, so its size follows screen density.
        QRGEncoder qrgEncoder = new QRGEncoder(link, null, "TEXT_TYPE", DisplayHelper.dp2px(72.0F));
        try {
            Bitmap bitmap = qrgEncoder.encodeAsBitmap();
            ivQrcode.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MtvHttpServer.MessageEvent event) {
        // Reads as (what 0 and a non-empty playlist) or what 1, since && binds tighter than ||.
        if (event.what == 0 && CoreData.sqLiteUtil.getPlaylistCount() > 0 || event.what == 1) {
            Intent intent = new Intent(this, MtvPlayActivity.class);
            startActivity(intent);
        }
    }

}
