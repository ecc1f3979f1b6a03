/*
 * Stand-in for the EasyPhotos picker library (com.huantansheng.easyphotos), which no registry
 * serves. Checks and requests runtime permissions and sorts the answer into success, "should
 * explain" or failure.
 */
package com.huantansheng.easyphotos.utils.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {
    /** Request code used for every request made here. */
    public static final int REQUEST_CODE_PERMISSION = 14;

    public interface PermissionCallBack {
        void onSuccess();

        void onShouldShow();

        void onFailed();
    }

    /** Returns true when all are granted; otherwise requests the missing ones and returns false. */
    public static boolean checkAndRequestPermissionsInActivity(Activity activity, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED)
                missing.add(permission);
        }
        if (missing.isEmpty())
            return true;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE_PERMISSION);
        return false;
    }

    /**
     * All granted: onSuccess. Some refused and a rationale should be shown for one of them:
     * onShouldShow. Otherwise, including an interrupted request with empty results: onFailed.
     */
    public static void onPermissionResult(Activity activity, String[] permissions, int[] grantResults, PermissionCallBack callBack) {
        if (grantResults == null || grantResults.length == 0) {
            callBack.onFailed();
            return;
        }
        boolean allGranted = true;
        boolean shouldShow = false;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                if (i < permissions.length && ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]))
                    shouldShow = true;
            }
        }
        if (allGranted)
            callBack.onSuccess();
        else if (shouldShow)
            callBack.onShouldShow();
        else
            callBack.onFailed();
    }
}
