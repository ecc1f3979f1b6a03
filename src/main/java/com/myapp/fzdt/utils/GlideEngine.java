/*
 * Lets the EasyPhotos picker load its images through Glide. The ImageEngine callback is answered
 * by loading the Uri into the ImageView, and getInstance hands out one shared instance.
 */
package com.myapp.fzdt.utils;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.huantansheng.easyphotos.engine.ImageEngine;

public class GlideEngine implements ImageEngine {

    private static GlideEngine sInstance;

    public static GlideEngine getInstance() {
        if (null == sInstance) {
            synchronized (GlideEngine.class) {
                sInstance = new GlideEngine();
            }
        }
        return sInstance;
    }

    @Override
    public void loadPhoto(Context context, Uri uri, ImageView imageView) {
        // Glide.with(context) ties the request to that context's lifecycle, so loads for a
        // destroyed activity are dropped.
        Glide.with(context).load(uri).into(imageView);
    }
}
