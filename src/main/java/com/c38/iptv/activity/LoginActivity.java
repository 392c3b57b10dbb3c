/*
 * Drives sign-in: it restores saved credentials, sends them with device details to
 * VideoClient.icChlist, and on success saves them into three CoreData classes, fetches payment
 * data, calls icChart and runs an authorization step before opening HomeActivity. Network calls
 * run on a cached thread pool, and every UI change is posted back with runOnUiThread. A failed
 * channel-list fetch moves CoreData.lineIndex to the next line and calls login again until the
 * field tryTime reaches CoreData.LINE_NUM, then opens RescueActivity. A result from RescueActivity
 * (request 1) starts the emergency path, and one from InvitationActivity (request 2) fills the
 * fields and logs in.
 */
package com.c38.iptv.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.c38.iptv.R;
import com.c38.iptv.coredata.ChannelData;
import com.c38.iptv.coredata.CoreData;
import com.c38.iptv.coredata.XmlParser;
import com.common.util.DeviceHelper;
import com.common.util.Log;
import com.common.util.SettingUtil;
import com.common.util.SystemInfoHelper;
import com.common.util.SystemInfoType;
import com.common.util.Toast;

import dnet.VideoClient;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LoginActivity extends BasicTransNavActivity {
    private EditText m_etAccount;
    private EditText m_etPassword;
    private Button m_btnLogin;
    private Button m_btnSetting;
    private Button m_btnInvitationCode;
    private Button m_btnCustomerService;
    private TextView m_tvMac;
    private ProgressBar m_pb;
    /**
     * Cached pool, so the login task and the three doAuth tasks can run at the same time; it is
     * shut down in onDestroy.
     */
    private ExecutorService executorService;
    /**
     * Written by the auth task and the option task in doAuth and polled by the third task;
     * volatile so the polling thread sees writes made on other threads.
     */
    private volatile boolean authDone;
    private volatile boolean fakeDone;
    /**
     * Counts consecutive failed icChlist attempts across lines; read and written on pool threads,
     * and reset to 0 once it reaches CoreData.LINE_NUM.
     */
    private int tryTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs a build tag together with the SDK level and the 64/32-bit flag.
        Log.e("release/44070/2025.05.16.1/" + Build.VERSION.SDK_INT + "/" + (DeviceHelper.is64bit() ? "64" : "32"));
        setContentView(R.layout.activity_login);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdown lets tasks already submitted run to the end; it only stops new submissions.
        executorService.shutdown();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Kills the whole process after the normal back handling, so leaving this screen ends the
        // app.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes match toRescue (1) and toInvitation (2); a cancelled result or one without
        // data does nothing.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 1) {
                doEmergency();
            } else if (requestCode == 2) {
                Toast.showShort(this, R.string.hint_fetch_trial_done);
                String account = data.getStringExtra("account");
                String password = data.getStringExtra("password");
                m_etAccount.setText(account);
                m_etPassword.setText(password);
                // login returns at once if either field is empty, so an invitation result missing
                // either extra leaves the form as it is.
                login();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void init() {
        findViewById(R.id.root).setBackgroundResource(R.drawable.bg_home);
        findViewById(R.id.btn_invitation_code).setVisibility(View.VISIBLE);

        // Restores the payment URL saved by an earlier successful login; setInputEnabled also
        // needs CoreData.g_account before it shows the customer-service button.
        CoreData.PAYMENT_URL = SettingUtil.getConfig(this, "PAYMENT_URL", "");
        String saveUid = SettingUtil.getConfig(this, "Uid", "");
        String savePassword = SettingUtil.getConfig(this, "Password", "");

        m_etAccount = findViewById(R.id.et_account);
        m_etAccount.setText(saveUid);
        m_etPassword = findViewById(R.id.et_input);
        m_etPassword.setText(savePassword);
        m_tvMac = findViewById(R.id.tv_mac);
        // The Android ID shown here is read back from this view by login and doEmergency as the
        // mac parameter.
        m_tvMac.setText(DeviceHelper.getAndroidId(this));
        TextView tvVersionName = findViewById(R.id.tv_version);
        tvVersionName.setText(String.format("v%s", "2025.05.16.1"));

        m_btnLogin = findViewById(R.id.btn_login);
        m_btnLogin.setOnClickListener(v -> login());
        m_btnSetting = findViewById(R.id.btn_network);
        m_btnSetting.setOnClickListener(v -> startActivity(new Intent(Settings.ACTION_SETTINGS)));
        m_btnInvitationCode = findViewById(R.id.btn_invitation_code);
        m_btnInvitationCode.setOnClickListener(v -> toInvitation());
        m_btnCustomerService = findViewById(R.id.btn_customer_service);
        m_btnCustomerService.setOnClickListener(v -> toCustomerService());

        m_pb = findViewById(R.id.pb);
        m_pb.setVisibility(View.GONE);

        // Must be created before the auto-login below, because login submits its work to this
        // pool.
        executorService = Executors.newCachedThreadPool();

        // With nothing saved, the invitation screen opens first; when only one of the two values
        // is saved, neither this nor auto-login runs.
        if (saveUid.isEmpty() && savePassword.isEmpty()) {
            toInvitation();
        }
        // 已保存账号且开启自动登录时直接登录
        if (!saveUid.isEmpty() && !savePassword.isEmpty() && SettingUtil.getConfig(this, "AutoLogin", true)) {
            login();
        }
    }

    private void toHome(boolean isUserChanged) {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra(HomeActivity.BUNDLE_IS_USER_CHANGED, isUserChanged);
        startActivity(intent);
        finish();
    }

    private void toHomeInEmergency(String type, String url) {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra(HomeActivity.BUNDLE_IS_EMERGENCY, true);
        intent.putExtra(HomeActivity.BUNDLE_UPDATE_URL, url);
        intent.putExtra(HomeActivity.BUNDLE_UPDATE_TYPE, type);
        startActivity(intent);
        finish();
    }

    private void toRescue() {
        Intent intent = new Intent(this, RescueActivity.class);
        startActivityForResult(intent, 1);
    }

    private void toInvitation() {
        Intent intent = new Intent(this, InvitationActivity.class);
        startActivityForResult(intent, 2);
    }

    private void toCustomerService() {
        startActivity(new Intent(this, PaymentActivity.class));
    }

    /**
     * Disables every input and shows the progress bar while a request runs; the customer-service
     * button is only ever made visible here, never hidden.
     */
    private void setInputEnabled(boolean enabled) {
        m_pb.setVisibility(enabled ? View.GONE : View.VISIBLE);
        m_etAccount.setEnabled(enabled);
        m_etPassword.setEnabled(enabled);
        m_btnLogin.setEnabled(enabled);
        m_btnSetting.setEnabled(enabled);
        m_btnInvitationCode.setEnabled(enabled);
        m_btnCustomerService.setEnabled(enabled);
        if (!TextUtils.isEmpty(CoreData.PAYMENT_URL) && !TextUtils.isEmpty(CoreData.g_account)) {
            m_btnCustomerService.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs the sign-in chain on a pool thread: channel list, payment list, chart, then doAuth on
     * the UI thread; input stays disabled until a failure branch or doAuth enables it again.
     */
    private void login() {
        final String account = m_etAccount.getText().toString();
        final String password = m_etPassword.getText().toString();
        final String mac = m_tvMac.getText().toString();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            return;
        }
        setInputEnabled(false);
        executorService.submit(() -> {
            Log.e("tryTime " + tryTime);
            // The model name is trimmed and cut to at most 16 characters; a 20-character name
            // keeps its first 16.
            String modelName = SystemInfoHelper.getDeviceInfo(LoginActivity.this, SystemInfoType.DEVICE_HARDWARE_MODEL).trim();
            if (modelName.length() > 16) {
                modelName = modelName.substring(0, 16);
            }
            String cpuSize = SystemInfoHelper.getDeviceInfo(LoginActivity.this, SystemInfoType.DEVICE_NUMBER_OF_PROCESSORS);
            String memSize = SystemInfoHelper.getDeviceInfo(LoginActivity.this, SystemInfoType.DEVICE_TOTAL_MEMORY);
            Log.e(modelName + " cpu" + cpuSize + " mem" + memSize);
            // Locale.ENGLISH keeps the %d values in ASCII digits whatever the device locale; arch
            // is 64 or 32.
            String param = String.format(Locale.ENGLISH, "?name=%s&pass=%s&androidid=%s&lang=%s&ver=%d&jsp=%s&package=%s&sdk=%d&devname=%s&cpu=%s&mem=%s&arch=%d",
                    account, password, mac, "cn", 44070, "index.jsp", "tv.newtv", Build.VERSION.SDK_INT, modelName, cpuSize, memSize, DeviceHelper.is64bit() ? 64 : 32);
            // Masks the password in the logged query by replacing the exact pass=...&androidid=
            // segment.
            Log.i(param.replace("&pass=" + password + "&androidid=", "&pass=***&androidid="));
            // CoreData.lineIndex selects which of the CoreData.LINE_NUM lines is tried.
            String result = VideoClient.icChlist(param, CoreData.lineIndex);
            Log.i(result);

            // A reply starting with - or + is an error code, not channel data.
            boolean fetchSuccess = !(
                    result.startsWith("-") ||
                            result.startsWith("+"));
            if (!fetchSuccess) {
                Log.e("Chlist " + result);
                if (tryTime >= CoreData.LINE_NUM) {
                    tryTime = 0;
                    runOnUiThread(() -> Toast.showLong(LoginActivity.this, getString(R.string.hint_network_error) + result));
                    runOnUiThread(this::toRescue);
                    runOnUiThread(() -> setInputEnabled(true));
                } else {
                    CoreData.lineIndex = ((CoreData.lineIndex + 1) % CoreData.LINE_NUM);
                    tryTime++;
                    // Retries through login, which re-reads the fields on the UI thread and
                    // submits a new task.
                    runOnUiThread(this::login);
                }
                return;
            }
            if (result.length() > 1000) {
                Log.i(result.substring(result.length() - 1000));
            }
            // The branches below read ChannelData.remainingDays and the CoreData master, AUTH_URL
            // and FAKE_OPTION_URL values after this load.
            ChannelData.load(result);
            Log.e("Remaining " + ChannelData.remainingDays);
            // Zero days enables input again but does not stop: credentials and payment data are
            // still saved, and toHome runs after the payment step, skipping chart and auth.
            if (ChannelData.remainingDays == 0) {
                runOnUiThread(() -> setInputEnabled(true));
            } else if (ChannelData.remainingDays < 0) {
                runOnUiThread(() -> setInputEnabled(true));
                // Negative values are error codes: -1 wrong password, -2 Android ID mismatch,
                // anything else a server error; the login stops here.
                if (ChannelData.remainingDays == -1) {
                    runOnUiThread(() -> Toast.showLong(LoginActivity.this, R.string.hint_wrong_password));
                } else if (ChannelData.remainingDays == -2) {
                    runOnUiThread(() -> Toast.showLong(LoginActivity.this, R.string.hint_wrong_androidid));
                } else {
                    runOnUiThread(() -> Toast.showLong(LoginActivity.this, R.string.hint_server_error));
                }
                return;
            } else if (TextUtils.isEmpty(CoreData.master) || TextUtils.isEmpty(CoreData.AUTH_URL) || TextUtils.isEmpty(CoreData.FAKE_OPTION_URL)) {
                runOnUiThread(() -> setInputEnabled(true));
                runOnUiThread(() -> Toast.showLong(LoginActivity.this, R.string.hint_wrong_format));
                return;
            }

            // Compared before the new Uid is saved, so switching accounts is passed on to
            // HomeActivity.
            boolean isUserChanged = !SettingUtil.getConfig(this, "Uid", "").equals(account);
            // 保存用户输入数据
            SettingUtil.setConfig(this, "Uid", account);
            SettingUtil.setConfig(this, "Password", password);
            SettingUtil.setConfig(this, "Mac", mac);

            CoreData.g_account = account;
            CoreData.g_password = password;
            CoreData.g_mac = mac;

            // The same credentials also go into two other CoreData classes, so all three hold the
            // same account.
            com.zalvetor.coredata.CoreData.g_account = account;
            com.zalvetor.coredata.CoreData.g_password = password;
            com.zalvetor.coredata.CoreData.g_mac = mac;

            com.torranex.coredata.CoreData.g_account = account;
            com.torranex.coredata.CoreData.g_password = password;
            com.torranex.coredata.CoreData.g_mac = mac;

            SettingUtil.setConfig(this, "PAYMENT_URL", CoreData.PAYMENT_URL);
            // Local counter that shadows the field; the payment request runs at most twice, and an
            // error reply on the second try is still handed to the XML parser.
            int tryTime = 0;
            while (tryTime < 2 && !TextUtils.isEmpty(CoreData.PAYMENT_URL)) {
                param = String.format(Locale.ENGLISH, "%s?name=%s&pass=%s&androidid=%s&lang=%s&ver=%d", CoreData.PAYMENT_URL, account, password, mac, "cn", 44070);
                String paymentResult = VideoClient.icStaticDecode(param);
                Log.i(paymentResult);
                if ((paymentResult.startsWith("-") || paymentResult.startsWith("+")) && tryTime < 1) {
                    tryTime++;
                } else {
                    // g_payments and the unlink and info API URLs come from the same reply; api
                    // entries of any other type are ignored.
                    CoreData.g_payments = XmlParser.parseThreeLayerXml(paymentResult, "payments", "payment");
                    List<Map<String, String>> listApi = XmlParser.parseThreeLayerXml(paymentResult, "payments", "api");
                    if (listApi != null) {
                        for (Map<String, String> mapApi : listApi) {
                            if ("unlink".equals(mapApi.get("type"))) {
                                CoreData.UNLINK_URL = mapApi.get("url");
                            } else if ("info".equals(mapApi.get("type"))) {
                                CoreData.BOXINFO_URL = mapApi.get("url");
                            }
                        }
                    }
                    break;
                }
            }
            // Reached only with zero or positive days; positive days go on to chart and auth.
            if (ChannelData.remainingDays == 0) {
                toHome(false);
                return;
            }

            // 请求chart，返回非0则重试一次
            Log.i("master " + CoreData.master);
            // Chart is tried at most twice: a non-zero first result retries, a non-zero second
            // result reports the code and enables input, and zero hands over to doAuth on the UI
            // thread.
            tryTime = 0;
            while (tryTime < 2) {
                int chartResult = VideoClient.icChart(CoreData.master);
                Log.e("Chart " + chartResult);

                if (chartResult != 0 && tryTime < 1) {
                    tryTime++;
                } else {
                    if (chartResult != 0) {
                        runOnUiThread(() -> Toast.showLong(LoginActivity.this, getString(R.string.hint_server_option_error) + chartResult));
                        runOnUiThread(() -> setInputEnabled(true));
                        return;
                    } else {
                        runOnUiThread(() -> doAuth(isUserChanged));
                        return;
                    }
                }
            }
        });
    }

    private void showValidationError() {
        Toast.showLong(this, R.string.hint_validation_error);
    }

    /**
     * Starts three pool tasks: one authorizes against master, one repeats icFakeOption until it
     * returns 0, and one waits for both flags, then enables input and, if activatedTime is
     * positive, opens HomeActivity after one second.
     */
    private void doAuth(boolean isUserChanged) {
        // Cleared on the UI thread before any task is submitted, so the waiting task cannot see
        // flags left over from an earlier call.
        authDone = fakeDone = false;
        executorService.submit(() -> {
            authDone = false;
            // master is split at its first colon, so "host:8080" gives host "host" and port 8080;
            // a master without a colon makes substring throw, and the auth task then never sets
            // authDone.
            int index = CoreData.master.indexOf(":"); // find the first occurrence of the colon
            String master1 = CoreData.master.substring(0, index);
            int port1 = Integer.parseInt(CoreData.master.substring(index + 1)); // add 1 to exclude the colon
            for (int tryTime = 0; tryTime < 2; ) {
                String param = String.format(Locale.ENGLISH, "%s?name=%s&pass=%s&androidid=%s&lang=%s&ver=%d", CoreData.AUTH_URL, CoreData.g_account, CoreData.g_password, CoreData.g_mac, "cn", 44070);
                int authResult = VideoClient.icAuth(getAssets(), param, master1, port1, master1, port1, master1, port1);
                Log.e("Auth " + authResult);

                // -2 ip authentication violation
                // 0 success
                // 3 timeout error
                if (authResult != 0 && tryTime < 1) {
                    // A non-zero first result is retried once; the second result is final whatever
                    // it is.
                    tryTime++;
                } else {
                    if (authResult == -2) {
                        runOnUiThread(() -> Toast.showLong(LoginActivity.this, R.string.hint_auth_ip_error));
                        // activatedTime -1 on each failure means the waiting task enables input
                        // but does not open HomeActivity.
                        CoreData.activatedTime = -1;
                    } else if (authResult == 0) {
                        // Success stores the current time in all three CoreData classes; a
                        // positive value is what the waiting task checks.
                        CoreData.activatedTime = System.currentTimeMillis();
                        com.zalvetor.coredata.CoreData.activatedTime = CoreData.activatedTime;
                        com.torranex.coredata.CoreData.activatedTime = CoreData.activatedTime;
                    } else if (authResult == 3) {
                        runOnUiThread(() -> Toast.showLong(LoginActivity.this, R.string.hint_auth_timeout_error));
                        CoreData.activatedTime = -1;
                    } else {
                        runOnUiThread(() -> Toast.showLong(LoginActivity.this, getString(R.string.hint_auth_other_error) + authResult));
                        CoreData.activatedTime = -1;
                    }
                    break;
                }
            }
            authDone = true;
        });
        executorService.submit(() -> {
            fakeDone = false;
            int result;
            // Loops with a 50 ms pause until icFakeOption returns 0; there is no attempt limit, so
            // while it fails, fakeDone stays false and the waiting task keeps polling.
            do {
                result = VideoClient.icFakeOption(CoreData.FAKE_OPTION_URL);
                Log.e("Option " + result);
                try {
                    Thread.sleep(50L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } while (result != 0);
            fakeDone = true;
        });
        executorService.submit(() -> {
            // Polls every 50 ms until both other tasks have set their flags.
            while (!authDone || !fakeDone) {
                try {
                    Thread.sleep(50L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            runOnUiThread(() -> setInputEnabled(true));
            if (CoreData.activatedTime > 0) {
                try {
                    // Waits one second after input is enabled before moving to HomeActivity.
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                runOnUiThread(() -> toHome(isUserChanged));
            }
        });
    }

    /**
     * Runs after RescueActivity returns OK: uses the saved credentials if a Uid is stored,
     * otherwise the current field values, and asks icEmergency for an update entry.
     */
    private void doEmergency() {
        setInputEnabled(false);
        String account;
        String password;
        String mac;
        if (SettingUtil.getConfig(this, "Uid", "").isEmpty()) {
            account = m_etAccount.getText().toString();
            password = m_etPassword.getText().toString();
            mac = m_tvMac.getText().toString();
        } else {
            account = SettingUtil.getConfig(this, "Uid", "");
            password = SettingUtil.getConfig(this, "Password", "");
            mac = SettingUtil.getConfig(this, "Mac", "");
        }
        executorService.submit(() -> {
            String param = String.format(Locale.ENGLISH, "?name=%s&pass=%s&androidid=%s&ver=%d&package=%s", account, password, mac, 44070, "tv.newtv");
            String result = VideoClient.icEmergency(param);
            boolean fetchSuccess = !(
                    result.startsWith("-") ||
                            result.startsWith("+"));
            if (!fetchSuccess) {
                Log.e("EMG " + result);
                runOnUiThread(() -> Toast.showLong(LoginActivity.this, getString(R.string.hint_network_error) + result));
                runOnUiThread(() -> setInputEnabled(true));
                return;
            }
            Log.i(result);
            // When parseUpdateXml returns a map, credentials are saved as in a normal login and
            // HomeActivity opens in emergency mode with the type and url; a null map only enables
            // input again.
            Map<String, String> updateMap = XmlParser.parseUpdateXml(result);
            if (updateMap != null) {
                String type = updateMap.get("type");
                String url = updateMap.get("url");

                // 保存用户输入数据
                SettingUtil.setConfig(this, "Uid", account);
                SettingUtil.setConfig(this, "Password", password);
                SettingUtil.setConfig(this, "Mac", mac);

                CoreData.g_account = account;
                CoreData.g_password = password;
                CoreData.g_mac = mac;

                com.zalvetor.coredata.CoreData.g_account = account;
                com.zalvetor.coredata.CoreData.g_password = password;
                com.zalvetor.coredata.CoreData.g_mac = mac;

                com.torranex.coredata.CoreData.g_account = account;
                com.torranex.coredata.CoreData.g_password = password;
                com.torranex.coredata.CoreData.g_mac = mac;

                runOnUiThread(() -> toHomeInEmergency(type, url));
            }
            // Also runs after the emergency hand-off, so input is enabled again even while the
            // activity finishes.
            runOnUiThread(() -> setInputEnabled(true));
        });
    }
}
