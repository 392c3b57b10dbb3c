// Stand-in for the native client library "client" (dnet.VideoClient) and the provider's servers
// behind it, which can't be had here. Its data is a folder on this machine named by the setting
// -Dclient.data (the start's folder is stubs/data); every answer is computed from the request and
// that folder. The account side is a billing/sign-in/licence stand-in: it holds no paid account,
// so the channel list always says RemainingDays="0" (or -1 for a wrong password), and icAuth and
// icTrialAccount refuse.
package host;

import android.content.res.AssetManager;
import android.net.Uri;
import android.util.Base64;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import dnet.ITellMessage;
import dnet.ITellPercent;
import dnet.VideoClient;

/**
 * Turns each request string into a file of the data folder, with fileOf taking its path and param
 * a decoded query value, and answers from that file, giving failures as negative codes such as
 * -404 and -500. Each of the three start calls serves a playlist as a Matroska stream, built by
 * matroska from its StreamInfo, on its own loopback HttpServer: 0 is live, 1 playback and 2 vod. A
 * new start of a kind stops the server it replaces. The favourites and the copy percent stay in
 * static fields for the whole run, and reset stops every server and clears them.
 */
@Implements(VideoClient.class)
public class ShadowVideoClient {
    private static final HttpServer[] streams = new HttpServer[3];
    private static final Map<String, JSONArray> favourites = new HashMap<>();
    private static int percent;

    /**
     * Robolectric runs this empty body in place of VideoClient's static initialiser, so none of
     * that initialiser's code runs on the host.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Resetter
    public static void reset() {
        for (int kind = 0; kind < streams.length; kind++) stop(kind);
        percent = 0;
        favourites.clear();
    }

    static File data(String name) {
        return new File(System.getProperty("client.data", "../stubs/data"), name);
    }

    /**
     * The data file named by a request's path: "host:port/a/b.xml?x=1" and "/a/b.xml" both name a/b.xml.
     */
    static File fileOf(String request) {
        String path = request.replaceFirst("^[a-z]+://", "");
        int query = path.indexOf('?');
        if (query >= 0) path = path.substring(0, query);
        if (!path.startsWith("/") && path.contains("/")) path = path.substring(path.indexOf('/'));
        return data(path);
    }

    static String param(String request, String name) {
        Matcher m = Pattern.compile("[?&]" + name + "=([^&]*)").matcher(request);
        return m.find() ? Uri.decode(m.group(1)) : "";
    }

    static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Implementation
    protected static String getPositiveIp(String domain, int port) {
        try {
            return InetAddress.getByName(domain).getHostAddress();
        } catch (IOException e) {
            return domain;
        }
    }

    @Implementation
    protected static int icAuth(AssetManager am, String user, String pin, int appType, String hwid,
                                int appVersion, String channel, int line) {
        return -1;
    }

    @Implementation
    protected static String icTrialAccount(String number, int days, String model, String hwid, String wan,
                                           String serial, String channel) {
        return "-403";
    }

    @Implementation
    protected static int icChart(String proxy) {
        return 0;
    }

    @Implementation
    protected static int icFakeOption(String proxy) {
        return 0;
    }

    @Implementation
    protected static String icStatic(String path) {
        File file = fileOf(path);
        if (!file.isFile()) return "-404";
        try {
            return Base64.encodeToString(Files.readAllBytes(file.toPath()), Base64.NO_WRAP);
        } catch (IOException e) {
            return "-500";
        }
    }

    /**
     * The channel list of chlist.xml for an account of accounts.properties: RemainingDays is 0, or
     * -1 for an unknown account or a wrong password.
     */
    @Implementation
    protected static String icChlist(String path, int country) {
        try {
            Properties accounts = new Properties();
            try (InputStream in = new FileInputStream(data("accounts.properties"))) {
                accounts.load(in);
            }
            String password = accounts.getProperty(param(path, "name"));
            String days = password != null && password.equals(param(path, "pass")) ? "0" : "-1";
            return read(data("chlist.xml")).replaceFirst("RemainingDays=\"[^\"]*\"", "RemainingDays=\"" + days + "\"");
        } catch (IOException e) {
            return "-500";
        }
    }

    @Implementation
    protected static String icEmergency(String proxy) {
        try {
            return read(data("emergency.xml"));
        } catch (IOException e) {
            return "-404";
        }
    }

