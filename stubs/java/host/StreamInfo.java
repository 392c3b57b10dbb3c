// Part of the host's player stand-ins (mpv, VLC and Android's media player, which have no engine on
// this host): what such a player reads of the stream it is given, an HLS playlist (the lengths of
// its segments, its #EXT-X-MEDIA audio renditions) or the client stand-in's local Matroska stream
// (its duration and audio tracks).
package host;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StreamInfo {
    public double seconds;
    /**
     * The name and language of each audio track.
     */
    public final List<String[]> audio = new ArrayList<>();
    private long timecodeScale = 1000000;

    public static StreamInfo read(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return parse(in.readAllBytes());
        }
    }

    public static StreamInfo parse(byte[] data) {
        StreamInfo info = new StreamInfo();
        if (data.length > 4 && ByteBuffer.wrap(data).getInt() == 0x1A45DFA3) {
            info.matroska(ByteBuffer.wrap(data), data.length, null);
            return info;
        }
        for (String line : new String(data, StandardCharsets.UTF_8).split("\n")) {
            if (line.startsWith("#EXTINF:")) {
                info.seconds += Double.parseDouble(line.substring(8, line.indexOf(',')));
            } else if (line.startsWith("#EXT-X-MEDIA:") && line.contains("TYPE=AUDIO")) {
                info.audio.add(new String[]{attribute(line, "NAME"), attribute(line, "LANGUAGE")});
            }
        }
        return info;
    }

    private static String attribute(String line, String name) {
        Matcher m = Pattern.compile(name + "=\"([^\"]*)\"").matcher(line);
        return m.find() ? m.group(1) : null;
    }

    /**
     * Reads the EBML elements up to end: the segment's info and tracks, up to its first cluster.
     * A track entry's name, language and type go into track.
     */
    private boolean matroska(ByteBuffer b, int end, String[] track) {
        while (b.position() < end) {
            long id = vint(b, true), size = vint(b, false);
            int next = (int) Math.min(end, b.position() + size);
            if (id == 0x1F43B675) return false;
            if (id == 0x18538067 || id == 0x1549A966 || id == 0x1654AE6B) {
                if (!matroska(b, next, null)) return false;
            } else if (id == 0xAE) {
                String[] entry = new String[3];
                matroska(b, next, entry);
                if ("2".equals(entry[2])) audio.add(new String[]{entry[0], entry[1]});
            } else if (id == 0x2AD7B1) {
                timecodeScale = number(b, size);
            } else if (id == 0x4489) {
                seconds = (size == 4 ? b.getFloat() : b.getDouble()) * timecodeScale / 1e9;
            } else if (track != null && (id == 0x536E || id == 0x22B59C)) {
                track[id == 0x536E ? 0 : 1] = new String(b.array(), b.position(), (int) size, StandardCharsets.UTF_8);
            } else if (track != null && id == 0x83) {
                track[2] = String.valueOf(number(b, size));
            }
            b.position(next);
        }
        return true;
    }

    private static long vint(ByteBuffer b, boolean keepMarker) {
        int first = b.get() & 0xFF, length = Integer.numberOfLeadingZeros(first) - 23;
        long value = keepMarker ? first : first & (0xFF >> length);
        for (int i = 1; i < length; i++) value = value << 8 | (b.get() & 0xFF);
        return value;
    }

    private static long number(ByteBuffer b, long size) {
        long value = 0;
        for (int i = 0; i < size; i++) value = value << 8 | (b.get() & 0xFF);
        return value;
    }
}
