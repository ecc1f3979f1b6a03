/*
 * Tests the splash and main screens' ad flow and the remote switches that steer it, all driven
 * through preferences in the "CACHE" store. The splash screen must open the main screen once,
 * right away or exactly 500 ms later when channel display is off. The main screen takes a reward
 * ad, then a full-screen ad, and closing that brings a feed ad with an optional tip. A local HTTP
 * server serves the remote parameters, which must be saved on success and kept on failure.
 */
package com.myapp.fzdt;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;

import com.adsdk.AdSdk;
import com.myapp.fzdt.ad.LoadAdManager;
import com.myapp.fzdt.ui.LogoActivity;
import com.myapp.fzdt.ui.MainActivity;
import com.myapp.fzdt.utils.ChannelShowUtil;
import com.myapp.fzdt.utils.PreferencesUtil;
import com.sun.net.httpserver.HttpServer;
import com.zsl.hider.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.net.InetSocketAddress;
import java.time.Duration;

public class AdsTest extends TestBase {

    /**
     * Package-visible so other tests can seed the same preference store; AnalyticsTest uses it to
     * record user consent.
     */
    static void sp(String key, Object value) {
        PreferencesUtil.getInstance().saveObjToSp("CACHE", key, value);
    }

    /**
     * Reads the delete-ad-dialog flag, falling back to false when nothing is stored.
     */
    private static Object del() {
        return PreferencesUtil.getInstance().getObjFromSp("CACHE", "CACHE_DEL_AD_DLG_PARAM_NET", false);
    }

    /**
     * Requires exactly one launch, aimed at MainActivity, and the splash screen finishing; the
     * second nextStarted must come back empty.
     */
    private static void opensMain(LogoActivity logo) {
        assertEquals(MainActivity.class.getName(), nextStarted(logo).getComponent().getClassName());
        assertNull(nextStarted(logo));
        assertTrue(logo.isFinishing());
    }

    @Test
    public void splashWithoutAdReachesMainAndWithAdsOffAfter500msIgnoringBack() {
        sp("CACHE_USER_AGREE_LOCAL", true);
        // The pause and resume round trip must not start the main screen a second time, which
        // opensMain would catch.
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().pause().resume().get();
        idle();
        opensMain(logo);

        sp("CACHE_CHANNEL_SHOW_PARAM_NET", false);
        // The clock is read before the splash starts, so the 500 ms is counted from launch.
        long t = SystemClock.uptimeMillis();
        logo = start(LogoActivity.class);
        // Back is pressed before the wait; the screen still not finishing afterwards shows the
        // press was ignored.
        logo.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        logo.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Advances the looper to exactly 499 ms after launch; for example, if launch took 3 ms of
        // fake time this idles 496 ms, which is one short of the delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(t + 499 - SystemClock.uptimeMillis()));
        assertFalse(logo.isFinishing());
        assertNull(nextStarted(logo));
        // The last millisecond reaches 500 ms, and only now may the main screen open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        opensMain(logo);
    }

    /**
     * Each fake ad wraps a fresh view, so attaching and detaching can be checked per ad.
     */
    private static AdSdk.Ad ad() {
        return new AdSdk.Ad(new View(App.sContext));
    }

    /** Starts the main screen with a reward and a full-screen ad; closing the latter brings the feed ad. */
    private static ActivityController<MainActivity> mainWithFeed(AdSdk.Ad feed) {
        AdSdk.Ad reward = ad(), full = ad();
        // Queued ads go out in order: the first fills the reward slot and the second is shown full
        // screen, as the two checks below confirm.
        AdSdk.deliverNext(reward);
        AdSdk.deliverNext(full);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        MainActivity m = c.get();
        assertSame(reward, LoadAdManager.getInstance().getRewardAD().mRewardVideoAD);
        // The full-screen ad is attached straight to the window's decor view.
        assertSame(m.getWindow().getDecorView(), full.getView().getParent());
        // The feed ad is queued before the full-screen one closes, because closing it is what
        // requests the feed ad.
        AdSdk.deliverNext(feed);
        full.close();
        assertNull(full.getView().getParent());
        // The feed ad's view must be the first child of the top container.
        assertSame(feed.getView(), ((android.view.ViewGroup) m.findViewById(R.id.flTop)).getChildAt(0));
        return c;
    }

    private static int tip(MainActivity m) {
        return m.findViewById(R.id.rl_main_tip).getVisibility();
    }

    @Test
    public void mainShowsFeedAdWithTipPerSwitchHidesOnCloseOrAdsOffAndDestroysIt() {
        App.getInstance().initSDK();
        MainActivity m = mainWithFeed(ad()).get();
        // With the delete-ad-dialog flag unset, the tip next to the feed ad stays hidden.
        assertEquals(View.GONE, tip(m));

        sp("CACHE_DEL_AD_DLG_PARAM_NET", true);
        AdSdk.Ad feed = ad();
        m = mainWithFeed(feed).get();
        assertEquals(View.VISIBLE, tip(m));
        // Closing the feed ad hides both the tip and its container.
        feed.close();
        assertEquals(View.GONE, tip(m));
        assertEquals(View.GONE, m.findViewById(R.id.flTop).getVisibility());

        feed = ad();
        ActivityController<MainActivity> c = mainWithFeed(feed);
        m = c.get();
        // Turning channel display off takes effect on the next resume, which hides the feed ad and
        // detaches its view.
        sp("CACHE_CHANNEL_SHOW_PARAM_NET", false);
        c.pause().resume();
        assertEquals(View.GONE, tip(m));
        assertEquals(View.GONE, m.findViewById(R.id.flTop).getVisibility());
        assertNull(feed.getView().getParent());
        // Destroying the activity must destroy the feed ad it holds.
        c.destroy();
        assertTrue(feed.isDestroyed());
    }

    @Test
    public void paramsFetchedFromServerAreSavedAndAFailedFetchKeepsThem() throws Exception {
        // With nothing stored yet, isChannelShow simply returns the default it is given.
        assertTrue(ChannelShowUtil.isChannelShow(true));
        assertFalse(ChannelShowUtil.isChannelShow(false));
        // Kept in an array so the handler lambda sees changes to the status code.
        int[] status = {200};
        // Port 0 lets the system pick a free port, which is then read back for the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            byte[] b = "{\"channelShow\":false,\"delAdDlg\":true}".getBytes();
            x.sendResponseHeaders(status[0], b.length);
            x.getResponseBody().write(b);
            x.close();
        });
        server.start();
        sp("CACHE_PARAMS_URL", "http://127.0.0.1:" + server.getAddress().getPort() + "/p.json");
        // join waits for the asynchronous fetch, so the checks below see its saved result.
        ChannelShowUtil.reqHideAppParams().join();
        assertFalse(ChannelShowUtil.isChannelShow(true));
        assertEquals(true, del());

        // Both values are flipped to the opposite of what the server sends, so any overwrite would
        // show.
        sp("CACHE_CHANNEL_SHOW_PARAM_NET", true);
        sp("CACHE_DEL_AD_DLG_PARAM_NET", false);
        // First failure is an HTTP 500; after the server stops, the next fetch cannot connect at
        // all.
        status[0] = 500;
        ChannelShowUtil.reqHideAppParams().join();
        server.stop(0);
        ChannelShowUtil.reqHideAppParams().join();
        // A false default returning true proves the stored true survived both failed fetches.
        assertTrue(ChannelShowUtil.isChannelShow(false));
        assertEquals(false, del());
    }
}
