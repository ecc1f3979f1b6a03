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
     * @param showCamera whether a camera entry is wanted (kept only, the stand-in has no camera)
     * @param showGif    whether .gif files are listed
     */
    public static Builder createAlbum(Activity activity, boolean showCamera, boolean showGif, ImageEngine imageEngine) {
        return new Builder(activity, showCamera, showGif, imageEngine);
    }

    public static class Builder {
        private final Activity mActivity;
        private final boolean mShowCamera;
        private final boolean mShowGif;
        private final ImageEngine mImageEngine;
        private int mCount = 1;
        private boolean mVideo = false;
        private boolean mPuzzleMenu = false;
        private String mAuthority;

        private Builder(Activity activity, boolean showCamera, boolean showGif, ImageEngine imageEngine) {
            mActivity = activity;
            mShowCamera = showCamera;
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

        public Builder setPuzzleMenu(boolean puzzleMenu) {
            mPuzzleMenu = puzzleMenu;
            return this;
        }

        public Builder setFileProviderAuthority(String authority) {
            mAuthority = authority;
            return this;
        }

        /** Writes every option into Setting, so nothing is left over from an earlier session. */
        public void start(SelectCallback callback) {
            Setting.imageEngine = mImageEngine;
            Setting.showCamera = mShowCamera;
            Setting.showGif = mShowGif;
            Setting.count = Math.max(1, mCount);
            Setting.showVideo = mVideo;
            Setting.showPuzzleMenu = mPuzzleMenu;
            Setting.fileProviderAuthority = mAuthority;
            EasyPhotosActivity.start(mActivity, callback);
        }
    }
}
