/*
 * Stand-in for the EasyPhotos picker library (com.huantansheng.easyphotos), which no registry
 * serves. Holds the media found by the picker's scan of external storage.
 */
package com.huantansheng.easyphotos.models.album;

import android.net.Uri;
import android.os.Environment;

import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.huantansheng.easyphotos.setting.Setting;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class AlbumModel {
    private static final List<String> IMAGE_EXTS = Arrays.asList("jpg", "jpeg", "png", "bmp", "webp");
    private static final List<String> VIDEO_EXTS = Arrays.asList("mp4", "3gp", "mkv", "mov", "avi", "webm", "wmv", "flv", "m4v");

    public static AlbumModel instance;

    /** Result of the last query(), newest first. */
    public final ArrayList<Photo> photos = new ArrayList<>();

    public static AlbumModel getInstance() {
        if (instance == null)
            instance = new AlbumModel();
        return instance;
    }

    /**
     * Walks external storage on the calling thread, skipping folders whose names start with ".",
     * and keeps the images (and gifs and videos when Setting allows them), newest first.
     */
    public void query() {
        photos.clear();
        scan(Environment.getExternalStorageDirectory());
        Collections.sort(photos, (a, b) -> Long.compare(b.time, a.time));
    }

    private void scan(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null)
            return;
        for (File f : files) {
            if (f.isDirectory()) {
                if (!f.getName().startsWith("."))
                    scan(f);
                continue;
            }
            String type = typeOf(f.getName());
            if (type != null)
                photos.add(new Photo(f.getName(), Uri.fromFile(f), f.getPath(), f.lastModified(), 0, 0, 0, f.length(), 0, type));
        }
    }

    /** Returns "image", "video", or null for files the picker does not list. */
    private static String typeOf(String name) {
        int dot = name.lastIndexOf('.');
        if (dot < 0)
            return null;
        String ext = name.substring(dot + 1).toLowerCase(Locale.ROOT);
        if (IMAGE_EXTS.contains(ext) || (Setting.showGif && "gif".equals(ext)))
            return "image";
        if (Setting.showVideo && VIDEO_EXTS.contains(ext))
            return "video";
        return null;
    }
}
