/*
 * Runs the home screen. On creation it reads shared login and server state from the CoreData and
 * ChannelData statics and wires a click handler to each section tile. It then starts background
 * work on a cached thread pool: fetching the VOD product list, syncing cloud favourites, checking
 * for app and icon updates, and starting a local VOD HTTP server. Every tile click begins with
 * isValidState, and most also require isActivated; together they block on emergency mode, an
 * update in progress, missing install permission, a pending update offer or an expired account.
 * Worker threads report back through EventBus MessageEvents handled on the main thread in
 * onMessageEvent. A single-thread scheduler refreshes the clock every minute and, while days
 * remain, re-queries the remaining subscription days.
 */
package com.c38.iptv.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.c38.iptv.R;
import com.c38.iptv.adapter.VodProductAdapter;
import com.c38.iptv.coredata.ChannelData;
import com.c38.iptv.coredata.CoreData;
import com.c38.iptv.coredata.XmlParser;
import com.c38.iptv.model.Channel;
import com.c38.iptv.model.IconInfo;
import com.common.util.DownloadHelper;
import com.common.util.FileHelper;
import com.common.util.HttpHelper;
import com.common.util.Log;
import com.common.util.SettingUtil;
import com.common.util.Toast;
import com.torranex.activity.MtvHomeActivity;
import com.zalvetor.activity.VodHomeActivity;
import com.zalvetor.activity.VodTypeGridActivity;
import com.zalvetor.httpserver.VodHttpServer;

import dnet.ITellPercent;
import dnet.VideoClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ITellPercent so the activity itself can be passed to VideoClient.icBigFile as the
 * progress receiver for APK downloads.
 */
