/*
 * Plain holder for one app's display and lookup data, whose only behaviour is a natural ordering
 * by firstInstallTime.
 */
package com.myapp.fzdt.beans;

import android.graphics.drawable.Drawable;

public class AppBean implements Comparable<AppBean> {
    public String name;
    public String pkgName;
    public Drawable icon;
    public boolean isApp;
    public String pwd;
    public String mode;
    public long firstInstallTime;

    /**
     * Ascending by firstInstallTime: a bean at 100 returns -1 against one at 200, and equal times
     * return 0.
     */
    @Override
    public int compareTo(AppBean o) {
        final int afterTime = 1;
        final int beforeTime = -1;
        if (firstInstallTime > o.firstInstallTime) {
            return afterTime;
        } else if (firstInstallTime < o.firstInstallTime) {
            return beforeTime;
        }
        return 0;
    }
}
