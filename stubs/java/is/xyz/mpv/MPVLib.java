// Stand-in for mpv's native library (libmpv, not to be had on this host): a plain player state
// with the members MpvPlayer calls. It keeps the options and properties it is given, and tells
// its observers the events MpvPlayer waits for (21 playback restart after loadfile and seek).
package is.xyz.mpv;

import android.content.Context;
import android.view.Surface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MPVLib {
    private static final List<EventObserver> observers = new ArrayList<>();
    private static final Map<String, Object> properties = new HashMap<>();

    public static void create(Context context) {
        properties.clear();
    }

    public static void init() {
        properties.put("pause", false);
    }

    public static void setOptionString(String name, String value) {
        properties.put(name, value);
    }

    public static void attachSurface(Surface surface) {
        properties.put("vo-configured", true);
    }

    public static void detachSurface() {
        properties.put("vo-configured", false);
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
                properties.put("time-pos", 0.0);
                properties.put("pause", false);
                event(21);
                break;
            case "seek":
                properties.put("time-pos", Double.parseDouble(cmd[1]));
                event(21);
                break;
            case "stop":
                properties.remove("path");
                break;
        }
    }

    private static synchronized void event(int id) {
        for (EventObserver observer : new ArrayList<>(observers)) observer.event(id);
    }

    public static void setPropertyBoolean(String name, Boolean value) {
        properties.put(name, value);
    }

    public static void setPropertyInt(String name, Integer value) {
        properties.put(name, value);
    }

    public static Integer getPropertyInt(String name) {
        Object value = properties.get(name);
        return value instanceof Integer ? (Integer) value : null;
    }

    public static Double getPropertyDouble(String name) {
        Object value = properties.get(name);
        return value instanceof Double ? (Double) value : null;
    }

    public static String getPropertyString(String name) {
        Object value = properties.get(name);
        return value == null ? null : String.valueOf(value);
    }
}
