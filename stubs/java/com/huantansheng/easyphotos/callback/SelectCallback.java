/*
 * Stand-in for the EasyPhotos picker library (com.huantansheng.easyphotos), which no registry
 * serves. Receives the outcome of one picker session.
 */
package com.huantansheng.easyphotos.callback;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;

public abstract class SelectCallback {
    /** Called once with the files ticked when "完成" is pressed, in the order they were ticked. */
    public abstract void onResult(ArrayList<Photo> photos, boolean isOriginal);

    /** Called once when the picker is left without pressing "完成". */
    public abstract void onCancel();
}
