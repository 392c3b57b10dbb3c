/*
 * Requests a trial account for an entered invitation code and returns it to the caller. The
 * request also sends device details: model, processor count and total memory. On a single
 * background thread it tries each of CoreData.LINE_NUM lines until one gives a JSON-shaped reply.
 * It then checks that reply and, on success, saves the code and finishes with RESULT_OK carrying
 * account and password extras.
 */
package com.c38.iptv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.c38.iptv.R;
import com.c38.iptv.coredata.CoreData;
import com.common.util.DeviceHelper;
import com.common.util.Log;
import com.common.util.SettingUtil;
import com.common.util.SystemInfoHelper;
import com.common.util.SystemInfoType;
import com.common.util.Toast;

import dnet.VideoClient;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取试用账号
 */
public class InvitationActivity extends BasicTransNavActivity {

    private EditText m_etInvitationCode;
    private Button m_btnFetchTrial;
    private ProgressBar m_pb;

    /**
     * Single-thread executor, so any request submitted later waits until the current one ends.
     */
    private ExecutorService executorService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        executorService.shutdown();
    }

    private void init() {
        findViewById(R.id.root).setBackgroundResource(R.drawable.bg_home);
        m_etInvitationCode = findViewById(R.id.et_invitation_code);
        m_btnFetchTrial = findViewById(R.id.btn_fetch_trial);
        m_btnFetchTrial.setOnClickListener(view -> fetchTrial());
        m_pb = findViewById(R.id.pb);
        m_pb.setVisibility(View.GONE);

        executorService = Executors.newSingleThreadExecutor();
    }

    /**
     * The progress bar is visible exactly while the input and button are disabled.
     */
    private void setInputEnabled(boolean enable) {
        m_pb.setVisibility(enable ? View.GONE : View.VISIBLE);
        m_etInvitationCode.setEnabled(enable);
        m_btnFetchTrial.setEnabled(enable);
    }

    private void fetchTrial() {
        String invitationCode = m_etInvitationCode.getText().toString();
        String androidId = DeviceHelper.getAndroidId(this);

        // An empty code returns silently, before the input is disabled.
        if (TextUtils.isEmpty(invitationCode)) return;
        String model = SystemInfoHelper.getDeviceInfo(this, SystemInfoType.DEVICE_HARDWARE_MODEL).trim();
        // The model string is trimmed and cut to at most 16 characters.
        if (model.length() > 16) {
            model = model.substring(0, 16);
        }
        String cpu = SystemInfoHelper.getDeviceInfo(this, SystemInfoType.DEVICE_NUMBER_OF_PROCESSORS);
        String mem = SystemInfoHelper.getDeviceInfo(this, SystemInfoType.DEVICE_TOTAL_MEMORY);
        setInputEnabled(false);

        String finalModel = model;
        executorService.submit(() -> {
            // Only a query string is built; name and pass are sent as "0".
            String url = String.format(Locale.ENGLISH,
                    "?name=%s&pass=%s&androidid=%s&lang=%s&ver=%d",
                    "0", "0", androidId, "cn", 44070);
            Log.i(url);

            for (int i = 0; i < CoreData.LINE_NUM; i++) {
                String result = VideoClient.icTrialAccount(url, i, androidId, invitationCode, finalModel, cpu, mem);
                Log.i(result);
                // Stops quietly if the activity was destroyed during the call.
                if (isDestroyed()) return;
                // A reply not starting with "{" moves on to the next line; on the last line the
                // raw reply is shown and input is re-enabled.
                if (!result.startsWith("{")) {
                    if (i < CoreData.LINE_NUM - 1) {
                        continue;
                    }
                    else {
                        runOnUiThread(() ->
                                Toast.showLong(this, getString(R.string.hint_fetch_trial_error) + result));
                        runOnUiThread(() -> setInputEnabled(true));
                        return;
                    }
                }

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Missing keys make getString or getInt throw a JSONException, handled below.
                    if (!jsonObject.getString("restype").equals("trial")) throw new Exception("Wrong result type");
                    int code = jsonObject.getInt("code");
                    if (code != 0) {
                        String code_str = jsonObject.getString("code_str");
                        runOnUiThread(() -> Toast.showLong(this, code_str));
                        runOnUiThread(() -> setInputEnabled(true));
                        return;
                    }
                    int expire_stat = jsonObject.getInt("expire_stat");
                    // A positive expire_stat only warns and still returns the account; a negative
                    // one is rejected as an error.
                    if (expire_stat > 0) {
                        runOnUiThread(() -> Toast.showShort(this, R.string.hint_trial_expired));
                    }
                    else if (expire_stat < 0) {
                        throw new Exception("Wrong expire status");
                    }

                    String account = jsonObject.getString("account");
                    String password = jsonObject.getString("pass");
                    if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password))
                        throw new Exception("Account or password is empty");
                    // The invitation code is saved under the key of the account name followed by
                    // "refcode".
                    SettingUtil.setConfig(this, account + "refcode", invitationCode);
                    runOnUiThread(() -> {
                        Intent intent = new Intent();
                        intent.putExtra("account", account);
                        intent.putExtra("password", password);
                        setResult(RESULT_OK, intent);
                        finish();
                    });
                }
                catch (JSONException e) {
                    e.printStackTrace();
                    runOnUiThread(() -> Toast.showLong(this, R.string.hint_wrong_format));
                    runOnUiThread(() -> setInputEnabled(true));
                }
                catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(() -> Toast.showLong(this, getString(R.string.hint_wrong_format) + e.getMessage()));
                    runOnUiThread(() -> setInputEnabled(true));
                }
                // The first JSON-shaped reply ends the loop whatever its outcome, since every
                // failure path above has already re-enabled input.
                break;
            }

        });
    }
}
