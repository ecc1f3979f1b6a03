/*
 * Builds a content Uri for the unpacked plugin APK through the FileProvider and asks the system
 * installer to open it.
 */
package com.myapp.fzdt.axmledit;

import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.myapp.fzdt.App;
import com.myapp.fzdt.axmledit.path.PathContants;

import java.io.File;

public class ApkEditor {
    /**
     * Must match the authority the FileProvider is declared under, or getUriForFile throws.
     */
    public static final String DK_PROVIDER_AUTHORITY = "com.zsl.hider.dkprovider";

    /**
     * Hands the unpacked plugin APK to the system package installer.
     */
    public static void installPluginApk() {
        Uri uri = FileProvider.getUriForFile(App.sContext, DK_PROVIDER_AUTHORITY,
                new File(PathContants.LOCAL_APK_SOURCE_PATH));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is needed because the application context, not an activity, starts the
        // installer; the read grant lets the installer open the Uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        App.sContext.startActivity(intent);
    }
}
