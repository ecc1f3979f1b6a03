/*
 * Reads the UMENG_CHANNEL string from this app's manifest meta-data. It returns "" when there is
 * no meta-data, the key is absent or its value is not a string, since Bundle.getString gives null
 * for a value of another type.
 */
package com.myapp.fzdt.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.myapp.fzdt.App;

public class UmChannelUtil {

    /**
     * The manifest's UMENG_CHANNEL meta-data, or "" when it is missing.
     */
    public static String getChannel() {
        try {
            ApplicationInfo info = App.sContext.getPackageManager()
                    .getApplicationInfo(App.sContext.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.getString("UMENG_CHANNEL") != null) {
                return info.metaData.getString("UMENG_CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Looking up this app's own package is not expected to fail; if it does, the trace is
            // printed and "" is returned.
            e.printStackTrace();
        }
        return "";
    }
}
