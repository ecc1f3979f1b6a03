/*
 * Stand-in for the EasyPhotos picker library (com.huantansheng.easyphotos), which no registry
 * serves. The image loader the app hands to the picker: the app's GlideEngine implements it.
 */
package com.huantansheng.easyphotos.engine;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageEngine {
    /** Loads the picture at uri into imageView. */
    void loadPhoto(Context context, Uri uri, ImageView imageView);
}
