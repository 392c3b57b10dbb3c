/*
 * Static helpers for a h:mm:ss time string, for reading image bounds without decoding pixels, and
 * for encoding chars to UTF-8 bytes.
 */
package com.common.util;

import android.graphics.BitmapFactory;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class CommonUtil {
    /**
     * Pads only minutes and seconds, and hours are never wrapped. For example, 3725 gives seconds
     * 5, minutes 62, then hours 1 and minutes 2, so the result is "1:02:05".
     */
    public static String formatTime(int second) {
        int seconds = second % 60;
        int minutes = second / 60;
        int hours = minutes / 60;
        minutes = minutes % 60;

        return hours + ":" + (minutes < 10 ? "0" : "") + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
    }

    public static boolean isPictureValid(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // With inJustDecodeBounds set, only the header is read, and outWidth and outHeight stay -1
        // when the file cannot be decoded.
        return !(options.mCancel || options.outWidth == -1 || options.outHeight == -1);
    }

    public static float getImageAspectRatio(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // A zero or -1 height, meaning unreadable or empty, yields 0 instead of dividing.
        if (options.outHeight > 0) {
            return 1f * options.outWidth / options.outHeight;
        }
        return 0;
    }

    public static byte[] getBytes(char[] chars, int offset, int length) {
        Charset cs = StandardCharsets.UTF_8;
        CharBuffer cb = CharBuffer.allocate(length);
        cb.put(chars, offset, length);
        ((Buffer) cb).flip();
        ByteBuffer bb = cs.encode(cb);
        // The encoder's backing array can be longer than the encoded data, so only bytes up to
        // limit are copied.
        return Arrays.copyOf(bb.array(), bb.limit());
    }
}
