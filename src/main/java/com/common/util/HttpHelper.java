/*
 * Wraps one shared OkHttpClient for blocking calls. The caller sets the URL through the
 * constructor or setUrl and sets the listeners, then calls httpGetSync or httpPostSync off the
 * main thread. Both methods build a request and hand it to execute.
 */
package com.common.util;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Synchronous HTTP GET and JSON POST over okhttp; the reply goes to the response listener, a
 * failure's message to the failure listener.
 */
public class HttpHelper {
    public interface OnResponseListener {
        void onResponse(Response response) throws IOException;
    }

    public interface OnFailureListener {
        void onFailure(String message);
    }

    /**
     * One static client serves every instance, so all calls share its connections.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private String url;
    private OnResponseListener onResponseListener;
    private OnFailureListener onFailureListener;

    public HttpHelper() {
    }

    public HttpHelper(String url) {
        this.url = url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public HttpHelper setOnResponseListener(OnResponseListener listener) {
        onResponseListener = listener;
        return this;
    }

    public HttpHelper setOnFailureListener(OnFailureListener listener) {
        onFailureListener = listener;
        return this;
    }

    public void httpGetSync() {
        execute(new Request.Builder().url(url).build());
    }

    public void httpPostSync(String json) {
        execute(new Request.Builder().url(url)
                .post(RequestBody.create(json, MediaType.get("application/json; charset=utf-8"))).build());
    }

    private void execute(Request request) {
        // try-with-resources closes the response once onResponse returns, so the listener must
        // read the body inside the callback.
        try (Response response = client.newCall(request).execute()) {
            // An HTTP error status is not a failure: that response still reaches onResponse, which
            // must check isSuccessful.
            if (onResponseListener != null) onResponseListener.onResponse(response);
        } catch (IOException | RuntimeException e) {
            if (onFailureListener != null) onFailureListener.onFailure(e.toString());
        }
    }
}
