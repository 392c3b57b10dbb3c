/*
 * Static file helpers: UTF-8 string read and write, copying an asset out to storage, plain file
 * copy, and two zip extractors. Both extractors pass every entry through resolveEntry, which
 * rejects any entry whose canonical path falls outside the destination directory. Failures are
 * printed and reported as null, false or nothing, and never rethrown.
 */
package com.common.util;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileHelper {
    /**
     * Returns null on any exception, so callers cannot tell a missing file from a read error.
     */
    public static String readStringFromFile(File file) {
        try {
            StringBuilder sb = new StringBuilder();
            InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8);
            char[] chars = new char[1024];
            int count;
            // Stops when read returns -1. The reader never returns 0 for a non-empty buffer, so
            // the > 0 test ends only at end of stream.
            while ((count = inputStreamReader.read(chars)) > 0)
                sb.append(chars, 0, count);
            inputStreamReader.close();
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean writeStringToFile(String str, File file) {
        // If the parent directory cannot be created, this returns false before any stream is
        // opened.
        if (!file.getParentFile().exists())
            if (!file.getParentFile().mkdirs()) {
                return false;
            }

        try {
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8);
            outputStreamWriter.write(str);
            outputStreamWriter.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void releaseAssetFile(Context context, String assetFileName, File dest) {
        // When dest is a directory, the asset is written inside it under its own name, so passing
        // a folder works as well as a full path.
        if (dest.isDirectory())
            dest = new File(dest, assetFileName);
        if (!dest.getParentFile().exists())
            if (!dest.getParentFile().mkdirs()) {
                return;
            }

        try (InputStream inputStream = context.getResources().getAssets().open(assetFileName)) {
            try (OutputStream outputStream = new FileOutputStream(dest)) {
                byte[] bytes = new byte[1024];
                int readLength;
                // Flushes after every chunk, and a failure partway leaves a partial dest file.
                while ((readLength = inputStream.read(bytes)) > 0) {
                    outputStream.write(bytes, 0, readLength);
                    outputStream.flush();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static boolean unzipFile(File zip, File dest) {
        if (!dest.exists()) {
            if (!dest.mkdirs()) {
                return false;
            }
        }

        // Any exception, including resolveEntry's rejection, ends extraction with false. Entries
        // written before that point stay on disk.
        try (ZipFile zipFile = new ZipFile(zip)) {
            byte[] buffer = new byte[1024];
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry zipEntry = entries.nextElement();
                // The entry path is checked before anything is created, so a name such as "../x"
                // aborts before a directory or file is made.
                File targetFile = resolveEntry(dest, zipEntry.getName());
                if (zipEntry.isDirectory()) {
                    targetFile.mkdirs();
                    continue;
                }
                if (!targetFile.getParentFile().exists()) {
                    if (!targetFile.getParentFile().mkdirs()) {
                        return false;
                    }
                }
                // Skips an entry whose path already exists as a directory, so a file entry does
                // not overwrite a folder.
                if (!targetFile.isDirectory()) {
                    try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(targetFile))) {
                        try (BufferedInputStream bis = new BufferedInputStream(zipFile.getInputStream(zipEntry))) {
                            int readLength;
                            while ((readLength = bis.read(buffer, 0, 1024)) != -1) {
                                bos.write(buffer, 0, readLength);
                            }
                        }
                    }
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The zip4j variant checks every header first and only then calls extractAll, so a rejected
     * entry stops extraction before anything is written.
     */
    public static boolean unzipFile(File zipFile, String destinationPath, String zipPassword) {
        try {
            net.lingala.zip4j.core.ZipFile zip = new net.lingala.zip4j.core.ZipFile(zipFile);
            if (zip.isEncrypted()) {
                // The password is used only for encrypted archives. A null password then throws a
                // NullPointerException, which is caught, so the result is false.
                zip.setPassword(zipPassword.toCharArray());
            }

            File destinationDir = new File(destinationPath);
            for (Object header : zip.getFileHeaders()) {
                resolveEntry(destinationDir, ((net.lingala.zip4j.model.FileHeader) header).getFileName());
            }

            zip.extractAll(destinationPath);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(e.getLocalizedMessage());
        }

        return false;
    }

    /**
     * Throws IOException if the canonical target is neither dir itself nor under it. Example: dir
     * /data/x with entry "../y" resolves to /data/y and is rejected. The separator is appended so
     * that a sibling such as /data/xy is also rejected.
     */
    private static File resolveEntry(File dir, String entryName) throws IOException {
        String basePath = dir.getCanonicalPath();
        File target = new File(dir, entryName);
        String targetPath = target.getCanonicalPath();
        if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator)) {
            throw new IOException("Zip entry is outside of the target dir: " + entryName);
        }
        return target;
    }

    /**
     * Overwrites dest without checking it first. Errors are only printed, so the caller gets no
     * sign of failure.
     */
    public static void copyFile(String source, String dest) {
        try (InputStream inputStream = new FileInputStream(source)) {
            try (OutputStream outputStream = new FileOutputStream(dest)) {
                byte[] bytes = new byte[1024];
                int readLength;
                while ((readLength = inputStream.read(bytes)) > 0) {
                    outputStream.write(bytes, 0, readLength);
                }
                outputStream.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
