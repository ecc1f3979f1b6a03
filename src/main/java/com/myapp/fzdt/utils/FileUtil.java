package com.myapp.fzdt.utils;

import android.media.MediaScannerConnection;

import com.myapp.fzdt.App;

import java.io.File;

public class FileUtil {

    /**
     * Deletes the file and lets the media scanner forget it.
     */
    public static void delFile(File file) {
        if (file.delete()) {
            MediaScannerConnection.scanFile(App.sContext, new String[]{file.getPath()}, null, null);
        }
    }
}
