/*
 * Settings screen. It lists account, remaining days and version, and lets the user pick the video
 * decoder and three persisted switches. Renewal opens PaymentActivity with request code 1. After a
 * successful result, the remaining days are refetched on a background thread, and a toast appears
 * if they grew. Unbinding posts to the unlink endpoint on that same lazily created single-thread
 * executor, which onDestroy shuts down. The view tag on the unbind row works as an in-progress
 * flag shared between the click handler and the worker thread.
 */
package com.c38.iptv.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.c38.iptv.R;
import com.c38.iptv.coredata.ChannelData;
import com.c38.iptv.coredata.CoreData;
import com.common.util.HttpHelper;
import com.common.util.Log;
import com.common.util.SettingUtil;
import com.common.util.Toast;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SettingActivity extends BasicTransNavActivity {
    private ExecutorService executorService;
    private ViewGroup m_vgUnlink;
    /**
     * Snapshot of the HideCR setting taken at start; onDestroy compares it to the stored value to
     * ask for a restart.
     */
    private boolean hideCR;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        findViewById(R.id.root).setBackgroundResource(R.drawable.bg_home);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The switch writes HideCR as soon as it changes. So toggling it twice back to the
        // original value shows no restart hint.
        if (hideCR != SettingUtil.getConfig(this, "HideCR", false)) {
            Toast.showLong(this, R.string.hint_restart);
        }

        if (executorService != null) {
            executorService.shutdown();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (data != null) {
                // Request code 1 matches the renew click in initView; other results are passed
                // straight to the base class.
                if (requestCode == 1) {
                    if (executorService == null) {
                        executorService = Executors.newSingleThreadExecutor();
                    }

                    executorService.submit(() -> {
                        if (TextUtils.isEmpty(CoreData.BOXINFO_URL)) return;

                        String json = ChannelData.generateApiJson();
                        if (TextUtils.isEmpty(json)) return;

                        // The old count is read before fetchRemainingDays overwrites the shared
                        // static. That way the toast shows only on a real increase, for example
                        // from 10 to 40 days, and not when the count stays the same or drops.
                        final int remainingDays = ChannelData.remainingDays;
                        ChannelData.fetchRemainingDays(json);
                        if(ChannelData.remainingDays > remainingDays) {
                            runOnUiThread(()-> Toast.showLong(this, String.format(getString(R.string.txt_remaining_update), ChannelData.remainingDays)));
                        }
                    });
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initView() {
        hideCR = SettingUtil.getConfig(this, "HideCR", false);

        m_vgUnlink = findViewById(R.id.vg_unbind);
        findViewById(R.id.vg_renew).setOnClickListener(view -> startActivityForResult(new Intent(this, PaymentActivity.class), 1));
        // Unbinding is offered only for subscription type 30 or higher with days left; otherwise
        // the row is hidden and gets no listener.
        if (CoreData.g_subscribeType >= 30 && ChannelData.remainingDays > 0) {
            m_vgUnlink.setOnClickListener(view -> unbind());
            // Tag 0 means idle and 1 means an unbind is running; it must be an Integer for the
            // cast in unbind.
            m_vgUnlink.setTag(0);
        } else {
            m_vgUnlink.setVisibility(View.GONE);
        }

        TextView tvVersion = findViewById(R.id.tv_version);
        tvVersion.setText(String.format("v%s", "2025.05.16.1"));

        TextView tvAccount = findViewById(R.id.tv_account);
        tvAccount.setText(!TextUtils.isEmpty(CoreData.g_account) ? CoreData.g_account : getString(R.string.hint_relogin));

        findViewById(R.id.row_wifi_mac).setVisibility(View.GONE);

        TextView tvExpiredTime = findViewById(R.id.tv_expired_time);
        tvExpiredTime.setText(String.valueOf(ChannelData.remainingDays));

        TextView tvAuthentication = findViewById(R.id.tv_authentication);
        tvAuthentication.setText(CoreData.g_mac);
        findViewById(R.id.row_authentication).setVisibility(View.GONE);

        SwitchCompat btnAutoLogin = findViewById(R.id.btn_auto_login);
        btnAutoLogin.setChecked(SettingUtil.getConfig(this, "AutoLogin", true));
        btnAutoLogin.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SettingUtil.setConfig(this, "AutoLogin", isChecked);
        });

        SwitchCompat btnHideCR = findViewById(R.id.btn_hide_cr);
        btnHideCR.setChecked(hideCR);
        btnHideCR.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SettingUtil.setConfig(this, "HideCR", isChecked);
        });

        SwitchCompat btnCrAlwaysPassword = findViewById(R.id.btn_cr_always_password);
        btnCrAlwaysPassword.setChecked(SettingUtil.getConfig(this, "AlwaysPassword", true));
        btnCrAlwaysPassword.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SettingUtil.setConfig(this, "AlwaysPassword", isChecked);
        });

        final RadioButton rbMpvMode = findViewById(R.id.rb_mpv_mode);
        rbMpvMode.setText(R.string.txt_mpv_mode_alia);
        final RadioButton rbExoMode = findViewById(R.id.rb_exo_mode);
        rbExoMode.setText(R.string.txt_exo_mode_alia);
        final RadioButton rbVlcMode = findViewById(R.id.rb_vlc_mode);
        rbVlcMode.setText(R.string.txt_vlc_mode_alia);
        // The MPV option is hidden below Android 5.0; the stored decoder can still be 1, and the
        // group then checks the hidden button.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            findViewById(R.id.rb_mpv_mode).setVisibility(View.GONE);
        }
        RadioGroup rgDecode = findViewById(R.id.rg_decode);
        // Values 0–3 map to system, MPV, Exo and VLC; any other stored value shows the system
        // option checked.
        switch (CoreData.videoDecoder) {
            case 0:
            default:
                rgDecode.check(R.id.rb_system_mode);
                break;
            case 1:
                rgDecode.check(R.id.rb_mpv_mode);
                break;
            case 2:
                rgDecode.check(R.id.rb_exo_mode);
                break;
            case 3:
                rgDecode.check(R.id.rb_vlc_mode);
                break;
        }

        rgDecode.setOnCheckedChangeListener((radioGroup, id) -> {
            // The three CoreData classes hold the decoder choice and are kept equal, then it is
            // persisted under "VideoDecoder".
            if (id == R.id.rb_system_mode) CoreData.videoDecoder = com.zalvetor.coredata.CoreData.videoDecoder = 0;
            else if (id == R.id.rb_mpv_mode) CoreData.videoDecoder = com.zalvetor.coredata.CoreData.videoDecoder = 1;
            else if (id == R.id.rb_exo_mode) CoreData.videoDecoder = com.zalvetor.coredata.CoreData.videoDecoder = 2;
            else if (id == R.id.rb_vlc_mode) CoreData.videoDecoder = com.zalvetor.coredata.CoreData.videoDecoder = 3;

            com.torranex.coredata.CoreData.videoDecoder = CoreData.videoDecoder;
            SettingUtil.setConfig(this, "VideoDecoder", CoreData.videoDecoder);
        });
    }

    private void unbind() {
        // A second tap while a request is running only shows a hint, so two unlink posts never
        // overlap.
        if ((int) m_vgUnlink.getTag() == 1) {
            Toast.showShort(this, R.string.hint_unbinding);
            return;
        }

        m_vgUnlink.setTag(1);

        // This is the same executor that onActivityResult may have created, so a refresh and an
        // unbind run one after the other, never together.
        if (executorService == null) {
            executorService = Executors.newSingleThreadExecutor();
        }

        executorService.submit(() -> {
            String body = ChannelData.generateApiJson();
            // Without request body JSON, the flag is cleared at once so the user can retry.
            if (TextUtils.isEmpty(body)) {
                m_vgUnlink.setTag(0);
                runOnUiThread(() -> Toast.showShort(this, R.string.hint_unbind_error));
                return;
            }

            HttpHelper httpHelper = new HttpHelper(CoreData.UNLINK_URL);
            httpHelper.setOnResponseListener(response -> {
                // The response arrives after the user may have closed the screen; no toast is
                // shown then.
                if (isDestroyed()) return;

                Log.i(response.toString());
                // Any status other than 200 counts as failure, and the server's reason phrase is
                // appended to the error text.
                if (response.code() != 200) {
                    runOnUiThread(() -> Toast.showLong(this, getString(R.string.hint_unbind_error) + response.message()));
                } else {
                    runOnUiThread(() -> Toast.showAlert(this, String.format(getString(R.string.hint_unbind_done), CoreData.g_account, CoreData.g_password)));
                }
            });
            httpHelper.setOnFailureListener(message -> runOnUiThread(() -> Toast.showShort(this, R.string.hint_unbind_error)));
            // The post blocks this worker thread. The tag is cleared only after it returns,
            // whether it succeeded, was rejected or failed.
            httpHelper.httpPostSync(body);
            m_vgUnlink.setTag(0);
        });
    }
}
