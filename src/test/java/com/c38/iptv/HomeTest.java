/*
 * Checks the home screen: its header (account, notice, clock and renew banner), the tiles that an
 * unpaid account sends to payment, and what a paid start downloads (the icon pack and cloud
 * favourites). It also covers the version tile's update download, the exit confirmation, and the
 * share screen's QR code and copy button. Each test sets the static CoreData fields it needs
 * before building the activity, because the screen reads them while it is being created.
 */
package com.c38.iptv;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.c38.iptv.activity.HomeActivity;
import com.c38.iptv.activity.PaymentActivity;
import com.c38.iptv.activity.ShareActivity;
import com.c38.iptv.coredata.ChannelData;
import com.c38.iptv.coredata.CoreData;
import com.common.util.SettingUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {
    /**
     * Builds home through its full lifecycle up to resumed. Nothing here sets the paid state;
     * tests that need it call paid() first.
     */
    private HomeActivity home() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @Test
    public void showsAccountClockNoticesAndRenewBanner() throws Exception {
        CoreData.g_account = "tester";
        CoreData.notify = "Notice for all";
        HomeActivity home = home();
        assertEquals("tester", ((TextView) home.findViewById(R.id.tv_account)).getText().toString());
        assertEquals("Notice for all", ((TextView) home.findViewById(R.id.tv_notify)).getText().toString());
        // The clock is filled in after creation, so the test waits for any text at all rather than
        // a fixed time.
        waitFor(() -> ((TextView) home.findViewById(R.id.tv_time)).getText().length() > 0);
        assertEquals(View.VISIBLE, home.findViewById(R.id.vg_renew).getVisibility());
    }

    @Test
    public void everyTileOfAnUnpaidAccountOpensPayment() throws Exception {
        CoreData.g_account = "tester";
        CoreData.g_mac = "a1b2c3";
        HomeActivity home = home();
        for (int tile : new int[]{R.id.vg_live, R.id.vg_playback, R.id.vg_vod, R.id.vg_sing, R.id.vg_cr, R.id.vg_setting}) {
            home.findViewById(tile).performClick();
            // getNextStartedActivityForResult consumes the intent it returns, so each pass of the
            // loop sees the intent of the tile just clicked.
            assertEquals(PaymentActivity.class.getName(), shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
        }
        assertEquals(home.getString(R.string.hint_validation_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paidHomeFetchesIconPackAndCloudFavourites() throws Exception {
        paid();
        // The URLs have no scheme; the app's client resolves them from the test data.
        CoreData.PDATA_URL = "a.test:9/pdata";
        CoreData.ICON_VERSION = 2;
        CoreData.ICON_ZIP_URL = "a.test:9/icon.zip";
        HomeActivity home = home();
        // The stored IconVersion is written as 2 only after the pack is fetched and unpacked, and
        // the extracted 101.png is then checked.
        waitFor(() -> SettingUtil.getConfig(home, "IconVersion", 0) == 2);
        assertTrue(new File(home.getFilesDir(), "icon/101.png").isFile());
        // The cloud favourites hold one channel, N1, which is added to the favourites category.
        waitFor(() -> ChannelData.favCategory.channels.size() == 1);
        assertEquals("N1", ChannelData.favCategory.channels.get(0).name);
    }

    @Test
    public void versionTileDownloadsTheNewVersion() throws Exception {
        // A build version far ahead of the installed one makes an update available, which shows
        // the red dot.
        CoreData.BUILD_VERSION = "2099.01.01.1";
        CoreData.UPDATE_APK_URL = "a.test:9/apk/update.apk";
        HomeActivity home = home();
        assertEquals(View.VISIBLE, home.findViewById(R.id.red_dot).getVisibility());
        home.findViewById(R.id.vg_version).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // peek does not consume the intent, so the following get still returns it.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_VIEW, shadowOf(home).getNextStartedActivity().getAction());
        // The APK is saved under sub/ in the external cache before the ACTION_VIEW intent is sent.
        assertTrue(new File(home.getExternalCacheDir(), "sub/update.apk").isFile());
    }

    @Test
    public void exitAsksForConfirmation() {
        HomeActivity home = home();
        // Back only shows the confirmation dialog; the activity keeps running until the user
        // confirms.
        home.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(home.getString(R.string.hint_exit), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(home.isFinishing());
    }

    @Test
    public void shareShowsQrAndCopiesTheAddress() {
        CoreData.APK_SHARE_URL = "http://a.test/share.apk";
        HomeActivity home = home();
        home.findViewById(R.id.vg_share).performClick();
        // The share tile's intent is taken from home and used to build ShareActivity directly.
        Intent intent = shadowOf(home).getNextStartedActivity();
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        assertNotNull(((ImageView) share.findViewById(R.id.iv_qrcode)).getDrawable());
        share.findViewById(R.id.btn_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://a.test/share.apk", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(share.getString(R.string.hint_copy_done), ShadowToast.getTextOfLatestToast());
    }
}
