/*
 * Switches which launcher entry is enabled. setOtherIcon disables LogoActivity and enables the
 * CalculateAlias component. setPrimitiveIcon does the reverse. Both use setComponentState on
 * App.sContext with DONT_KILL_APP, so the running process is not stopped by the change.
 */
package com.myapp.fzdt.utils;

import android.content.ComponentName;
import android.content.pm.PackageManager;

import com.myapp.fzdt.App;

/**
 * Swaps the launcher entry between the app's own icon (LogoActivity) and the calculator alias.
 */
public class AppUtil {
    private static final String LOGO_ACTIVITY = "com.myapp.fzdt.ui.LogoActivity";
    private static final String CALCULATE_ALIAS = "com.myapp.fzdt.ui.CalculateAlias";

    // 伪装成计算器
    public static void setOtherIcon() {
        // Between these two calls neither entry is enabled; both must run for the launcher to show
        // an icon again.
        setComponentState(LOGO_ACTIVITY, PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
        setComponentState(CALCULATE_ALIAS, PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
    }

    // 恢复原图标
    public static void setPrimitiveIcon() {
        setComponentState(LOGO_ACTIVITY, PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
        setComponentState(CALCULATE_ALIAS, PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
    }

    private static void setComponentState(String className, int state) {
        // The class names are resolved against this app's package through App.sContext, so they
        // must name components declared by this app.
        App.sContext.getPackageManager().setComponentEnabledSetting(
                new ComponentName(App.sContext, className), state, PackageManager.DONT_KILL_APP);
    }
}
