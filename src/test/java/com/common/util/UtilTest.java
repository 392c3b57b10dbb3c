/*
 * Tests two helpers: CommonUtil.getBytes must encode only the requested slice of a char array, and
 * FileHelper.unzipFile must recreate a zip's folder entries and files under a destination folder
 * that does not exist beforehand.
 */
package com.common.util;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

public class UtilTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void charsEncodeToTheirBytesAlone() {
        // Offset 1 and count 10 skip the dash at each end, so only the ten letters may come back,
        // encoded as UTF-8.
        assertArrayEquals("abcdefghij".getBytes(StandardCharsets.UTF_8), CommonUtil.getBytes("-abcdefghij-".toCharArray(), 1, 10));
    }

    @Test
    public void unzipMakesTheArchivesFolders() throws Exception {
        File zip = folder.newFile("icons.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("icon/"));
            out.putNextEntry(new ZipEntry("icon/101.png"));
            out.write(1);
        }
        File dest = new File(folder.getRoot(), "files");
        // The folder entry comes before the file inside it, and the assertion checks that the
        // nested file lands under dest.
        assertTrue(FileHelper.unzipFile(zip, dest));
        assertTrue(new File(dest, "icon/101.png").isFile());
    }
}
