/*
 * Reads the screen's pixel height or width from the context's display metrics.
 */
package com.myapp.fzdt.ad;

import android.content.Context;

public class UIUtils {

    public static int getScreenHeightInPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
