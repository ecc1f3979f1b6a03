package com.myapp.fzdt.utils;

import com.myapp.fzdt.axmledit.path.PathContants;

import java.io.File;

/**
 * Where the plugin's source APK comes from: unpacked from the app itself (local) or fetched.
 */
public class SourceManager {

    /** The plugin source unpacked from raw/source.zip is present. */
    public static boolean isHaveLocalSource() {
        return new File(PathContants.LOCAL_APK_SOURCE_PATH).exists();
    }

    /** A fetched plugin source lies at APK_SOURCE_PATH. */
    public static boolean isUseNetSource() {
        return new File(PathContants.APK_SOURCE_PATH).exists();
    }
}
