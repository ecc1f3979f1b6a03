/*
 * Stand-in for the EasyPhotos picker library (com.huantansheng.easyphotos), which no registry
 * serves. Entry point: createAlbum() returns a builder whose start() stores the options in
 * Setting, keeps the callback and opens the picker screen.
 */
package com.huantansheng.easyphotos;

import android.app.Activity;

import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.setting.Setting;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;

public class EasyPhotos {

    /**
     * @param showCamera whether a camera entry is wanted (ignored: the stand-in has no camera)
     * @param showGif    whether .gif files are listed
     */
    public static Builder createAlbum(Activity activity, boolean showCamera, boolean showGif, ImageEngine imageEngine) {
        return new Builder(activity, showGif, imageEngine);
    }

    public static class Builder {
        private final Activity mActivity;
        private final boolean mShowGif;
        private final ImageEngine mImageEngine;
        private int mCount = 1;
        private boolean mVideo = false;

        private Builder(Activity activity, boolean showGif, ImageEngine imageEngine) {
            mActivity = activity;
            mShowGif = showGif;
            mImageEngine = imageEngine;
        }

        public Builder setCount(int count) {
            mCount = count;
            return this;
        }

        public Builder setVideo(boolean video) {
            mVideo = video;
            return this;
        }

        /** The stand-in has no puzzle menu. */
        public Builder setPuzzleMenu(boolean puzzleMenu) {
            return this;
        }

        /** The stand-in returns file:// uris and needs no FileProvider. */
        public Builder setFileProviderAuthority(String authority) {
            return this;
        }

        /** Writes every option into Setting, so nothing is left over from an earlier session. */
        public void start(SelectCallback callback) {
            Setting.imageEngine = mImageEngine;
            Setting.showGif = mShowGif;
            Setting.count = Math.max(1, mCount);
            Setting.showVideo = mVideo;
            EasyPhotosActivity.start(mActivity, callback);
        }
    }
}