public class HomeActivity extends BasicTransNavActivity implements ITellPercent {
    /**
     * Intent extra keys read in init. UPDATE_TYPE and UPDATE_URL are used only when IS_EMERGENCY
     * is true. IS_USER_CHANGED forces the cloud favourite download when PDATA_URL is set.
     */
    public static final String BUNDLE_UPDATE_TYPE = "UPDATE_TYPE";
    public static final String BUNDLE_UPDATE_URL = "UPDATE_URL";
    public static final String BUNDLE_IS_EMERGENCY = "IS_EMERGENCY";
    public static final String BUNDLE_IS_USER_CHANGED = "IS_USER_CHANGED";
    /**
     * The what codes of MessageEvent, each fixing how onMessageEvent casts the data: MSG_NEW_APK
     * carries an AppInfo, MSG_INSTALL_APK a Uri and MSG_DOWNLOAD_PERCENT an Integer.
     */
    private static final int MSG_NEW_APK = 1;
    private static final int MSG_INSTALL_APK = 2;
    private static final int MSG_DOWNLOAD_PERCENT = 3;
    /**
     * Checked in onRequestPermissionsResult. It has the same value 1 as the PaymentActivity
     * request code handled in onActivityResult, but the two arrive through different callbacks.
     */
    private static final int INSTALL_PACKAGES_REQUEST_CODE = 1;
    /**
     * Gate read by isValidState and inquireUpdate. It is set by checkInstallPermission, by a
     * granted permission result, and also when the settings screen cannot be opened.
     */
    private boolean hasInstallPermission;
    /**
     * Taken from the intent extra. When true, init starts the download and skips all later setup,
     * and isValidState rejects every tile click.
     */
    private boolean isEmergency = false;
    /**
     * Set at the start of downloadApp and cleared when the download finishes or fails; while it is
     * set, isValidState refuses tile clicks.
     */
    private boolean isUpdating = false;
    /**
     * Holds an update offer that inquireUpdate could not show because install permission was
     * missing. isValidState re-posts it on the next tile click, and onMessageEvent clears it once
     * the dialog is shown.
     */
    private AppInfo updateInfo;
    /**
     * Becomes true after a correct entry in showPassword and lasts for this activity instance. It
     * only skips the prompt when the AlwaysPassword setting is false.
     */
    private boolean hasInputPwd;
    /**
     * Content URI of the downloaded APK, written on a worker thread just before MSG_INSTALL_APK is
     * posted with it.
     */
    private Uri uriApk;
    /**
     * Created in init only when VODROOT_URL is set, so it can be null; onDestroy checks for that
     * before clearing its messages.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler;
    private ExecutorService executorService;
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Both run on scheduledExecutorService. boxInfoFuture exists only when remaining days are
     * positive, and in emergency mode neither is created, hence the null checks in onDestroy.
     */
    private ScheduledFuture<?> boxInfoFuture, timerFuture;
    private VodHttpServer vodHttpServer;
    private VodProductAdapter vodProductAdapter;
    /**
     * Copy-on-write because the VOD-root task appends to it on a worker thread while click
     * handlers and the image handler read it on the main thread. Iteration walks a snapshot and
     * does not throw ConcurrentModificationException.
     */
    private final List<Map<String, String>> listVodProduct = new CopyOnWriteArrayList<>();
    /**
     * Cached db and addr of the first cr and hwk products, filled lazily by the tile handlers so
     * the list is scanned only until they are found.
     */
    private String dbCR, rootCR, dbHWK, rootHWK;
    private ProgressBar m_pbDownload;
    private ViewGroup panelVodProduct;
    private boolean isPanelShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_newtv);

        findViewById(R.id.root).setBackgroundResource(R.drawable.bg_home);

        // init runs before the permission check, so in emergency mode the APK download is already
        // submitted when the permission dialog appears.
        init();

        checkInstallPermission();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration follows the started state, so non-sticky events posted while the activity
        // is stopped, such as an install request from a finished download, reach no subscriber
        // here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending image-refresh messages so handleMessage does not touch the adapter after
        // destruction.
        if (handler != null) handler.removeCallbacksAndMessages(null);
        // shutdown lets running tasks finish, and the VOD-root and favourite tasks check
        // isDestroyed after their network calls. cancel(true) also interrupts a running scheduled
        // task.
        executorService.shutdown();
        if (boxInfoFuture != null) boxInfoFuture.cancel(true);
        if (timerFuture != null) timerFuture.cancel(true);
        if (scheduledExecutorService != null) scheduledExecutorService.shutdown();
        if (vodHttpServer != null) vodHttpServer.stopServer();
    }

    @Override
    public void onBackPressed() {
        // Asks for confirmation and then kills the whole process; super.onBackPressed is never
        // called, so the default back behaviour does not run.
        Toast.showInquiry(this, "", getString(R.string.hint_exit),
                (dialog, which) -> android.os.Process.killProcess(android.os.Process.myPid()));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case INSTALL_PACKAGES_REQUEST_CODE:
                // A denied or empty result sends the user to the system install-sources screen
                // rather than leaving the flag false silently.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.i("granted");
                    hasInstallPermission = true;
                } else {
                    Log.i("open settings");
                    openPermissionSettings();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Every startActivityForResult here uses request code 1 for PaymentActivity. A cancelled
        // payment, or a result without data, leaves the remaining days untouched.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 1) {
                // Re-queries the remaining days off the main thread and compares them with the
                // value held before the fetch. For example, 3 days before and 33 after shows the
                // renewal toast with 33; an unchanged or lower count shows nothing.
                executorService.submit(() -> {
                    if (TextUtils.isEmpty(CoreData.BOXINFO_URL)) return;
                    String strApiJson = ChannelData.generateApiJson();
                    if (TextUtils.isEmpty(strApiJson)) return;
                    int days = ChannelData.remainingDays;
                    ChannelData.fetchRemainingDays(strApiJson);
                    if (ChannelData.remainingDays > days)
                        runOnUiThread(() -> Toast.showLong(this, String.format(getString(R.string.txt_remaining_update),
                                ChannelData.remainingDays)));
                });
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void tellPercent(int percent) {
        // Called by VideoClient on its download thread. Posting through EventBus moves the update
        // to the main thread, where onMessageEvent drives the progress bar.
        EventBus.getDefault().post(new MessageEvent(MSG_DOWNLOAD_PERCENT, percent));
    }

    private void init() {
        isEmergency = getIntent().getBooleanExtra(BUNDLE_IS_EMERGENCY, false);

        // A cached pool creates threads on demand, so the VOD-root fetch, favourite sync, update
        // check and icon download can run side by side.
        executorService = Executors.newCachedThreadPool();
        m_pbDownload = findViewById(R.id.pb_download);

        ViewGroup vgRemaining = findViewById(R.id.vg_renew);
        // The renewal tile is hidden above 20 remaining days. At 20 or fewer it stays visible and
        // opens PaymentActivity with request code 1, whose result onActivityResult handles.
        if (ChannelData.remainingDays > 20)
            vgRemaining.setVisibility(View.GONE);
        else vgRemaining.setOnClickListener(v -> startActivityForResult(
                new Intent(this, PaymentActivity.class), 1));

        ((TextView) findViewById(R.id.tv_account)).setText(
                TextUtils.isEmpty(CoreData.g_account) ?
                        getString(R.string.hint_relogin) : CoreData.g_account);

        ViewGroup vgLive = findViewById(R.id.vg_live);
        vgLive.setOnClickListener(v -> {
            // isValidState runs before isActivated, so update and permission prompts come before
            // the activation check on every navigation tile.
            if (!isValidState() || !isActivated()) return;
            startActivity(new Intent(HomeActivity.this, PlayNewTvActivity.class));
            togglePanel(false);
        });
        vgLive.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) togglePanel(false);
        });
        ViewGroup vgBackPlay = findViewById(R.id.vg_playback);
        vgBackPlay.setOnClickListener(v -> {
            if (!isValidState() || !isActivated()) return;
            startActivity(new Intent(HomeActivity.this, BackPlayActivity.class));
            togglePanel(false);
        });
        vgBackPlay.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) togglePanel(false);
        });

        ViewGroup vgVod = findViewById(R.id.vg_vod);
        vgVod.setOnClickListener(v -> {
            if (!isValidState() || !isActivated()) return;
            // Looks up the first product whose source is hwk and caches it. If the VOD list has
            // not loaded yet the click does nothing, and the next click searches again.
            if (TextUtils.isEmpty(dbHWK) || TextUtils.isEmpty(rootHWK)) {
                for (Map<String, String> map : listVodProduct) {
                    String source = map.get("source"), db = map.get("db"), addr = map.get("addr");
                    if (source.equals("hwk")) {
                        dbHWK = db;
                        rootHWK = addr;
                        break;
                    }
                }
            }
            if (!TextUtils.isEmpty(dbHWK) && !TextUtils.isEmpty(rootHWK)) toVodNewUI(dbHWK, rootHWK);
        });
        vgVod.setOnFocusChangeListener((v, hasFocus) -> {
        });

        ViewGroup vgSing = findViewById(R.id.vg_sing);
        vgSing.setOnClickListener(v -> {
            if (!isValidState() || !isActivated()) return;
            // MTVROOT_URL is only set by the VOD-root task when the reply contains a ktv_addr
            // entry, so until then this tile does nothing.
            if (com.torranex.coredata.CoreData.MTVROOT_URL == null) return;
            startActivity(new Intent(HomeActivity.this, MtvHomeActivity.class));
            togglePanel(false);
        });
        vgSing.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) togglePanel(false);
        });

        ViewGroup vgCr = findViewById(R.id.vg_cr);
        // HideCR hides the cr tile and shows the spacer views. The same setting also keeps cr
        // entries out of listVodProduct in the VOD-root task.
        if (SettingUtil.getConfig(this, "HideCR", false)) {
        	findViewById(R.id.vg_cr_out).setVisibility(View.GONE);
        	findViewById(R.id.leftSpace).setVisibility(View.VISIBLE);
        	findViewById(R.id.rightSpace).setVisibility(View.VISIBLE);
        }
        vgCr.setOnClickListener(v -> {
            if (!isValidState() || !isActivated()) return;
            // Bails out while the background fetch has not yet added any product.
            if (listVodProduct.isEmpty()) return;

            if (TextUtils.isEmpty(dbCR) || TextUtils.isEmpty(rootCR)) {
                for (Map<String, String> map : listVodProduct) {
                    String source = map.get("source"), db = map.get("db"), addr = map.get("addr");
                    if (source.equals("cr")) {
                        dbCR = db;
                        rootCR = addr;
                        break;
                    }
                }
            }

            if (!TextUtils.isEmpty(dbCR) && !TextUtils.isEmpty(rootCR)) {
                // AlwaysPassword defaults to true, so unless it has been set to false the password
                // dialog appears on every click. Product 0 is the number used for cr here, in
                // setupVodProductAdapter and in fetchCloudFav.
                if (!hasInputPwd || SettingUtil.getConfig(this, "AlwaysPassword", true)) showPassword();
                else toVod(0, dbCR, rootCR);
            }
        });
        vgCr.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) togglePanel(false);
        });

        ViewGroup vgSetting = findViewById(R.id.vg_setting);
        vgSetting.setOnClickListener(v -> {
            if (!isValidState()) return;
            if (!isActivated()) return;

            startActivity(new Intent(HomeActivity.this, SettingActivity.class));
            togglePanel(false);
        });
        vgSetting.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) togglePanel(false);
        });


        ViewGroup vgShare = findViewById(R.id.vg_share);
        vgShare.setOnClickListener(v -> {
            if (!isValidState()) return;
            // Share does nothing until CoreData has an APK share URL, and it checks isValidState
            // but not activation.
            if (TextUtils.isEmpty(CoreData.APK_SHARE_URL)) return;

            startActivity(new Intent(HomeActivity.this, ShareActivity.class));
        });

        ((TextView) findViewById(R.id.tv_version)).setText(String.format("v%s", "2025.05.16.1"));

        // String.compareTo orders the two version strings character by character, not numerically.
        // A negative result means BUILD_VERSION sorts after the built-in string; that lights the
        // red dot and makes a click offer the update.
        if ("2025.05.16.1".compareTo(CoreData.BUILD_VERSION) < 0)
            findViewById(R.id.red_dot).setVisibility(View.VISIBLE);
        ViewGroup vgVersion = findViewById(R.id.vg_version);
        vgVersion.setOnClickListener(v -> {
            if (!isValidState()) return;
            if (TextUtils.isEmpty(CoreData.BUILD_VERSION)) return;
            if (TextUtils.isEmpty(CoreData.UPDATE_APK_URL)) return;

            if ("2025.05.16.1".compareTo(CoreData.BUILD_VERSION) < 0) {
                // Replaces the file name at the end of UPDATE_APK_URL with BUILD_VERSION plus
                // .apk. For a URL ending in dir/app.apk and a BUILD_VERSION of v2, the result ends
                // in dir/v2.apk.
                String newUrl = String.format("%s/%s.apk",
                        CoreData.UPDATE_APK_URL.substring(0, CoreData.UPDATE_APK_URL.lastIndexOf("/")),
                        CoreData.BUILD_VERSION);
                inquireUpdate(newUrl);
            } else Toast.showShort(this, R.string.hint_version_latest);
        });

        if (!TextUtils.isEmpty(CoreData.notify)) {
            TextView tvNotify = findViewById(R.id.tv_notify);
            tvNotify.setText(CoreData.notify);
            tvNotify.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(CoreData.notifyPrivate)) {
            TextView tvNotifyPrivate = findViewById(R.id.tv_notify_private);
            tvNotifyPrivate.setText(CoreData.notifyPrivate);
            tvNotifyPrivate.setVisibility(View.VISIBLE);
        }

        // Emergency mode starts the update download at once and returns. It skips the databases,
        // the VOD fetch, favourites, the icon check, the HTTP server and both schedulers; only the
        // handlers wired above remain, and isValidState rejects their clicks.
        if (isEmergency) {
            downloadApp(getIntent().getStringExtra(BUNDLE_UPDATE_TYPE),
                    getIntent().getStringExtra(BUNDLE_UPDATE_URL));
            return;
        }

        // Database helpers are shared statics created once per process. The MTV helper clears its
        // temp tables only when it is first created, not on every visit to the home screen.
        if (com.zalvetor.coredata.CoreData.sqLiteUtil == null)
            com.zalvetor.coredata.CoreData.sqLiteUtil = new com.zalvetor.coredata.SQLiteUtil(getApplicationContext());
        if (com.torranex.coredata.CoreData.sqLiteUtil == null) {
            com.torranex.coredata.CoreData.sqLiteUtil = new com.torranex.coredata.SQLiteUtil(getApplicationContext());
            com.torranex.coredata.CoreData.sqLiteUtil.clearAllTempTable();
        }

        if (!TextUtils.isEmpty(com.zalvetor.coredata.CoreData.VODROOT_URL)) {
            // Handles image-download notifications from VodProductAdapter. A row is refreshed only
            // if its position still exists and its icon equals the path in the message, so a row
            // now showing another product is not redrawn for a stale image.
            handler = new Handler(getMainLooper()) {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    super.handleMessage(msg);
                    if (isDestroyed()) return;
                    if (msg.what == VodProductAdapter.MSG_IMAGE_DOWNLOADED) {
                        int pos = msg.arg1;
                        String img = (String) msg.obj;
                        Log.i("position " + pos + " imgPath " + img);
                        if (pos < listVodProduct.size()) {
                            if (Objects.requireNonNull(listVodProduct.get(pos).get("icon")).equals(img))
                                vodProductAdapter.notifyItemChanged(pos);
                        }
                    }
                }
            };

            // VODBASE_URL becomes the part of VODROOT_URL before the first slash; for example,
            // host:8080/vod/root gives host:8080. The MTV base reuses it, and both are derived
            // only while VODBASE_URL is still empty.
            if (TextUtils.isEmpty(com.zalvetor.coredata.CoreData.VODBASE_URL)) {
                com.zalvetor.coredata.CoreData.VODBASE_URL = com.zalvetor.coredata.CoreData.VODROOT_URL.substring(0,
                        com.zalvetor.coredata.CoreData.VODROOT_URL.indexOf("/"));
                com.torranex.coredata.CoreData.MTVBASE_URL = com.zalvetor.coredata.CoreData.VODBASE_URL;
                Log.i(com.zalvetor.coredata.CoreData.VODBASE_URL);
            }

            // Makes at most two attempts. A reply starting with - or + is an error: it is logged
            // and retried, and only the second failure shows a toast. The first reply that is not
            // an error is parsed and ends the loop, even if it yields no list.
            executorService.submit(() -> {
                for (int i = 0; i < 2; ++ i) {
                    String strVodRoot = VideoClient.icStaticDecode(String.format(Locale.ENGLISH,
                            "%s?name=%s&pass=%s&androidid=%s&lang=%s&ver=%d",
                            com.zalvetor.coredata.CoreData.VODROOT_URL,
                            com.zalvetor.coredata.CoreData.g_account,
                            com.zalvetor.coredata.CoreData.g_password,
                            com.zalvetor.coredata.CoreData.g_mac,
                            "cn",
                            44070));
                    Log.i(strVodRoot);
                    if (isDestroyed()) return;
                    if (strVodRoot.startsWith("-") || strVodRoot.startsWith("+")) {
                        Log.e("Vod root " + strVodRoot);
                        if (i >= 1) runOnUiThread(() -> Toast.showShort(HomeActivity.this,
                                getString(R.string.hint_check_network) + strVodRoot));
                        continue;
                    }
                    List<Map<String, String>> vodList = XmlParser.parseThreeLayerXml(
                            strVodRoot, "vod_addrs", "vod_addr");
                    if (vodList != null) {
                        for (Map<String, String> mapPro : vodList) {
                            String source = mapPro.get("source");
                            // Drops cr entries when HideCR is set, so listVodProduct holds no cr
                            // product while the cr tile is hidden.
                            if (SettingUtil.getConfig(this,"HideCR",false)&&source.equals("cr")) continue;
                            listVodProduct.add(mapPro);
                            com.zalvetor.coredata.CoreData.setDbSource.add(mapPro.get("db"));
                            String strIcon = mapPro.get("icon");
                            // The icon name comes from the reply. The file is resolved under
                            // getFilesDir and downloaded only if its canonical path stays inside
                            // that directory and the file does not exist yet.
                            File fileIcon = new File(getFilesDir(), strIcon);
                            if (isInsideDir(getFilesDir(), fileIcon) && !fileIcon.exists()) {
                                DownloadHelper.downloadFileByUdp(com.zalvetor.coredata.CoreData.VODBASE_URL + strIcon,
                                        fileIcon, null, null);
                            }
                        }
                    }

                    List<Map<String, String>> ktvList = XmlParser.parseThreeLayerXml(
                            strVodRoot, "vod_addrs", "ktv_addr");
                    if (ktvList != null) {
                        // Only the first ktv_addr entry is used; its addr is appended to the MTV
                        // base URL.
                        com.torranex.coredata.CoreData.MTVROOT_URL = com.torranex.coredata.CoreData.MTVBASE_URL
                                + ktvList.get(0).get("addr");
                    }
                    break;
                }
            });
        }

        if (!TextUtils.isEmpty(CoreData.PDATA_URL)) {
            // Cloud favourites are downloaded unless three things all hold: the device id matches
            // the last one, this is not the first login, and the user did not change.
            // LoginFirstTime is cleared once the download is submitted, not when it succeeds.
            if (CoreData.lastDeviceId.equals(CoreData.g_mac) && !SettingUtil.getConfig(this, "LoginFirstTime", true)
                    && !getIntent().getBooleanExtra(HomeActivity.BUNDLE_IS_USER_CHANGED, false))
                Log.i("Same device");
            else {
                fetchCloudFav();
                SettingUtil.setConfig(this, "LoginFirstTime", false);
            }
        }

        // Waits 50 ms before reading UPDATE_VERSION. A value above 44070, the same constant sent
        // as ver in every request, offers UPDATE_APK_URL through inquireUpdate from this worker
        // thread; EventBus then delivers the event on the main thread.
        executorService.submit(() -> {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Log.i("update ver=" + CoreData.UPDATE_VERSION);

            if (CoreData.UPDATE_VERSION > 44070)
                inquireUpdate(CoreData.UPDATE_APK_URL);
        });

        executorService.submit(() -> {
            IconInfo iconInfo = new IconInfo();
            iconInfo.version = CoreData.ICON_VERSION;
            iconInfo.url = CoreData.ICON_ZIP_URL;
            // The download is skipped only when all three hold: the stored IconVersion is at least
            // ICON_VERSION, icon.zip exists and the icon folder exists. A missing file triggers a
            // re-download even at the same version.
            if (iconInfo.version <= SettingUtil.getConfig(this, "IconVersion", 0)
                    && new File(getFilesDir(), "icon.zip").exists()
                    && new File(getFilesDir(), "icon").exists())
                Log.e("Same icon");
            else downloadIcon(iconInfo.url, iconInfo.version);
        });

        vodHttpServer = new VodHttpServer();
        vodHttpServer.startServer();

        // The old version is read before the asset is released into the same file, so the value
        // from before the release and the one after it can both be logged.
        File mtvRootVer = new File(getFilesDir(), "mtvrootver");
        String oldMtvRootVer = FileHelper.readStringFromFile(mtvRootVer);
        FileHelper.releaseAssetFile(this, "mtvrootver", mtvRootVer);
        // the song-request page that MtvHttpServer serves to a phone
        FileHelper.releaseAssetFile(this, "mtvroot/index.html", getFilesDir());
        String newMtvRootVer = FileHelper.readStringFromFile(mtvRootVer);
        if (!TextUtils.isEmpty(oldMtvRootVer)) {
            // both versions must be valid numbers
            Integer.parseInt(Objects.requireNonNull(newMtvRootVer));
            Integer.parseInt(Objects.requireNonNull(oldMtvRootVer));
        }
        Log.i("needExtractMtvRoot false old ver " + oldMtvRootVer + " new ver " + newMtvRootVer);

        // A single thread serves both periodic tasks, so their runs never overlap and a slow
        // remaining-days fetch delays the clock update.
        scheduledExecutorService = Executors.newScheduledThreadPool(1);
        if (ChannelData.remainingDays > 0) {
            // The first fetch waits until about one day before expiry and then repeats hourly.
            // With 3 remaining days the delay is (3 - 1) * 24 = 48 hours; with 1 day it is 0, so
            // the fetch starts at once.
            boxInfoFuture = scheduledExecutorService.scheduleAtFixedRate(() -> {
                        if (TextUtils.isEmpty(CoreData.BOXINFO_URL)) return;
                        String strApiJson = ChannelData.generateApiJson();
                        if (TextUtils.isEmpty(strApiJson)) return;
                        ChannelData.fetchRemainingDays(strApiJson);
                    },
                    (ChannelData.remainingDays - 1) * 24, 1, TimeUnit.HOURS);
        }

        TextView tvDate = findViewById(R.id.tv_time);
        // Runs at once and then every minute. The text update is posted to the UI thread because
        // the scheduler thread cannot touch views.
        timerFuture = scheduledExecutorService.scheduleAtFixedRate(
                () -> runOnUiThread(() -> tvDate.setText(ChannelData.sdfMonth.format(Calendar.getInstance().getTime()))),
                0, 1, TimeUnit.MINUTES);
    }

    /**
     * Builds the adapter over the shared list and gives it the image handler so icon downloads can
     * refresh rows. A cr item caches its db and addr and may ask for the password; an hwk item
     * goes straight to toVod with product 1; any other source is ignored.
     */
    private void setupVodProductAdapter() {
        vodProductAdapter = new VodProductAdapter(listVodProduct, listVodProduct.size(), handler);
        vodProductAdapter.setOnItemClickListener(i -> {
            Map<String, String> mapPro = listVodProduct.get(i);
            String source = mapPro.get("source"), db = mapPro.get("db"), addr = mapPro.get("addr");
            switch (Objects.requireNonNull(source)) {
                case "cr":
                    dbCR = db;
                    rootCR = addr;
                    break;
                case "hwk":
                    break;
                default:
                    return;
            }
            if (source.equals("cr")
                    && (!hasInputPwd || SettingUtil.getConfig(this, "AlwaysPassword", true))) {
                showPassword();
                return;
            }
            toVod(source.equals("cr") ? 0 : 1, db, addr);
        });
        RecyclerView rvVodProduct = findViewById(R.id.rv_vod_product);
        rvVodProduct.setAdapter(vodProductAdapter);
    }

    /**
     * Compares canonical paths, which resolve .. segments, and requires the base plus a separator
     * as prefix. So files/icon.png passes, while files/../x.png, a sibling such as filesX/y.png
     * and the directory itself fail. An IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Does nothing while no panel view is set. Showing is also refused while the VOD list is
     * empty, but hiding always applies once a panel exists.
     */
    private void togglePanel(boolean show) {
        if (panelVodProduct == null) return;
        if (show && listVodProduct.isEmpty()) return;
        panelVodProduct.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        isPanelShow = show;
    }

    /**
     * Replaces local favourites with the server copy. After a reply that is not an error, live,
     * film and people favourites are cleared and rebuilt from the fav array. If parsing fails
     * midway, only the entries processed before the failure remain.
     */
    private void fetchCloudFav() {
        Log.i("Download all cloud fav");
        executorService.submit(() -> {
            String strFav = VideoClient.icPData(String.format(Locale.ENGLISH,
                    "%s?which=1&side=download&name=%s&pass=%s&androidid=%s&lang=%s&ver=%d",
                    CoreData.PDATA_URL,
                    CoreData.g_account,
                    CoreData.g_password,
                    CoreData.g_mac,
                    "cn",
                    44070), 0);
            Log.i(strFav);
            if (isDestroyed()) return;
            if (strFav.startsWith("-") || strFav.startsWith("+")) {
                runOnUiThread(() -> Toast.showLong(HomeActivity.this,
                        getString(R.string.hint_check_network) + strFav));
                return;
            }
            CoreData.sqLiteUtil.clearFav();
            ChannelData.favCategory.channels.clear();
            com.zalvetor.coredata.CoreData.sqLiteUtil.clearFavPeople();
            com.zalvetor.coredata.CoreData.sqLiteUtil.clearFavFilm();
            try {
                // Each entry is stored with time + i, so the stored timestamps follow the array
                // order: with time T, the third entry gets T + 2.
                long time = System.currentTimeMillis();
                JSONObject jsonObject = new JSONObject(strFav);
                JSONArray jsonArray = jsonObject.getJSONArray("fav");
                int length = jsonArray.length();
                for (int i = 0; i < length; ++i) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    String type = object.getString("type");
                    switch (type) {
                        case "live":
                            String id = object.getString("id");
                            // Every channel whose first EPG item has this chid is added, so an id
                            // matched by several channels adds each of them, and an id with no
                            // match adds nothing.
                            for (Channel channel : ChannelData.listAllChannels) {
                                if (channel.itemsWithEpg.get(0).chid.equals(id)) {
                                    CoreData.sqLiteUtil.addFav(channel.favKey);
                                    ChannelData.favCategory.channels.add(channel);
                                }
                            }
                            break;
                        case "vod":
                            id = object.getString("id");
                            String db = object.getString("db");
                            String source = object.getString("source");
                            // Maps the source to the product number used throughout this class: cr
                            // is 0 and hwk is 1. Any other source breaks out of the switch and
                            // skips the entry.
                            int product = -1;
                            if (source.equals("cr")) {
                                product = 0;
                            } else if (source.equals("hwk")) {
                                product = 1;
                            } else break;

                            // JSONObject.isNull is true for a missing key as well as an explicit
                            // null, so an entry without details is not stored.
                            if (!object.isNull("details")) {
                                JSONObject objectInfo = object.getJSONObject("details");
                                // title, pic and playxml are required, and a missing one throws
                                // JSONException, which ends the whole import. remark and type are
                                // optional and default to empty; type is passed as the actor
                                // argument.
                                String title = objectInfo.getString("title"),
                                        icon = objectInfo.getString("pic"),
                                        playXml = objectInfo.getString("playxml"),
                                        tag = objectInfo.has("remark") ? objectInfo.getString("remark") : "",
                                        actor = objectInfo.has("type") ? objectInfo.getString("type") : "";
                                com.zalvetor.coredata.CoreData.sqLiteUtil.addFavFilm(
                                        db,
                                        product,
                                        id,
                                        title,
                                        icon,
                                        playXml,
                                        tag,
                                        actor,
                                        time + i
                                );
                            }
                            break;
                        case "talent":
                            id = object.getString("id");
                            db = object.getString("db");
                            source = object.getString("source");
                            product = -1;
                            if (source.equals("cr")) {
                                product = 0;
                            } else if (source.equals("hwk")) {
                                product = 1;
                            } else break;
                            if (!object.isNull("details")) {
                                JSONObject objectInfo = object.getJSONObject("details");
                                // All four detail fields are required here, unlike in the film
                                // case.
                                String name = objectInfo.getString("talent"),
                                        tag = objectInfo.getString("tag"),
                                        icon = objectInfo.getString("pic"),
                                        playXml = objectInfo.getString("playxml");
                                com.zalvetor.coredata.CoreData.sqLiteUtil.addFavPeople(
                                        db,
                                        product,
                                        id,
                                        name,
                                        icon,
                                        playXml,
                                        tag,
                                        time + i
                                );
                            }
                            break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Sets isUpdating before any check so tile clicks are blocked at once, and every early return
     * resets it. The udp path, also taken when type is null, uses VideoClient with progress
     * reporting; any other type uses an HTTP GET. Both write sub/update.apk in the external cache
     * and end by posting MSG_INSTALL_APK.
     */
    private void downloadApp(String type, String url) {
        Log.i("downloadApp " + type + " " + url);
        isUpdating = true;
        if (type == null || type.equals("udp")) {
            File file = new File(getExternalCacheDir(), "sub" + File.separator + "update.apk");
            Log.i("update.apk exists " + file.exists());
            // Any old APK is deleted first. If the delete or the creation of the sub folder fails,
            // the update is abandoned without a message.
            if (file.exists())
                if (!file.delete()) {
                    isUpdating = false;
                    return;
                }
            if (!file.getParentFile().exists()) {
                if (!file.getParentFile().mkdirs()) {
                    isUpdating = false;
                    return;
                }
            }
            executorService.submit(() -> {
                // Blocking call that reports progress to tellPercent. The last argument is 1 in
                // emergency mode and 0 otherwise, and a non-zero return is an error code shown in
                // the toast.
                int ret = VideoClient.icBigFile(String.format(Locale.ENGLISH,
                                "%s?name=%s&pass=%s&androidid=%s&lang=%s&ver=%d",
                                url,
                                CoreData.g_account,
                                CoreData.g_password,
                                CoreData.g_mac,
                                "cn",
                                44070), file.getAbsolutePath(), HomeActivity.this,
                        isEmergency ? 1 : 0);
                Log.i("apk bigfile return " + ret);
                isUpdating = false;
                // Hides the bar whether or not the download succeeded, because progress reports
                // may stop before 100.
                runOnUiThread(() -> m_pbDownload.setVisibility(View.INVISIBLE));
                if (ret != 0) {
                    runOnUiThread(() -> Toast.showLong(HomeActivity.this,
                            getString(R.string.hint_update_error) + ret));
                    return;
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uriApk = FileProvider.getUriForFile(this, "tv.newtv.provider", file);
                } else {
                    uriApk = Uri.fromFile(file);
                }

                EventBus.getDefault().post(new MessageEvent(MSG_INSTALL_APK, uriApk));

            });
        } else {
            executorService.submit(() -> {
                HttpHelper httpHelper = new HttpHelper();
                httpHelper.setUrl(url);
                // The listener copies the response body to the same APK path in 2048-byte chunks.
                // An unsuccessful response or an IOException posts nothing, and isUpdating is also
                // reset after httpGetSync returns.
                httpHelper.setOnResponseListener(response -> {
                    if (response.isSuccessful() && response.body() != null) {
                        File apkFile = new File(getExternalCacheDir(),
                                "sub" + File.separator + "update.apk");
                        Log.i("update.apk exists " + apkFile.exists());
                        if (apkFile.exists())
                            if (!apkFile.delete()) {
                                isUpdating = false;
                                return;
                            }
                        if (!apkFile.getParentFile().exists()) {
                            if (!apkFile.getParentFile().mkdirs()) {
                                isUpdating = false;
                                return;
                            }
                        }

                        try (InputStream inputStream = response.body().byteStream();
                             OutputStream outputStream = new FileOutputStream(apkFile)) {
                            int len;
                            byte[] b = new byte[2048];
                            while (-1 != (len = inputStream.read(b))) {
                                outputStream.write(b, 0, len);
                            }
                            outputStream.flush();

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                uriApk = FileProvider.getUriForFile(this, "tv.newtv.provider", apkFile);
                            } else {
                                uriApk = Uri.fromFile(apkFile);
                            }

                            isUpdating = false;
                            EventBus.getDefault().post(new MessageEvent(MSG_INSTALL_APK, uriApk));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
                httpHelper.httpGetSync();
                isUpdating = false;
            });
        }
    }

    /**
     * Replaces icon.zip, downloads it without progress reporting, and unzips it into the icon
     * folder. IconVersion is saved only after a successful unzip, so a failed download or unzip
     * keeps the old version and the check in init tries again on the next start.
     */
    private void downloadIcon(String url, int version) {
        executorService.submit(() -> {
            File file = new File(getFilesDir(), "icon.zip");
            Log.i(file.getAbsolutePath() + " exists " + file.exists());
            if (file.exists())
                if (!file.delete()) return;
            int ret = VideoClient.icBigFile(String.format(Locale.ENGLISH,
                            "%s?name=%s&pass=%s&androidid=%s&lang=%s&ver=%d",
                            url,
                            CoreData.g_account,
                            CoreData.g_password,
                            CoreData.g_mac,
                            "cn",
                            44070), file.getAbsolutePath(), null,
                    0);
            Log.e("Icon " + ret);
            if (ret != 0) return;
            boolean unzipPass = FileHelper.unzipFile(file, new File(getFilesDir(), "icon").getAbsolutePath(), "");
            if (unzipPass) {
                SettingUtil.setConfig(this, "IconVersion", version);
                Log.i("unzip icon done");
            } else Log.e("unzip icon failed");
        });
    }

    /**
     * Opens the system screen that lets the package named tv.newtv install unknown apps. If no
     * such screen can be started, the box is marked strictbox and treated as permitted, so
     * checkInstallPermission will not ask again.
     */
    private void openPermissionSettings() {
        try {
            startActivity(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:tv.newtv")));
        } catch (Exception e) {
            Log.e("Failed to open permission");
            hasInstallPermission = true;
            SettingUtil.setConfig(this, "strictbox", true);
            Toast.showAlert(this, R.string.hint_permission_error);
        }
    }

    /**
     * Below Android 8 there is no per-app install permission, so it is granted outright. From 8
     * on, canRequestPackageInstalls decides. If that is false and strictbox is not set, a dialog
     * offers the settings screen, and the flag stays false until a later check passes.
     */
    private void checkInstallPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (getPackageManager().canRequestPackageInstalls()) {
                hasInstallPermission = true;
            } else {
                if (SettingUtil.getConfig(this, "strictbox", false))
                    hasInstallPermission = true;
                else Toast.showInquiry(this, "", getString(R.string.hint_need_permission),
                        (dialog, which) -> openPermissionSettings());
            }
        } else hasInstallPermission = true;
    }

    /**
     * Hands the APK to the system installer. NEW_TASK starts it in its own task, and the read-URI
     * grant lets the installer open a FileProvider URI.
     */
    private void installApkFromPrivateDir(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    /**
     * Checks in a fixed order and stops at the first failure: emergency, then updating, then
     * install permission, which is re-checked and may show its dialog. Last comes a pending update
     * offer, which is re-posted and blocks the click so the user sees the offer first.
     */
    private boolean isValidState() {
        if (isEmergency) {
            Toast.showLong(this, R.string.hint_emergency_mode);
            return false;
        }
        if (isUpdating) {
            Toast.showLong(this, R.string.hint_updating);
            return false;
        }
        if (!hasInstallPermission) {
            checkInstallPermission();
            if (!hasInstallPermission) return false;
        }
        if (updateInfo != null) {
            EventBus.getDefault().post(new MessageEvent(MSG_NEW_APK, updateInfo));
            return false;
        }
        return true;
    }

    /**
     * A missing account or device id asks for a new login. A zero or negative activation time, or
     * no remaining days, opens PaymentActivity with request code 1; its result refreshes the days
     * in onActivityResult.
     */
    private boolean isActivated() {
        if (TextUtils.isEmpty(CoreData.g_account) || TextUtils.isEmpty(CoreData.g_mac)) {
            Toast.showLong(HomeActivity.this, R.string.hint_relogin);
            return false;
        }
        if (CoreData.activatedTime <= 0 || ChannelData.remainingDays <= 0) {
            Toast.showShort(HomeActivity.this, R.string.hint_validation_error);
            startActivityForResult(new Intent(HomeActivity.this,
                    PaymentActivity.class), 1);
            return false;
        }
        return true;
    }

    /**
     * Always builds a udp offer. With install permission it is posted at once; otherwise it is
     * held in updateInfo and shown by isValidState on the next tile click. It can be called from
     * any thread, because the event is delivered on the main thread.
     */
    private void inquireUpdate(String url) {
        AppInfo info = new AppInfo();
        info.type = "udp";
        info.url = url;
        if (hasInstallPermission)
            EventBus.getDefault().post(new MessageEvent(MSG_NEW_APK, info));
        else updateInfo = info;
    }

    /**
     * Prompts for the cr password. A matching entry sets hasInputPwd and opens the cr product with
     * the cached dbCR and rootCR, a wrong entry shows a toast, and the neutral button opens
     * PaymentActivity instead.
     */
    private void showPassword() {
        View view = LayoutInflater.from(HomeActivity.this)
                .inflate(R.layout.layout_input_field, null);
        EditText editText = view.findViewById(R.id.et_input);
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(R.string.txt_input_password)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setView(view)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    if (editText.getText().toString().equals("888888")) {
                        hasInputPwd = true;
                        toVod(0, dbCR, rootCR);
                    } else Toast.showShort(this, R.string.hint_wrong_input_password);
                })
                .setNegativeButton(R.string.cancel, null);
        builder.setNeutralButton(R.string.txt_no_password,
                (dialog, which) -> startActivityForResult(new Intent(this, PaymentActivity.class), 1));
        builder.show();
    }

    /**
     * Opens the grid screen for the given product, 0 for cr and 1 for hwk, with the side panel
     * shown at navigator index 0.
     */
    private void toVod(int product, String db, String root) {
        Intent intent = new Intent(HomeActivity.this, VodTypeGridActivity.class);
        intent.putExtra("PRODUCT_TYPE", product);
        intent.putExtra("DB_SOURCE", db);
        intent.putExtra("ROOT_URL", root);
        intent.putExtra("SHOW_SIDE_PANEL", true);
        intent.putExtra("NAVIGATOR_INDEX", 0);
        startActivity(intent);
    }

    /**
     * Opens the newer VOD home screen, always with product type 1, the number used for hwk.
     */
    private void toVodNewUI(String db, String root) {
        Intent intent = new Intent(HomeActivity.this, VodHomeActivity.class);
        intent.putExtra("PRODUCT_TYPE", 1);
        intent.putExtra("DB_SOURCE", db);
        intent.putExtra("ROOT_URL", root);
        startActivity(intent);
    }

    /**
     * Runs on the main thread whatever thread posted the event. MSG_NEW_APK asks before
     * downloading and clears updateInfo as soon as the dialog is shown, not when the user confirms
     * it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        switch (event.what) {
            case MSG_NEW_APK:
                AppInfo info = (AppInfo) event.data;
                Toast.showInquiry(this,
                        getString(R.string.hint_update_title),
                        getString(R.string.hint_update),
                        (dialog, which) -> downloadApp(info.type, info.url));
                updateInfo = null;
                break;
            case MSG_INSTALL_APK:
                Uri uri = (Uri) event.data;
                installApkFromPrivateDir(uri);
                break;
            case MSG_DOWNLOAD_PERCENT:
                // Unboxes the Integer posted by tellPercent. For example, 42 shows the bar at 42,
                // while 100 or more hides it.
                int percent = (int) event.data;
                m_pbDownload.setVisibility(percent >= 100 ? View.INVISIBLE : View.VISIBLE);
                m_pbDownload.setProgress(percent);
                break;
            default:
                break;
        }
    }

    /**
     * Immutable pair posted on EventBus; the type of data depends on what.
     */
    private static class MessageEvent {
        public final int what;
        public final Object data;

        public MessageEvent(int what, Object data) {
            this.what = what;
            this.data = data;
        }
    }

    /**
     * An update offer: type chooses the download path in downloadApp, and url is the source it
     * downloads from.
     */
    private static class AppInfo {
        public String type, url;
    }
}
