package com.myapp.fzdt;

import android.app.Application;
import android.content.Context;

import com.myapp.fzdt.ad.LoadAdManager;
import com.myapp.fzdt.utils.PreferencesUtil;
import com.myapp.fzdt.utils.UmChannelUtil;
import com.umeng.analytics.MobclickAgent;

public class App extends Application {
    public static Context sContext;
    private static App sInstance;

    public static App getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else: PathContants reads sContext when it loads.
        sInstance = this;
        sContext = getApplicationContext();
        // The SDKs start only once the user has agreed; LogoActivity starts them on first consent.
        if ((Boolean) PreferencesUtil.getInstance().getObjFromSp("CACHE", "CACHE_USER_AGREE_LOCAL", false)) {
            initSDK();
        }
    }

    /**
     * Starts the analytics and ad SDKs.
     */
    public void initSDK() {
        MobclickAgent.init(this, UmChannelUtil.getChannel());
        LoadAdManager.getInstance().init(this);
    }
}
