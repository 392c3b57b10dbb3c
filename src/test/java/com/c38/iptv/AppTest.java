package com.c38.iptv;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.c38.iptv.coredata.ChannelData;
import com.c38.iptv.coredata.CoreData;

import androidx.core.content.FileProvider;
import androidx.test.platform.app.InstrumentationRegistry;

import androidx.recyclerview.widget.RecyclerView;

import host.ShadowVideoClient;
import host.Start;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host of every test: the client stand-in's data of src/test/resources/client, a device id,
 * and the app's static state as at a fresh start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @Before
    public void freshStart() throws Exception {
        System.setProperty("client.data", "../src/test/resources/client");
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        ShadowMediaPlayer.setMediaInfoProvider(ShadowVideoClient::mediaInfo);
        // a TV is driven by its remote's keys, not touched
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        ChannelData.defaultCategories.clear();
        ChannelData.allCategories.clear();
        ChannelData.mapChannels.clear();
        ChannelData.listAllChannels.clear();
        ChannelData.favCategory = null;
        ChannelData.mapEpgInfo = null;
        ChannelData.remainingDays = 0;
        Field isInit = ChannelData.class.getDeclaredField("isInit");
        isInit.setAccessible(true);
        isInit.set(null, false);
        CoreData.g_account = CoreData.g_password = CoreData.g_mac = "";
        CoreData.activatedTime = 0;
        CoreData.videoDecoder = com.zalvetor.coredata.CoreData.videoDecoder = com.torranex.coredata.CoreData.videoDecoder = 0;
        CoreData.g_payments = null;
        CoreData.UNLINK_URL = null;
        com.zalvetor.coredata.CoreData.setDbSource.clear();
        com.torranex.coredata.CoreData.MTVROOT_URL = null;
        com.zalvetor.coredata.CoreData.sqLiteUtil = null;
        com.torranex.coredata.CoreData.sqLiteUtil = null;
        // the screens of earlier tests, never destroyed, are still registered on the bus
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // and the file provider keeps the folders of the first test's files
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
    }

    /**
     * The paid state that the client stand-in never gives: tests alone set it, loading the test
     * data's channel list as it is (365 remaining days) and an activated account.
     */
    protected static void paid() throws Exception {
        ChannelData.load(new String(Files.readAllBytes(Paths.get("../src/test/resources/client/chlist.xml")), StandardCharsets.UTF_8));
        CoreData.g_account = com.zalvetor.coredata.CoreData.g_account = com.torranex.coredata.CoreData.g_account = "tester";
        CoreData.g_password = com.zalvetor.coredata.CoreData.g_password = com.torranex.coredata.CoreData.g_password = "pw";
        CoreData.g_mac = com.zalvetor.coredata.CoreData.g_mac = com.torranex.coredata.CoreData.g_mac = "a1b2c3";
        CoreData.activatedTime = com.zalvetor.coredata.CoreData.activatedTime = com.torranex.coredata.CoreData.activatedTime = System.currentTimeMillis();
    }

    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            if (condition.getAsBoolean()) return;
            Thread.sleep(25);
        }
        fail("timed out");
    }

    /**
     * A tap on a list's item, on the view of it that takes clicks.
     */
    protected static void tap(RecyclerView list, int position) throws InterruptedException {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        for (int id : new int[]{com.c38.iptv.R.id.sub_root, com.c38.iptv.R.id.root}) {
            View target = item.findViewById(id);
            if (target != null && target.hasOnClickListeners()) item = target;
        }
        item.performClick();
    }

    /**
     * The activity that from started, built and resumed as Android would.
     */
    protected static <T extends Activity> T next(Activity from, Class<T> cls) throws InterruptedException {
        Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(cls.getName(), intent[0].getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent[0]).setup().get();
        Start.showSurfaces(activity.getWindow().getDecorView());
        return activity;
    }
}
