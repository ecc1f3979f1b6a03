/*
 * Stand-in for the ad network's SDK, which is not rebuilt: there is no ad network here, so every
 * request finds no ad. Only a test's own call to deliverNext() makes the next request deliver one.
 */
package com.adsdk;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class AdSdk {
    private static boolean sStarted;
    private static final List<Ad> sQueued = new ArrayList<>();

    public static void init(Context context) {
        sStarted = true;
    }

    public static boolean isStarted() {
        return sStarted;
    }

    /** For tests only: the next request is answered with this ad. */
    public static void deliverNext(Ad ad) {
        sQueued.add(ad);
    }

    public static void load(String codeId, AdListener listener) {
        if (!sStarted || sQueued.isEmpty()) {
            listener.onNoAd("no ad for " + codeId);
        } else {
            listener.onAdLoaded(sQueued.remove(0));
        }
    }

    public interface AdListener {
        void onAdLoaded(Ad ad);

        void onNoAd(String message);
    }

    /** An ad: a view to show, closed by the user, destroyed by the app. */
    public static class Ad {
        private final View mView;
        private Runnable mOnClose;
        private boolean mDestroyed;

        public Ad(View view) {
            mView = view;
        }

        public View getView() {
            return mView;
        }

        public void setOnCloseListener(Runnable onClose) {
            mOnClose = onClose;
        }

        /** The user closes the ad. */
        public void close() {
            if (mOnClose != null) {
                mOnClose.run();
            }
        }

        public void destroy() {
            mDestroyed = true;
        }

        public boolean isDestroyed() {
            return mDestroyed;
        }
    }
}
