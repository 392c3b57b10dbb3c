package com.c38.iptv;

import android.app.Application;

import com.c38.iptv.coredata.CoreData;
import com.c38.iptv.coredata.SQLiteUtil;
import com.common.util.DisplayHelper;
import com.common.util.SettingUtil;

/**
 * The application: the live-TV favourites database, the decoder setting of all three parts and
 * whether this device is a phone are set here once, at start.
 */
public class App extends Application {
    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        CoreData.sqLiteUtil = new SQLiteUtil(this);
        CoreData.videoDecoder = com.zalvetor.coredata.CoreData.videoDecoder = com.torranex.coredata.CoreData.videoDecoder =
                SettingUtil.getConfig(this, "VideoDecoder", 0);
        CoreData.IS_PHONE = com.zalvetor.coredata.CoreData.IS_PHONE = DisplayHelper.isPhone(this);
    }
}
