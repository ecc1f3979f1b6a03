/*
 * Checks that the ad SDK starts only once consent is saved, and that screen lifecycle, clicks and
 * caught errors reach analytics in order through the recorded sEvents list.
 */
package com.myapp.fzdt;

import static org.junit.Assert.*;
import static com.umeng.analytics.MobclickAgent.sEvents;

import android.graphics.Bitmap;

import com.adsdk.AdSdk;
import com.myapp.fzdt.ui.AboutUsActivity;
import com.myapp.fzdt.ui.CloneActivity;
import com.zsl.hider.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

public class AnalyticsTest extends TestBase {

    @Test
    public void sdksStartOnlyWithSavedConsentAndScreensErrorsAndEventsReachAnalytics() {
        // The recorded events are shared, so they are cleared before counting.
        sEvents.clear();
        App.getInstance().onCreate();
        // Without saved consent, startup neither starts the ad SDK nor sends any event.
        assertFalse(AdSdk.isStarted());
        assertEquals(List.of(), sEvents);
        AdsTest.sp("CACHE_USER_AGREE_LOCAL", true);
        App.getInstance().onCreate();
        assertTrue(AdSdk.isStarted());

        ActivityController<AboutUsActivity> c = Robolectric.buildActivity(AboutUsActivity.class).setup();
        click(c.get(), R.id.rl_us_good);
        c.pause();
        // Saving to a path that does not exist throws, and the error is reported as the fifth
        // event.
        CloneActivity.saveBitmapFile(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888), "no/such");
        assertEquals(List.of("init:official", "onResume:AboutUsActivity", "onEvent:mine_click_v119=好评引导2",
                "onPause:AboutUsActivity"), sEvents.subList(0, 4));
        assertTrue(sEvents.get(4).startsWith("reportError:BitmapUtil saveBitmapFile : java.io.FileNotFoundException"));
        assertEquals(5, sEvents.size());
    }
}
