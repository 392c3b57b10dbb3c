/*
 * Shows the payment options for the current account. The list first takes CoreData.g_payments
 * cached at login; then one background task requests PAYMENT_URL again, replaces the list on the
 * UI thread and refreshes the unlink and info API URLs. PaymentAdapter gets the main-thread
 * handler and reports downloaded icons through it, and the handler refreshes only the row whose
 * icon path still matches. Back returns RESULT_OK to the caller.
 */
package com.c38.iptv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.c38.iptv.R;
import com.c38.iptv.adapter.PaymentAdapter;
import com.c38.iptv.coredata.ChannelData;
import com.c38.iptv.coredata.CoreData;
import com.c38.iptv.coredata.XmlParser;
import com.common.util.Log;
import com.common.util.Toast;

import dnet.VideoClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PaymentActivity extends BasicTransNavActivity {

    /**
     * Shared with PaymentAdapter; it is only changed on the main thread, where the adapter and the
     * handler read it.
     */
    private final List<Map<String, String>> listPayment = new ArrayList<>();
    private PaymentAdapter paymentAdapter;
    private Handler handler;
    private ExecutorService executorService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        findViewById(R.id.root).setBackgroundResource(R.drawable.bg_home);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending icon messages so none are handled after destruction; handleMessage also
        // checks isDestroyed.
        handler.removeCallbacksAndMessages(null);
        executorService.shutdown();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK, new Intent());
        super.onBackPressed();
    }

    private void initView() {
        TextView tvAccount = findViewById(R.id.tv_account);
        tvAccount.setText(String.format(getString(R.string.txt_current_account), CoreData.g_account));
        // The expired/renew notice stays visible when remaining days are zero or negative.
        if (ChannelData.remainingDays > 0) {
            findViewById(R.id.tv_expired_renew).setVisibility(View.GONE);
        }

        View vgOtherWay = findViewById(R.id.vg_other_way);
        vgOtherWay.setOnClickListener(v -> startActivity(new Intent(this, RenewActivity.class)));

        handler = new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (isDestroyed()) {
                    return;
                }
                // arg1 is the row position and obj the icon path; a row whose position is out of
                // range or whose icon differs is left unchanged.
                if (msg.what == PaymentAdapter.MSG_IMAGE_DOWNLOADED) {
                    int position = msg.arg1;
                    String imgPath = (String) msg.obj;
                    Log.i("position " + position + " imgPath " + imgPath);
                    if (position < listPayment.size()) {
                        // requireNonNull throws if a payment entry has no icon value.
                        String icon = Objects.requireNonNull(listPayment.get(position).get("icon"));
                        if (icon.equals(imgPath)) {
                            paymentAdapter.notifyItemChanged(position);
                        }
                    }
                }
            }
        };
        paymentAdapter = new PaymentAdapter(listPayment, handler);
        RecyclerView recyclerView = findViewById(R.id.rv_payment);
        recyclerView.setAdapter(paymentAdapter);

        // The list cached at login fills the screen at once, before the new request returns.
        if (CoreData.g_payments != null && !CoreData.g_payments.isEmpty()) {
            listPayment.addAll(CoreData.g_payments);
        }

        executorService = Executors.newSingleThreadExecutor();
        executorService.submit(() -> {
            String param = String.format(Locale.ENGLISH, "%s?name=%s&pass=%s&androidid=%s&lang=%s&ver=%d",
                    CoreData.PAYMENT_URL,
                    CoreData.g_account,
                    CoreData.g_password,
                    CoreData.g_mac,
                    "cn",
                    44070);
            String result = VideoClient.icStaticDecode(param);
            Log.i(result);
            // Checked after the blocking call because the activity may have closed while it ran.
            if (isDestroyed()) {
                return;
            }
            // Same error rule as login: a - or + prefix means there is no payment data, and the
            // cached list stays shown.
            if (result.startsWith("-") || result.startsWith("+")) {
                Log.e("Payment " + result);
                runOnUiThread(() -> Toast.showShort(this, getString(R.string.hint_check_network) + result));
                return;
            }

            // A null parse result leaves the current list as it is.
            CoreData.g_payments = XmlParser.parseThreeLayerXml(result, "payments", "payment");
            if (CoreData.g_payments != null) {
                runOnUiThread(() -> {
                    listPayment.clear();
                    listPayment.addAll(CoreData.g_payments);
                    paymentAdapter.notifyDataSetChanged();
                });
            }

            List<Map<String, String>> listApi = XmlParser.parseThreeLayerXml(result, "payments", "api");
            if (listApi != null) {
                for (Map<String, String> mapApi : listApi) {
                    if ("unlink".equals(mapApi.get("type"))) {
                        CoreData.UNLINK_URL = mapApi.get("url");
                    } else if ("info".equals(mapApi.get("type"))) {
                        CoreData.BOXINFO_URL = mapApi.get("url");
                    }
                }
            }
        });
    }
}
