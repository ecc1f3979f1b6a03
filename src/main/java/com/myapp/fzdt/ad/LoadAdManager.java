/*
 * Wraps the ad SDK in one shared instance that holds four loaders, one for each kind of ad. Each
 * loader calls AdSdk.load with an ad code. In the callback it either places the ad's view or tells
 * a listener to move on. Callers reach a loader through the getters and pass in their own
 * container views and listeners, so a loader keeps only the last ad it received. App calls init
 * from initSDK, and only after the user has agreed. The splash and full-screen loaders report
 * through OnSplashListener; the feed loader reports through OnFlowADListener.
 */
package com.myapp.fzdt.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.adsdk.AdSdk;
import com.myapp.fzdt.App;
import com.myapp.fzdt.utils.DisplayUtil;
import com.zsl.hider.R;

/**
 * Asks the ad SDK for the splash, reward, full-screen and feed ads and shows the ones that come.
 */
public class LoadAdManager {
    /**
     * Created on the first call to getInstance and reused after that.
     */
    private static LoadAdManager sInstance;
    private final SplashAD mSplashAD = new SplashAD();
    private final RewardAD mRewardAD = new RewardAD();
    private final FullScreenAD mFullScreenAD = new FullScreenAD();
    private final FlowAD mFlowAD = new FlowAD();

    /**
     * Returns the shared instance, creating it on the first call.
     */
    public static LoadAdManager getInstance() {
        if (null == sInstance) {
            synchronized (LoadAdManager.class) {
                sInstance = new LoadAdManager();
            }
        }
        return sInstance;
    }

    /**
     * Hands the context to the ad SDK; App.initSDK is the caller, after consent.
     */
    public void init(Context context) {
        AdSdk.init(context);
    }

    public SplashAD getSplashAD() {
        return mSplashAD;
    }

    public RewardAD getRewardAD() {
        return mRewardAD;
    }

    public FullScreenAD getFullScreenAD() {
        return mFullScreenAD;
    }

    public FlowAD getFlowAD() {
        return mFlowAD;
    }

    /**
     * Reads the ad code from string resources through App.sContext, so App.onCreate must already
     * have set that context.
     */
    public String getTTFullScreen() {
        return App.sContext.getString(R.string.ad_code_full_screen);
    }

    public String getTTMainTopFlow() {
        return App.sContext.getString(R.string.ad_code_main_top_flow);
    }

    /**
     * Every loader in this class passes 0, after an ad closes, is skipped or fails to load.
     */
    public interface OnSplashListener {
        void toMainPage(long delayTime);
    }

    /**
     * show fires once the feed ad is in its container; close fires when the ad is closed or none
     * loads.
     */
    public interface OnFlowADListener {
        void show();

        void close();
    }

    public static class SplashAD {
        /**
         * Without an ad the listener is told at once; an ad fills the container and ends when it
         * is closed or skipped.
         */
        public void fetchSplash(Activity activity, final ViewGroup container, final TextView skipView,
                                final OnSplashListener listener) {
            AdSdk.load(activity.getString(R.string.ad_code_splash), new AdSdk.AdListener() {
                @Override
                public void onAdLoaded(AdSdk.Ad ad) {
                    container.addView(ad.getView());
                    // The skip view stays hidden until an ad is actually shown, and a tap on it
                    // leaves at once with no delay.
                    skipView.setVisibility(View.VISIBLE);
                    skipView.setOnClickListener(v -> listener.toMainPage(0));
                    ad.setOnCloseListener(() -> listener.toMainPage(0));
                }

                @Override
                public void onNoAd(String message) {
                    listener.toMainPage(0);
                }
            });
        }
    }

    public static class RewardAD {
        /**
         * Public and null until a load succeeds; each later successful load replaces it.
         */
        public AdSdk.Ad mRewardVideoAD;

        /** Preloads the reward video; it stays null when none comes. */
        public void loadRewardAd(Activity activity) {
            AdSdk.load(activity.getString(R.string.ad_code_reward), new AdSdk.AdListener() {
                @Override
                public void onAdLoaded(AdSdk.Ad ad) {
                    mRewardVideoAD = ad;
                }

                // A failed load leaves the field as it was, so an ad from an earlier load is kept.
                @Override
                public void onNoAd(String message) {
                }
            });
        }
    }

    public static class FullScreenAD {
        public AdSdk.Ad ttFullVideoAd;

        /** Shows the ad over the whole window; the listener is told when it closes or none comes. */
        public void loadFullScreenAd(Activity activity, String codeId, final OnSplashListener listener) {
            // The decor view is the window's root, so adding the ad there lays it over the
            // activity's own layout.
            final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            AdSdk.load(codeId, new AdSdk.AdListener() {
                @Override
                public void onAdLoaded(final AdSdk.Ad ad) {
                    ttFullVideoAd = ad;
                    decor.addView(ad.getView(), new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    ad.setOnCloseListener(() -> {
                        // The ad view is taken off the window before the listener runs, so the
                        // activity is left as it was.
                        decor.removeView(ad.getView());
                        listener.toMainPage(0);
                    });
                }

                @Override
                public void onNoAd(String message) {
                    listener.toMainPage(0);
                }
            });
        }
    }

    public static class FlowAD {
        public AdSdk.Ad mTTFlowAd;

        /** Puts the feed ad, widthDp wide, in the container; closing it empties the container. */
        public void fetchTTMainFlowAd(Activity activity, final ViewGroup container, String codeId, float widthDp,
                                      final OnFlowADListener listener) {
            // widthDp is turned into pixels once, before the request is made.
            final int width = DisplayUtil.dip2px(activity, widthDp);
            AdSdk.load(codeId, new AdSdk.AdListener() {
                @Override
                public void onAdLoaded(AdSdk.Ad ad) {
                    mTTFlowAd = ad;
                    // Clearing first means a reload replaces the old ad instead of stacking a
                    // second one in the container.
                    container.removeAllViews();
                    container.addView(ad.getView(), new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
                    container.setVisibility(View.VISIBLE);
                    listener.show();
                    ad.setOnCloseListener(() -> {
                        container.removeAllViews();
                        container.setVisibility(View.GONE);
                        listener.close();
                    });
                }

                @Override
                public void onNoAd(String message) {
                    // With no ad the container is left untouched and only close is reported.
                    listener.close();
                }
            });
        }
    }
}