    /**
     * Singers and songs (or films) of search/<db>.json whose pinyin initials begin with the keywords.
     */
    @Implementation
    protected static String icSearch(String word) {
        try {
            String keywords = param(word, "keywords");
            JSONObject all = new JSONObject(read(data("search/" + param(word, "db") + ".json")));
            JSONObject result = new JSONObject().put("keywords", keywords);
            for (String list : new String[]{"talentlist", "filmlist"}) {
                JSONArray items = all.getJSONArray(list), found = new JSONArray();
                for (int i = 0; i < items.length(); i++) {
                    if (!keywords.isEmpty() && items.getJSONObject(i).getString("pinyin").startsWith(keywords.toUpperCase()))
                        found.put(items.getJSONObject(i));
                }
                result.put(list, found);
            }
            return result.toString();
        } catch (Exception e) {
            return "-404";
        }
    }

    /**
     * The favourites of each account, first read from pdata/<name>.json: side=download answers
     * them, side=upload adds (op=add) or removes an entry of its type and id.
     */
    @Implementation
    protected static synchronized String icPData(String link, int version) {
        try {
            String name = param(link, "name");
            if (!favourites.containsKey(name)) {
                File file = data("pdata/" + name + ".json");
                favourites.put(name, file.isFile() ? new JSONObject(read(file)).getJSONArray("fav") : new JSONArray());
            }
            JSONArray list = favourites.get(name);
            if (!"upload".equals(param(link, "side"))) return new JSONObject().put("fav", list).toString();
            for (int i = list.length() - 1; i >= 0; i--) {
                JSONObject item = list.getJSONObject(i);
                if (item.getString("type").equals(param(link, "type")) && item.getString("id").equals(param(link, "id")))
                    list.remove(i);
            }
            if ("add".equals(param(link, "op"))) {
                list.put(new JSONObject().put("type", param(link, "type")).put("id", param(link, "id"))
                        .put("db", param(link, "db")).put("source", param(link, "source")));
            }
            return "0";
        } catch (Exception e) {
            return "-500";
        }
    }

