/*
 * Sends a custom analytics event with one value through MobclickAgent using the application
 * context; the two constants are event ids for callers to pass.
 */
package com.myapp.fzdt.utils;

import com.myapp.fzdt.App;
import com.umeng.analytics.MobclickAgent;

public class UmEventHelper {
    public static final String MINE_CLICK_V119 = "mine_click_v119";
    public static final String VIRTUAL_CLICK = "virtual_click";

    public static void umengEvent(String eventId, String value) {
        MobclickAgent.onEvent(App.sContext, eventId, value);
    }
}
