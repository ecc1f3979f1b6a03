/*
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent), which no registry
 * serves. It sends nothing anywhere: each call is written to the log, and the calls are kept in
 * memory so that they can be looked at.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    /** Every call, in order, as "method:detail". */
    public static final List<String> sEvents = new ArrayList<>();

    private static void log(String entry) {
        sEvents.add(entry);
        Log.i(TAG, entry);
    }

    /** Started by App.initSDK(), once the user has agreed to the privacy terms. */
    public static void init(Context context, String channel) {
        log("init:" + channel);
    }

    public static void onResume(Context context) {
        log("onResume:" + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        log("onPause:" + context.getClass().getSimpleName());
    }

    public static void reportError(Context context, String error) {
        log("reportError:" + error);
    }

    public static void onEvent(Context context, String eventId, String value) {
        log("onEvent:" + eventId + "=" + value);
    }
}