    /**
     * Copies the data file of the path to the file named by param, telling the percent as it goes.
     */
    @Implementation
    protected static int icBigFile(String path, String param, ITellPercent tpc, int intervalMs) {
        File file = fileOf(path);
        if (!file.isFile()) return -404;
        try (InputStream in = new FileInputStream(file); OutputStream out = Files.newOutputStream(new File(param).toPath())) {
            byte[] buffer = new byte[8192];
            long done = 0;
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                done += n;
                percent = (int) (done * 100 / Math.max(1, file.length()));
                if (tpc != null) tpc.tellPercent(percent);
            }
            percent = 100;
            return 0;
        } catch (IOException e) {
            return -500;
        }
    }

    @Implementation
    protected static int getPercent() {
        return percent;
    }

    /**
     * Serves a stream of the data folder (an HLS playlist) on a loopback port as the client's
     * local media stream, and answers that port, or a negative error when the data has no such
     * stream.
     */
    private static synchronized int serve(int kind, File file) {
        stop(kind);
        if (!file.isFile()) return -404;
        try {
            byte[] body = matroska(StreamInfo.parse(Files.readAllBytes(file.toPath())));
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", exchange -> {
                exchange.getResponseHeaders().add("Content-Type", "video/x-matroska");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            server.start();
            streams[kind] = server;
            return server.getAddress().getPort();
        } catch (IOException e) {
            return -500;
        }
    }

    /**
     * A playlist's stream as Matroska: silence (8 kHz 16-bit mono PCM) as long as its segments, an
     * audio track for each of its renditions (or one), a cluster and a cue each second.
     */
    static byte[] matroska(StreamInfo info) {
        List<String[]> audio = info.audio.isEmpty() ? Collections.singletonList(new String[2]) : info.audio;
        byte[][] tracks = new byte[audio.size()][];
        for (int t = 0; t < tracks.length; t++) {
            String[] track = audio.get(t);
            tracks[t] = element(0xAE, element(0xD7, number(t + 1)), element(0x73C5, number(t + 1)), element(0x83, number(2)),
                    element(0x86, "A_PCM/INT/LIT".getBytes(StandardCharsets.UTF_8)),
                    element(0x536E, (track[0] == null ? "" : track[0]).getBytes(StandardCharsets.UTF_8)),
                    element(0x22B59C, (track[1] == null ? "und" : track[1]).getBytes(StandardCharsets.UTF_8)),
                    element(0xE1, element(0xB5, ByteBuffer.allocate(8).putDouble(8000).array()), element(0x9F, number(1)),
                            element(0x6264, number(16))));
        }
        int seconds = (int) Math.ceil(info.seconds);
        byte[][] clusters = new byte[seconds][];
        for (int s = 0; s < seconds; s++) {
            byte[][] cluster = new byte[tracks.length + 1][];
            cluster[0] = element(0xE7, number(s * 1000L));
            for (int t = 0; t < tracks.length; t++) {
                byte[] block = new byte[4 + 16000];
                block[0] = (byte) (0x81 + t);
                block[3] = (byte) 0x80;
                cluster[t + 1] = element(0xA3, block);
            }
            clusters[s] = element(0x1F43B675, cluster);
        }
        byte[] head = concat(element(0x1549A966, element(0x2AD7B1, number(1000000)),
                element(0x4489, ByteBuffer.allocate(8).putDouble(info.seconds * 1000).array())), element(0x1654AE6B, tracks));
        // a cue's size does not depend on its numbers, so the clusters' positions are known ahead
        long position = head.length + element(0x1C53BB6B, cuePoints(new long[seconds])).length;
        long[] positions = new long[seconds];
        for (int s = 0; s < seconds; s++) {
            positions[s] = position;
            position += clusters[s].length;
        }
        byte[] header = element(0x1A45DFA3, element(0x4286, number(1)), element(0x42F7, number(1)), element(0x42F2, number(4)),
                element(0x42F3, number(8)), element(0x4282, "matroska".getBytes(StandardCharsets.UTF_8)),
                element(0x4287, number(4)), element(0x4285, number(2)));
        return concat(header, element(0x18538067, head, element(0x1C53BB6B, cuePoints(positions)), concat(clusters)));
    }

    private static byte[][] cuePoints(long[] positions) {
        byte[][] cues = new byte[positions.length][];
        for (int s = 0; s < cues.length; s++) {
            cues[s] = element(0xBB, element(0xB3, number(s * 1000L)),
                    element(0xB7, element(0xF7, number(1)), element(0xF1, number(positions[s]))));
        }
        return cues;
    }

    /**
     * An EBML element: its id, its size (always eight bytes) and its content.
     */
    private static byte[] element(int id, byte[]... content) {
        byte[] body = concat(content);
        ByteBuffer b = ByteBuffer.allocate(4 + 8 + body.length);
        for (int shift = 24; shift >= 0; shift -= 8) if (id >>> shift != 0) b.put((byte) (id >>> shift));
        b.putLong(0x0100000000000000L | body.length).put(body);
        return Arrays.copyOf(b.array(), b.position());
    }

    private static byte[] number(long value) {
        return ByteBuffer.allocate(8).putLong(value).array();
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) out.writeBytes(part);
        return out.toByteArray();
    }

    private static synchronized int stop(int kind) {
        if (streams[kind] != null) streams[kind].stop(0);
        streams[kind] = null;
        return 0;
    }

    /**
     * What the host's media player knows of a stream (ShadowMediaPlayer.setMediaInfoProvider): its
     * length, the sum of its segments.
     */
    public static ShadowMediaPlayer.MediaInfo mediaInfo(DataSource source) {
        try {
            return new ShadowMediaPlayer.MediaInfo((int) (StreamInfo.read(ReflectionHelpers.getField(source, "dataSource").toString()).seconds * 1000), 0);
        } catch (IOException e) {
            return null;
        }
    }

    @Implementation
    protected static int hlsStart(String playUrlSep, int usePEl, int ccFlag, ITellMessage tellMessage, int debugMask) {
        return serve(0, data("live/" + playUrlSep + ".m3u8"));
    }

    @Implementation
    protected static int hlsStop() {
        return stop(0);
    }

    @Implementation
    protected static int playbackStart(String playUrlSep, int usePEl, int ccFlag, ITellMessage tellMessage, int debugMask) {
        return serve(1, data("playback/" + playUrlSep + ".m3u8"));
    }

    @Implementation
    protected static int playbackStop() {
        return stop(1);
    }

    @Implementation
    protected static int playbackPause() {
        return 0;
    }

    @Implementation
    protected static int playbackResume() {
        return 0;
    }

    @Implementation
    protected static int vodStart(String playUrlSep, String refViewUrl, int timeStamp, String trackOpt, int trackIndex,
                                  String subInfo, int width, int height, ITellMessage tellMessage, int debugMask) {
        return serve(2, fileOf(playUrlSep));
    }

    @Implementation
    protected static int vodStop() {
        return stop(2);
    }

    @Implementation
    protected static int vodPause() {
        return 0;
    }

    @Implementation
    protected static int vodResume() {
        return 0;
    }
}
