/*
 * Runs a NanoHTTPD server on the given address and port 11119 that turns a few request paths into
 * actions on the song list. /search and /add call VideoClient with the account fields of CoreData,
 * and a reply that starts with "-" or "+", or that CommonProcessor rejects, goes back unchanged as
 * a 500. A successful /add and every /play post a MessageEvent. /add and /playlist answer with the
 * playlist as JSON, and any other path is served as a file. isServerRunning makes a repeated
 * startServer or stopServer call do nothing.
 */
package com.torranex.httpserver;

import android.net.Uri;
import android.text.TextUtils;

import com.common.util.Log;
import com.torranex.coredata.CommonProcessor;
import com.torranex.coredata.CoreData;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.util.Locale;
import java.util.Map;

import dnet.VideoClient;
import fi.iki.elonen.NanoHTTPD;

/**
 * The song-request server for a phone on the same network: it serves the request page from
 * wwwPath and the pictures from proPath, searches, adds songs to the playlist and starts play.
 * The screens hear of a change through a MessageEvent on EventBus: what 0 the playlist changed,
 * what 1 play now.
 */
public class MtvHttpServer extends NanoHTTPD {
    public static final int port = 11119;
    /**
     * Static, so it holds the address of whichever instance was constructed last and can be read
     * without a reference to the server.
     */
    public static String ip;
    private final String wwwPath;
    private final String proPath;
    /**
     * Set only after start returns without an exception, so a failed start leaves it false and a
     * later startServer call tries again.
     */
    private boolean isServerRunning = false;

    public static class MessageEvent {
        public final int what;

        public MessageEvent(int what) {
            this.what = what;
        }
    }

    public MtvHttpServer(String ip, String wwwPath, String proPath) {
        super(ip, port);
        MtvHttpServer.ip = ip;
        this.wwwPath = wwwPath;
        this.proPath = proPath;
    }

    public void startServer() {
        if (!isServerRunning) {
            try {
                // The false argument makes NanoHTTPD's listening thread non-daemon, and
                // SOCKET_READ_TIMEOUT is the library's read timeout for each connection.
                start(NanoHTTPD.SOCKET_READ_TIMEOUT, false);
                isServerRunning = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void stopServer() {
        if (isServerRunning) {
            // The flag is cleared after stop so that startServer can start the same instance
            // again.
            stop();
            isServerRunning = false;
        }
    }

    @Override
    public Response serve(IHTTPSession session) {
        String uri = session.getUri();
        // getParms gives one value per query or form name, and a name that is absent gives null.
        Map<String, String> params = session.getParms();
        Log.i("mtv uri " + uri);
        try {
            switch (uri) {
                case "/search":
                    // Locale.ENGLISH keeps the %d numbers in ASCII digits whatever the device
                    // locale. Only keywords is percent-encoded; the account fields go in as they
                    // are.
                    String result = VideoClient.icSearch(String.format(Locale.ENGLISH,
                            "%s?db=%s&keywords=%s&scope=%d&name=%s&pass=%s&androidid=%s&lang=%s&ver=%d",
                            CoreData.MTVSEARCH_URL, CoreData.MTV_DBSOURCE, Uri.encode(params.get("keywords")), 0,
                            CoreData.g_account, CoreData.g_password, CoreData.g_mac, "cn", 44070));
                    // The raw reply is returned on success, not the processed form, so the phone
                    // parses the server's text itself.
                    if (result.startsWith("-") || result.startsWith("+")
                            || TextUtils.isEmpty(CommonProcessor.processSearchResult(result, null, null)))
                        return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/plain", result);
                    return newFixedLengthResponse(Response.Status.OK, "application/json", result);
                case "/add":
                    // playid is appended straight to MTVBASE_URL, so a missing id gives the text
                    // "null" at the end of the address; icStaticDecode's reply is then checked the
                    // same way as a search reply.
                    String song = VideoClient.icStaticDecode(String.format(Locale.ENGLISH,
                            "%s?name=%s&pass=%s&androidid=%s&lang=%s&ver=%d",
                            CoreData.MTVBASE_URL + params.get("playid"), CoreData.g_account,
                            CoreData.g_password, CoreData.g_mac, "cn", 44070));
                    // processSingleSong(song, true) must return true, or nothing is posted and the
                    // raw reply comes back as a 500.
                    if (song.startsWith("-") || song.startsWith("+") || !CommonProcessor.processSingleSong(song, true))
                        return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/plain", song);
                    // The event is posted before the playlist is read, so the screens hear of the
                    // change even if building the response then fails and a 500 is returned.
                    EventBus.getDefault().post(new MessageEvent(0));
                    return playlist();
                case "/playlist":
                    return playlist();
                case "/play":
                    // This only posts what 1; the answer is OK whether or not anything starts
                    // playing.
                    EventBus.getDefault().post(new MessageEvent(1));
                    return newFixedLengthResponse(Response.Status.OK, "text/plain", "OK");
                default:
                    // "/" maps to index.html in wwwPath; every other path is resolved under
                    // proPath, e.g. /img/a.png becomes proPath/img/a.png.
                    File file = uri.equals("/") ? new File(wwwPath, "index.html") : new File(proPath, uri);
                    // Comparing canonical paths resolves ".." segments and links before the prefix
                    // test. A directory, a missing file or a path outside proPath's canonical path
                    // gets a 404.
                    if (!file.isFile() || !file.getCanonicalPath().startsWith(new File(proPath).getCanonicalPath()))
                        return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "Not Found");
                    // The type is guessed from the file name's extension and is null for an
                    // unknown one; the stream is passed on with the file's length.
                    return newFixedLengthResponse(Response.Status.OK, URLConnection.guessContentTypeFromName(file.getName()),
                            new FileInputStream(file), file.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // String.valueOf turns a null exception message into the text "null" instead of
            // throwing again.
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/plain", String.valueOf(e.getMessage()));
        }
    }

    private Response playlist() {
        JSONArray array = new JSONArray();
        // Each playlist row becomes one JSON object with that row's keys, so an empty playlist
        // yields [].
        for (Map<String, String> map : CoreData.sqLiteUtil.selectAllPlaylistSimple()) {
            array.put(new JSONObject(map));
        }
        return newFixedLengthResponse(Response.Status.OK, "application/json", array.toString());
    }
}
