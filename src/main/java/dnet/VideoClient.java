/*
 * Java entry point to the native library "client". Every method except icStaticDecode is native,
 * so their behaviour lives in that library. Results flow back through return values and through
 * the ITellPercent and ITellMessage objects passed to icBigFile and to the hls, playback and vod
 * start methods.
 */
package dnet;

import android.content.res.AssetManager;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class VideoClient {
    static {
        System.loadLibrary("client");
    }

    public static native String getPositiveIp(String domain, int port);

    public static native int icAuth(AssetManager am, String user, String pin, int appType, String hwid,
                                    int appVersion, String channel, int line);

    public static String icStaticDecode(String path) {
        // The suffix "&cm=gz" is appended to the path as given, and the native result is
        // Base64-decoded as UTF-8 text.
        String r = icStatic(path + "&cm=gz");
        try {
            return new String(Base64.decode(r, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when decoding throws, including for a null or invalid Base64 result.
        return "+100";
    }

    public static native String icStatic(String path);

    public static native String icChlist(String path, int country);

    public static native String icSearch(String word);

    public static native String icExternalPlayUrl(String token, String channelName);

    public static native int icFakeOption(String proxy);

    public static native int icBigFile(String path, String param, ITellPercent tpc, int intervalMs);

    public static native int getPercent();

    public static native int hlsStart(String playUrlSep, int usePEl, int ccFlag, ITellMessage tellMessage, int debugMask);

    public static native int hlsStop();

    public static native int playbackStart(String playUrlSep, int usePEl, int ccFlag, ITellMessage tellMessage, int debugMask);

    public static native int playbackStop();

    public static native int playbackPause();

    public static native int playbackResume();

    public static native int vodStart(String playUrlSep, String refViewUrl, int timeStamp, String trackOpt, int trackIndex, String subInfo, int width, int height, ITellMessage tellMessage, int debugMask);

    public static native int vodStop();

    public static native int vodPause();

    public static native int vodResume();

    public static native int icChart(String proxy);

    public static native String getBase64Url(String spaceSepUrls);

    public static native int getServerTime();

    public static native int getPlayingTime();

    public static native String icTrialAccount(String number, int days, String model, String hwid, String wan, String serial, String channel);

    public static native String icEmergency(String proxy);

    public static native String icPData(String link, int version);

}
