/*
 * Holds absolute path constants, all computed once when the class is first loaded: a hidden folder
 * and its recycle bin, plus a workspace folder with its files, on external storage, and APK paths
 * under the app's internal files directory.
 */
package com.myapp.fzdt.axmledit.path;

import android.os.Environment;

import com.myapp.fzdt.App;

import java.io.File;

public class PathContants {
    //隐私箱目录和回收站
    public static final String HIDER_DIR = Environment.getExternalStorageDirectory() + File.separator + "._hider";
    public static final String HIDER_RECYCLER_DIR = PathContants.HIDER_DIR + File.separator + "回收站";

    public static final String WORKSPACE_DIR =  Environment.getExternalStorageDirectory() + File.separator + "workspace";//工作区 目录

    public final static String PKGNAME_PATH = WORKSPACE_DIR + File.separator + "pkgname.s"; //apk 包名存放路径
    public final static String AndroidManifest_XML = WORKSPACE_DIR + File.separator + "AndroidManifest.xml";//XML 存放路径
    public static final String APK_RELEASE_PATH = WORKSPACE_DIR + File.separator + "release.apk";
    public static final String APK_WX32BIT_PATH = WORKSPACE_DIR + File.separator + "wx32bit.apk";

    public static final String APK_SIGNED_PATH = WORKSPACE_DIR + File.separator + "source_signed.apk";//签名后Apk存放路径


    /**
     * Reads App.sContext during class initialization, so the context must be set before any
     * constant here is first used; otherwise loading the class fails with an error and it stays
     * unusable.
     */
    public static final String INTERNAL_ROOT = App.sContext.getFilesDir().getPath();
    public static final String LOCAL_PATH = INTERNAL_ROOT + File.separator + "local";//应用 主目录 的  local 目录
    public final static String LOCAL_APK_SOURCE_PATH = LOCAL_PATH + File.separator + "source.apk";//Apk源文件存放路径
    public static final String APK_SOURCE_PATH =  INTERNAL_ROOT + File.separator + "source.apk";//Apk源文件存放路径

    public final static String WX_SOURCE_PATH = INTERNAL_ROOT + File.separator + "source_bit64.apk";

}
