/*
 * Stand-in for the EasyPhotos picker library (com.huantansheng.easyphotos), which no registry
 * serves. The options of the current picker session, written by EasyPhotos.Builder.start() and
 * read by the picker screen and its scan.
 */
package com.huantansheng.easyphotos.setting;

import com.huantansheng.easyphotos.engine.ImageEngine;

public class Setting {
    /** Loader used to show pictures; also read by the app's preview screen. */
    public static ImageEngine imageEngine;
    /** Most files that may be ticked at once. */
    public static int count = 1;
    /** Whether .gif files are listed. */
    public static boolean showGif = false;
    /** Whether video files are listed besides images. */
    public static boolean showVideo = false;
}
