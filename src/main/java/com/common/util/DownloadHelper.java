/*
 * Runs file downloads in the background on a shared pool of ten threads. The HTTP path hands a URL
 * to HttpHelper and streams a successful response body into the target file. The UDP path builds a
 * query URL from CoreData values, calls VideoClient.icBigFile up to twice, and on success sends
 * the given Message to the Handler. Both methods create the parent directory first and return
 * silently if that fails.
 */
package com.common.util;

import android.os.Handler;
import android.os.Message;

import com.c38.iptv.coredata.CoreData;

import dnet.VideoClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadHelper {

    /**
     * One pool serves both download methods, so at most ten downloads run at once and the rest
     * wait in its queue.
     */
    private static final ExecutorService executorService = Executors.newFixedThreadPool(10);

    public static void downloadFile(String url, File file) {
        // The directory check runs on the caller's thread before any task is queued.
        if (!file.getParentFile().exists())
            if (!file.getParentFile().mkdirs()) {
                return;
            }

        executorService.submit(() -> {
            HttpHelper httpHelper = new HttpHelper();
            httpHelper.setUrl(url);
            httpHelper
                    .setOnResponseListener(response -> {
                        if (response.isSuccessful() && response.body() != null) {
                            // An existing file is deleted before writing. If the delete fails, the
                            // old file is kept and the response is dropped.
                            if (file.exists()) {
                                if (!file.delete()) {
                                    return;
                                }
                            }
                            try {
                                InputStream inputStream = response.body().byteStream();
                                try (OutputStream outputStream = new FileOutputStream(file)) {
                                    byte[] bytes = new byte[2048];
                                    int readLength;
                                    // Copies in 2048-byte chunks until read returns -1. An
                                    // IOException partway leaves a partly written file.
                                    while (-1 != (readLength = inputStream.read(bytes))) {
                                        outputStream.write(bytes, 0, readLength);
                                    }
                                    outputStream.flush();
                                } finally {
                                    if (inputStream != null) {
                                        inputStream.close();
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .httpGetSync();
        });
    }

    public static void downloadFileByUdp(String url, File file, Handler handler, Message message) {
        if (!file.getParentFile().exists())
            if (!file.getParentFile().mkdirs()) {
                Log.e("Failed to mkdirs");
                return;
            }

        executorService.submit(() -> {
            // Appends account, password, id, a fixed "cn" language and a fixed version value from
            // CoreData as query parameters to the given URL.
            String appendArgs = String.format(Locale.ENGLISH, "%s?name=%s&pass=%s&androidid=%s&lang=%s&ver=%d", url,
                    CoreData.g_account, CoreData.g_password, CoreData.g_mac, "cn", 44070);
            // Makes at most two attempts, and a return value of 0 from icBigFile counts as
            // success.
            for (int n = 0; n < 2; n++) {
                if (0 == VideoClient.icBigFile(appendArgs, file.getAbsolutePath(), null, 0)) {
                    // The message is sent only on success. A failed download gives the handler no
                    // notice.
                    if (handler != null)
                        handler.sendMessage(message);

                    // n is 1 only when the first attempt failed and the second succeeded.
                    if (n == 1)
                        Log.i(url + " bigfile succeeded after 2 times");
                    return;
                }
            }

            Log.i(url + " bigfile failed after 2 times");
        });
    }
}
