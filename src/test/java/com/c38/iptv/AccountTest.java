package com.c38.iptv;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.c38.iptv.activity.HomeActivity;
import com.c38.iptv.activity.PaymentActivity;
import com.c38.iptv.activity.RenewActivity;
import com.c38.iptv.activity.SettingActivity;
import com.c38.iptv.coredata.ChannelData;
import com.c38.iptv.coredata.CoreData;
import com.common.util.SettingUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Payment, renew and settings, with the account server of the payment list's api (info, unlink)
 * on this machine.
 */
public class AccountTest extends AppTest {
    private HttpServer server;
    /**
     * Filled in arrival order, so index 0 is the first request a test caused.
     */
    private final List<String> requests = new ArrayList<>();

    @Before
    public void accountServer() throws Exception {
        // A backlog of 0 leaves the queue length to the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18901), 0);
        server.createContext("/", exchange -> {
            // Stored as "path body", so a JSON body shows up as, e.g., "/info {...}" and the tests
            // can check its prefix.
            requests.add(exchange.getRequestURI().getPath() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = "{\"code\":0,\"name\":\"tester\",\"remaindays\":31}".getBytes(StandardCharsets.UTF_8);
            // The length is sent before the body is written, and close ends the exchange.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Reset before every test, since each test shares CoreData's static fields.
        CoreData.PAYMENT_URL = "a.test:9/payment/list.xml";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void paymentListsItsWaysWithQrCodesAndOtherWay() throws Exception {
        CoreData.g_account = "tester";
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        RecyclerView list = payment.findViewById(R.id.rv_payment);
        // The list loads asynchronously, so the test waits for its one item to be laid out.
        waitFor(() -> list.getChildCount() == 1);
        assertNotNull(((ImageView) list.getChildAt(0).findViewById(R.id.iv_qrcode)).getDrawable());
        assertEquals("Month", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        // Loading the payment list must have pointed UNLINK_URL at this server.
        assertEquals("http://127.0.0.1:18901/unlink", CoreData.UNLINK_URL);

        payment.findViewById(R.id.vg_other_way).performClick();
        RenewActivity renew = next(payment, RenewActivity.class);
        Bitmap qr = ((BitmapDrawable) ((ImageView) renew.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap();
        // The bitmap's ARGB pixels are copied out so zxing can decode the code back into its text.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        // The renew code carries the account as JSON.
        assertEquals("tester", new JSONObject(text).getString("account"));
        assertEquals("Account: tester", ((TextView) renew.findViewById(R.id.tv_account)).getText().toString());
    }

    @Test
    public void backFromPaymentQueriesTheRemainingDaysAgain() throws Exception {
        paid();
        // This is set after paid so that the 31 awaited below can only come from the server's
        // reply.
        ChannelData.remainingDays = 10;
        CoreData.BOXINFO_URL = "http://127.0.0.1:18901/info";
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.vg_renew).performClick();
        // The intent is taken from the for-result start so the payment result can be handed back
        // to home.
        Intent toPayment = shadowOf(home).getNextStartedActivityForResult().intent;
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, toPayment).setup().get();
        payment.onBackPressed();
        // Robolectric does not deliver results by itself, so home receives the payment's result
        // code and intent here.
        shadowOf(home).receiveResult(toPayment, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        waitFor(() -> ChannelData.remainingDays == 31);
        // The query goes to /info with a JSON body holding the account name.
        assertTrue(requests.get(0).startsWith("/info {"));
        assertTrue(requests.get(0).contains("\"name\":\"tester\""));
        waitFor(() -> "Remaining days: 31".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void settingsSwitchesAndDecoderAreSavedAndLoadedAtTheNextStart() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Each click flips a switch from its default.
        setting.findViewById(R.id.btn_auto_login).performClick();
        setting.findViewById(R.id.btn_hide_cr).performClick();
        setting.findViewById(R.id.btn_cr_always_password).performClick();
        // The defaults given to getConfig are the opposite of the expected values, so a setting
        // that was never saved fails the check.
        assertFalse(SettingUtil.getConfig(setting, "AutoLogin", true));
        assertTrue(SettingUtil.getConfig(setting, "HideCR", false));
        assertFalse(SettingUtil.getConfig(setting, "AlwaysPassword", true));

        setting.findViewById(R.id.rb_vlc_mode).performClick();
        // The VLC radio button saves decoder 3.
        assertEquals(3, SettingUtil.getConfig(setting, "VideoDecoder", 0));
        // All three CoreData copies are zeroed before the application's onCreate runs again, so
        // the 3s below must come from loading the saved setting.
        CoreData.videoDecoder = com.zalvetor.coredata.CoreData.videoDecoder = com.torranex.coredata.CoreData.videoDecoder = 0;
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(3, CoreData.videoDecoder);
        assertEquals(3, com.zalvetor.coredata.CoreData.videoDecoder);
        assertEquals(3, com.torranex.coredata.CoreData.videoDecoder);
    }

    @Test
    public void unbindIsOfferedToSubscribersAndPostedToTheServer() throws Exception {
        // Without the paid state, the unbind row is hidden.
        assertEquals(View.GONE, Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.vg_unbind).getVisibility());
        paid();
        // Subscribers need both paid and a non-zero subscription type for the row to show.
        CoreData.g_subscribeType = 30;
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.vg_unbind).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // Clicking posts to /unlink, and the dialog only appears after the reply.
        assertTrue(requests.get(0).startsWith("/unlink {"));
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // The account and password in the message are the ones paid set.
        assertEquals("Unbound. Account tester, password pw", message.getText().toString());
    }
}
