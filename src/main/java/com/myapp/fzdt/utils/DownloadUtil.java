/*
 * Answers questions about installed packages. isApkExist checks one package name through
 * App.sContext and needs the instance from getInstance. getAllApps and getSysApps are static and
 * take a Context. Both share getApps, which splits the installed packages by the FLAG_SYSTEM bit.
 */
package com.myapp.fzdt.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.myapp.fzdt.App;

import java.util.ArrayList;
import java.util.List;

public class DownloadUtil {

    private static DownloadUtil sInstance;

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static DownloadUtil getInstance() {
        if (null == sInstance) {
            synchronized (DownloadUtil.class) {
                sInstance = new DownloadUtil();
            }
        }
        return sInstance;
    }

    /**
     * Whether the package is installed.
     */
    public boolean isApkExist(String pkgName) {
        try {
            // Flags 0 asks for no extra package data; only whether the lookup throws
            // NameNotFoundException decides the answer.
            App.sContext.getPackageManager().getPackageInfo(pkgName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The packages the user installed. */
    public static List<PackageInfo> getAllApps(Context context) {
        return getApps(context, false);
    }

    /** The system packages. */
    public static List<PackageInfo> getSysApps(Context context) {
        return getApps(context, true);
    }

    private static List<PackageInfo> getApps(Context context, boolean system) {
        List<PackageInfo> result = new ArrayList<>();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            // Packages without applicationInfo are left out of both lists. Comparing the flag test
            // with system picks one side: with system false, only packages without FLAG_SYSTEM are
            // kept.
            if (info.applicationInfo != null
                    && ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) == system) {
                result.add(info);
            }
        }
        return result;
    }
}
