/*
 * Unpacks a zip stored as a raw resource into a directory, keeping entry paths. A failure is only
 * printed, so callers get no error signal.
 */
package com.myapp.fzdt.utils;

import com.myapp.fzdt.App;
import com.myapp.fzdt.axmledit.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtil {

    /**
     * Unzips the raw resource into dir, keeping the entries' relative paths.
     */
    public static void extractZipFromRaw(int rawId, String dir) {
        try (ZipInputStream zip = new ZipInputStream(App.sContext.getResources().openRawResource(rawId))) {
            // getNextEntry returns null after the last entry, which ends the loop.
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                File target = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Entries can come without their own directory entries, so each file's parent
                // folders are created here.
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    // The zip stream reports end of stream at the end of the current entry, so the
                    // copy writes only this entry. The try block closes only the output, leaving
                    // zip open for the next entry.
                    FileUtils.copy(zip, out);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
