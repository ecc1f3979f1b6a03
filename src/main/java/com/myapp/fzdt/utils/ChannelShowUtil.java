package com.myapp.fzdt.utils;

import android.util.Log;

import com.myapp.fzdt.axmledit.utils.FileUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Net parameters: whether ads may show, and whether the remove-ads row is offered.
 */
public class ChannelShowUtil {
    /** Where the parameters come from unless CACHE_PARAMS_URL says otherwise; this machine. */
    public static final String DEFAULT_PARAMS_URL = "http://127.0.0.1:8080/hider/params.json";

    /**
     * The switch saved from the last successful fetch, else def.
     */
    public static boolean isChannelShow(boolean def) {
        return (Boolean) PreferencesUtil.getInstance().getObjFromSp("CACHE", "CACHE_CHANNEL_SHOW_PARAM_NET", def);
    }

    /**
     * Fetches {"channelShow":bool,"delAdDlg":bool} off the main thread and saves both; a failed
     * request keeps what was saved before. Returns the started thread.
     */
    public static Thread reqHideAppParams() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String url = (String) PreferencesUtil.getInstance().getObjFromSp("CACHE", "CACHE_PARAMS_URL", DEFAULT_PARAMS_URL);
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        return;
                    }
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    try (InputStream in = conn.getInputStream()) {
                        FileUtils.copy(in, out);
                    }
                    JSONObject json = new JSONObject(out.toString("UTF-8"));
                    boolean channelShow = json.getBoolean("channelShow");
                    boolean delAdDlg = json.getBoolean("delAdDlg");
                    PreferencesUtil.getInstance().saveObjToSp("CACHE", "CACHE_CHANNEL_SHOW_PARAM_NET", channelShow);
                    PreferencesUtil.getInstance().saveObjToSp("CACHE", "CACHE_DEL_AD_DLG_PARAM_NET", delAdDlg);
                } catch (Exception e) {
                    Log.w("ChannelShowUtil", "parameters not fetched from " + url + ": " + e);
                }
            }
        });
        thread.start();
        return thread;
    }
}
