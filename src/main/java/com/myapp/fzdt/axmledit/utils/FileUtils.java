package com.myapp.fzdt.axmledit.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * Copies the bytes of src to dest, making dest's folder first.
     */
    public static void copyFile(File src, File dest) throws IOException {
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            copy(in, out);
        }
    }

    /**
     * Copies what is left of in to out; neither stream is closed.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
    }

    /**
     * dest when nothing has that name yet, else the first free "name(n).ext" in dest's folder, so
     * that a copy never overwrites another file.
     */
    public static File unusedFile(File dest) {
        String name = dest.getName();
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        File free = dest;
        for (int n = 1; free.exists(); n++) {
            free = new File(dest.getParentFile(), base + "(" + n + ")" + ext);
        }
        return free;
    }
}
