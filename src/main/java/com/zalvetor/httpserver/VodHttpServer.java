/*
 * Runs a loopback NanoHTTPD server that serves HLS playlists. A request must carry p0 to p3 and s,
 * where s must equal the lowercase hex MD5 of getMixedNumber(p0..p3); otherwise the reply is a
 * 500. For a passing request, serve builds a remote URL from the stored account fields, fetches it
 * through VideoClient.icStaticDecode and caches the playlist against the request path. A later
 * request for the same path is answered from that cache without any check.
 */
package com.zalvetor.httpserver;

import android.text.TextUtils;

import com.common.util.Log;
import com.zalvetor.coredata.CoreData;

import dnet.VideoClient;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.Response.Status;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class VodHttpServer extends NanoHTTPD {
    public static final int port = 11118;
    private boolean isServerRunning = false;
    /**
     * The last playlist served; null or empty makes the next request fetch again.
     */
    private String content;

    public VodHttpServer() {
        super("127.0.0.1", port);
    }

    public void startServer()
    {
        // The flag turns repeated starts and stops into no-ops, and it stays false if start
        // throws.
        if (!isServerRunning) {
            try {
                // Start the server
                start(NanoHTTPD.SOCKET_READ_TIMEOUT, false);
                isServerRunning = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void stopServer()
    {
        if (isServerRunning){
            stop();
            isServerRunning = false;
        }
    }

    private String lastUri;

    /**
     * synchronized runs one request at a time, because lastUri and content are shared between
     * requests.
     */
    @Override
    public synchronized Response serve(IHTTPSession session) {
        String uri = session.getUri();
        Log.i("vod uri " + uri);
        // A cache hit ignores the query completely. A content left empty by a refused fetch forces
        // a new fetch, even for the same path.
        if (uri.equals(lastUri) && !TextUtils.isEmpty(content)) {
            return newFixedLengthResponse(Status.OK, "application/vnd.apple.mpegurl", content);
        }else {
            lastUri = uri;
            // a refused or failed request leaves no playlist of another path to answer with
            content = null;
        }
        String queryParameterString = session.getQueryParameterString();
        Log.i("query " + queryParameterString);
        String[] queries = queryParameterString.split("&");
        // A parameter missing from the query stays 0, and a missing s stays null, which fails the
        // check below.
        int p0 = 0;
        int p1 = 0;
        int p2 = 0;
        int p3 = 0;
        String s = null;
        for (String query : queries) {
            String[] split = query.split("=");
            String k = split[0];
            String v = split[1];
            switch (k){
                case "p0":
                    p0 = Integer.parseInt(v);
                    break;
                case "p1":
                    p1 = Integer.parseInt(v);
                    break;
                case "p2":
                    p2 = Integer.parseInt(v);
                    break;
                case "p3":
                    p3 = Integer.parseInt(v);
                    break;
                case "s":
                    s = v;
                    break;
            }
        }
        // With p0=1, p1=2, p2=3 and p3=4 the result is 1+2-12+18-6+4 = 7, so s must be the MD5 of
        // "7".
        int mixedNumber = getMixedNumber(p0, p1, p2, p3);
        String md5Hash = getMD5Hash(String.valueOf(mixedNumber));
        Log.i(uri + " " + p0 + " " + s + " " + mixedNumber + " " + md5Hash);
        // A mixed number of zero is refused even when s matches its hash.
        if (TextUtils.isEmpty(s) || mixedNumber == 0 || md5Hash == null || !md5Hash.equals(s)){
            return newFixedLengthResponse(Status.INTERNAL_ERROR, "text/plain","Internal Server Error");
        }

        String url = String.format(Locale.ENGLISH, "%s?name=%s&pass=%s&androidid=%s&lang=%s&ver=%d",
                CoreData.VODM3U8_URL + uri, CoreData.g_account, CoreData.g_password, CoreData.g_mac, "cn", 44070);
        content = VideoClient.icStaticDecode(url);
        // A reply that begins with - or + is treated as an error. content is emptied so that the
        // cache check above misses on the next request.
        if (content.startsWith("-") || content.startsWith("+")){
            Log.e("play content " + content);
            content = "";
            return newFixedLengthResponse(Status.INTERNAL_ERROR, "application/vnd.apple.mpegurl", content);
        }
        Log.i("m3u8 file detail " + content.substring(0, Math.min(12, content.length())));
        return newFixedLengthResponse(Status.OK, "application/vnd.apple.mpegurl", content);
    }

    public static String getMD5Hash(String input) {
        String result = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(input.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // %02x writes each byte as two lowercase hex digits, giving a 32-character string.
                sb.append(String.format("%02x", b));
            }
            result = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // On failure the method returns null, which serve treats as a refused request.
            e.printStackTrace();
        }
        return result;
    }

    public static int getMixedNumber(int p0, int p1, int p2, int p3){
        // int arithmetic wraps on overflow instead of failing, so the result can be negative.
        return p0*p0 + p1 - p2*p3 + p2*p2*p1 - p0*p1*p2 + p3;
    }
}
