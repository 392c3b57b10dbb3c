// Stand-in for mpv's native library (libmpv, not to be had on this host): a plain player state
// with the members MpvPlayer calls. It keeps the options and properties it is given, reads the
// loaded HLS playlist for its duration and audio tracks (#EXT-X-MEDIA TYPE=AUDIO), and tells its
// observers the events MpvPlayer waits for (21 playback restart after loadfile and seek).
package is.xyz.mpv;

import android.content.Context;
import android.view.Surface;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
                properties.put("time-pos", 0.0);
                properties.put("pause", false);
                load(cmd[1]);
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

    private static void load(String url) {
        double duration = 0;
        int tracks = 0;
        try (InputStream in = new URL(url).openStream()) {
            for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                if (line.startsWith("#EXTINF:")) {
                    duration += Double.parseDouble(line.substring(8, line.indexOf(',')));
                } else if (line.startsWith("#EXT-X-MEDIA:") && line.contains("TYPE=AUDIO")) {
                    String prefix = "track-list/" + tracks + "/";
                    properties.put(prefix + "type", "audio");
                    properties.put(prefix + "id", ++tracks);
                    properties.put(prefix + "title", attribute(line, "NAME"));
                    properties.put(prefix + "lang", attribute(line, "LANGUAGE"));
                }
            }
        } catch (IOException | RuntimeException e) {
            // an unreadable stream has no length and no tracks
        }
        properties.put("duration", duration);
        properties.put("track-list/count", tracks);
        properties.put("aid", 1);
    }

    private static String attribute(String line, String name) {
        Matcher m = Pattern.compile(name + "=\"([^\"]*)\"").matcher(line);
        return m.find() ? m.group(1) : null;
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
        Matcher selected = Pattern.compile("track-list/(\\d+)/selected").matcher(name);
        if (selected.matches())
            return properties.get("aid").equals(properties.get("track-list/" + selected.group(1) + "/id")) ? "yes" : "no";
        Object value = properties.get(name);
        return value == null ? null : String.valueOf(value);
    }
}
