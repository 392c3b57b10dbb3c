// Stand-in for mpv's native library (libmpv, not to be had on this host): a plain player state
// with the members MpvPlayer calls. It keeps the options and properties it is given, reads the
// loaded stream for its duration and audio tracks (host.StreamInfo), moves time-pos on the host's
// clock while a file plays unpaused (up to its duration), and tells its observers the events
// MpvPlayer waits for: 21 playback restart after loadfile and seek, and 7 end-file once a file
// with a duration has played to it, when the file is unloaded.
package is.xyz.mpv;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import host.StreamInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MPVLib {
    private static final List<EventObserver> observers = new ArrayList<>();
    private static final Map<String, Object> properties = new HashMap<>();
    // time-pos: where it stood when the host's clock read `since`
    private static double position;
    private static long since;
    private static final Handler host = new Handler(Looper.getMainLooper());
    private static final Runnable end = () -> {
        properties.remove("path");
        event(7);
    };

    public static void create(Context context) {
        properties.clear();
    }

    public static void init() {
        properties.put("pause", false);
    }

    public static void setOptionString(String name, String value) {
        properties.put(name, value);
    }

    /**
     * The host draws no video.
     */
    public static void attachSurface(Surface surface) {
    }

    public static void detachSurface() {
    }

    public static synchronized void addObserver(EventObserver observer) {
        observers.add(observer);
    }

    public static synchronized void removeAllObserver() {
        observers.clear();
    }

    public static void observeProperty(String property, int format) {
    }

    public static void command(String[] cmd) {
        switch (cmd[0]) {
            case "loadfile":
                properties.put("path", cmd[1]);
                properties.put("pause", false);
                setTimePos(0);
                load(cmd[1]);
                event(21);
                break;
            case "seek":
                setTimePos(Double.parseDouble(cmd[1]));
                event(21);
                break;
            case "stop":
                properties.remove("path");
                break;
        }
        scheduleEnd();
    }

    private static void load(String url) {
        StreamInfo info = new StreamInfo();
        try {
            info = StreamInfo.read(url);
        } catch (IOException | RuntimeException e) {
            // an unreadable stream has no length and no tracks
        }
        for (int i = 0; i < info.audio.size(); i++) {
            String prefix = "track-list/" + i + "/";
            properties.put(prefix + "type", "audio");
            properties.put(prefix + "id", i + 1);
            properties.put(prefix + "title", info.audio.get(i)[0]);
            properties.put(prefix + "lang", info.audio.get(i)[1]);
        }
        properties.put("duration", info.seconds);
        properties.put("track-list/count", info.audio.size());
        properties.put("aid", 1);
    }

    private static double timePos() {
        double pos = position + (running() ? (SystemClock.uptimeMillis() - since) / 1000.0 : 0);
        Double duration = (Double) properties.get("duration");
        return duration == null ? pos : Math.min(pos, duration);
    }

    private static void setTimePos(double value) {
        position = value;
        since = SystemClock.uptimeMillis();
    }

    /**
     * A file that plays unpaused with a duration ends after the rest of it.
     */
    private static void scheduleEnd() {
        host.removeCallbacks(end);
        Double duration = (Double) properties.get("duration");
        if (running() && duration > 0) host.postAtTime(end, since + (long) ((duration - position) * 1000));
    }

    private static boolean running() {
        return properties.containsKey("path") && !Boolean.TRUE.equals(properties.get("pause"));
    }

    private static synchronized void event(int id) {
        for (EventObserver observer : new ArrayList<>(observers)) observer.event(id);
    }

    public static void setPropertyBoolean(String name, Boolean value) {
        if (name.equals("pause")) setTimePos(timePos());
        properties.put(name, value);
        scheduleEnd();
    }

    public static void setPropertyInt(String name, Integer value) {
        properties.put(name, value);
    }

    public static Integer getPropertyInt(String name) {
        Object value = properties.get(name);
        return value instanceof Integer ? (Integer) value : null;
    }

    public static Double getPropertyDouble(String name) {
        if (name.equals("time-pos")) return properties.containsKey("path") ? timePos() : null;
        Object value = properties.get(name);
        return value instanceof Double ? (Double) value : null;
    }

    public static String getPropertyString(String name) {
        Matcher selected = Pattern.compile("track-list/(\\d+)/selected").matcher(name);
        if (selected.matches())
            return properties.get("aid").equals(properties.get("track-list/" + selected.group(1) + "/id")) ? "yes" : "no";
        Object value = properties.get(name);
        return value == null ? null : String.valueOf(value);
    }
}
