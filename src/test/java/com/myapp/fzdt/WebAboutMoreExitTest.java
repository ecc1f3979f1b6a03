/*
 * Exercises the web screen, the about screen, the privacy dialog's links and refusal, the main
 * screen's more-menu popup, double-back exit and two settings screens' titles. Helpers wrap
 * toolbar navigation, the back key and checks of intents aimed at WebActivity. An exit trap
 * installs a SecurityManager that records System.exit's status and throws, so the app's exit call
 * returns to the test instead of ending the JVM.
 */
package com.myapp.fzdt;

import static android.app.Activity.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.*;
import android.view.*;
import android.webkit.*;
import android.widget.*;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.myapp.fzdt.ui.*;
import com.myapp.fzdt.utils.PreferencesUtil;
import com.myapp.fzdt.web.MyWebChromeClient;
import com.umeng.analytics.MobclickAgent;
import com.zsl.hider.R;

import org.junit.Test;
import org.robolectric.shadows.*;

import java.security.Permission;
import java.util.*;

public class WebAboutMoreExitTest extends TestBase {
    /**
     * Asset pages for the privacy policy and the user agreement, which several screens open in
     * WebActivity.
     */
    private static final String PRI = "file:///android_asset/hider_privacy.html", XY = "file:///android_asset/hider_xy.html";
    /**
     * Written by the trap's checkExit and read after the runnable; -1 means no exit was attempted.
     */
    private static int exitStatus;

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void nav(Activity a) {
        ViewGroup bar = a.findViewById(R.id.toolbar);
        // The toolbar's navigation button has no id, so each ImageButton child of the toolbar is
        // clicked.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) bar.getChildAt(i).performClick();
        }
        idle();
    }

    private static void back(Activity a) {
        // Only the key-down event is dispatched, so back must be handled on key down for these
        // checks to see it.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
    }

    private static void web(Intent i, String url, String title) {
        assertEquals(WebActivity.class.getName(), i.getComponent().getClassName());
        // WebActivity reads its page and title from the WEB_URL and WEB_TITLE extras.
        assertEquals(url, i.getStringExtra("WEB_URL"));
        assertEquals(title, i.getStringExtra("WEB_TITLE"));
    }

    private static int exit(Runnable r) {
        exitStatus = -1;
        System.setSecurityManager(new SecurityManager() {
            // Left empty so installing and removing the manager, and all other checks, are
            // allowed; only exit is intercepted.
            public void checkPermission(Permission p) {}

            public void checkExit(int status) {
                exitStatus = status;
                // Throwing keeps System.exit from halting the JVM; the exception unwinds out of
                // the runnable and is swallowed below.
                throw new SecurityException();
            }
        });
        try {
            r.run();
        } catch (SecurityException expected) {
        }
        // Removed before returning so later code runs without the trap.
        System.setSecurityManager(null);
        return exitStatus;
    }

    private static MainActivity main() {
        return start(MainActivity.class);
    }

    private static WebActivity page() {
        return start(WebActivity.class, WebActivity.getWebIntent(App.sContext, XY, "用户协议"));
    }

    @Test
    public void webScreenLoadsFollowsProgressGoesBackDownloadsAndHandsFilesToThePage() throws Exception {
        for (String[] p : new String[][]{{"hider_privacy.html", "隐私政策"}, {"hider_xy.html", "用户协议"}}) {
            // Both bundled pages must exist and carry the expected title text.
            assertTrue(new String(App.sContext.getAssets().open(p[0]).readAllBytes(), "UTF-8").contains("<title>" + p[1]));
        }
        WebActivity a = page();
        assertEquals("用户协议", text(a, R.id.tvTitle));
        WebView v = a.findViewById(R.id.web);
        ShadowWebView w = shadowOf(v);
        assertEquals(XY, w.getLastLoadedUrl());
        ProgressBar pb = a.findViewById(R.id.pb);
        WebChromeClient chrome = w.getWebChromeClient();
        // At 40 the bar is shown with that progress; at 100 it is hidden.
        chrome.onProgressChanged(v, 40);
        assertEquals(View.VISIBLE, pb.getVisibility());
        assertEquals(40, pb.getProgress());
        chrome.onProgressChanged(v, 100);
        assertEquals(View.GONE, pb.getVisibility());

        // A download start becomes an ACTION_VIEW intent for the same URL.
        w.getDownloadListener().onDownloadStart("http://127.0.0.1/a.apk", "", "", "", 1);
        Intent dl = nextStarted(a);
        assertEquals(Intent.ACTION_VIEW, dl.getAction());
        assertEquals("http://127.0.0.1/a.apk", dl.getDataString());

        ShadowActivity sa = shadowOf(a);
        List<Object> got = new ArrayList<>();
        // Each value the page's callback receives is appended to got, so its order records the
        // calls.
        ValueCallback<Uri[]> files = got::add;
        // Access starts off each round, so the chooser first asks for all-files access. A cancel
        // with access still off hands null to the callback; OK with access granted opens the
        // chooser.
        for (int result : new int[]{RESULT_CANCELED, RESULT_OK}) {
            allFilesAccess(false);
            chrome.onShowFileChooser(v, files, null);
            Intent perm = sa.getNextStartedActivityForResult().intent;
            assertEquals(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION, perm.getAction());
            allFilesAccess(result == RESULT_OK);
            sa.receiveResult(perm, result, null);
        }
        // Only the cancelled round delivered a value, a null.
        assertEquals(asList((Object) null), got);
        Intent chooser = sa.getNextStartedActivityForResult().intent;
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        Uri photo = Uri.parse("content://media/7");
        sa.receiveResult(chooser, RESULT_OK, new Intent().setData(photo));
        // The picked content uri comes back as a one-element array at index 1.
        assertArrayEquals(new Uri[]{photo}, (Uri[]) got.get(1));
        ((MyWebChromeClient) chrome).openFileChooser((ValueCallback<Uri>) got::add, "image/*", "");
        sa.receiveResult(sa.getNextStartedActivityForResult().intent, RESULT_CANCELED, null);
        assertNull(got.get(2));
        // Access is granted while the permission screen is open, and the chooser still opens
        // despite RESULT_CANCELED, so access decides, not the result code. No value is delivered,
        // so got stays at 3.
        allFilesAccess(false);
        chrome.onShowFileChooser(v, files, null);
        Intent granted = sa.getNextStartedActivityForResult().intent;
        allFilesAccess(true);
        sa.receiveResult(granted, RESULT_CANCELED, null);
        assertEquals(Intent.ACTION_CHOOSER, sa.getNextStartedActivityForResult().intent.getAction());
        assertEquals(3, got.size());

        w.setCanGoBack(true);
        nav(a);
        back(a);
        // With history present, both the toolbar button and the back key call goBack instead of
        // finishing.
        assertEquals(2, w.getGoBackInvocations());
        assertFalse(a.isFinishing());
        // A new page has no history, so toolbar navigation, back and the left menu each finish the
        // screen.
        nav(a = page());
        assertTrue(a.isFinishing());
        back(a = page());
        assertTrue(a.isFinishing());
        click(a = page(), R.id.tvLeftMenu);
        assertTrue(a.isFinishing());
        // From here an intent no activity resolves makes startActivity throw. The blob download
        // below must leave the screen running.
        shadowOf((Application) App.sContext).checkActivities(true);
        a = page();
        shadowOf((WebView) a.findViewById(R.id.web)).getDownloadListener().onDownloadStart("blob:http://127.0.0.1/1", "", "", "", 1);
        assertFalse(a.isFinishing());
    }

    @Test
    public void aboutShowsVersionRatesAndOpensItsPages() {
        MainActivity m = main();
        nav(m);
        Intent about = nextStarted(m);
        assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
        AboutUsActivity a = start(AboutUsActivity.class, about);
        // Version and channel name come from the build.
        assertEquals("版本号：2.5.8 渠道名：official", text(a, R.id.tx_us_version));
        // MobclickAgent.sEvents accumulates across calls, so it is cleared before counting.
        MobclickAgent.sEvents.clear();
        click(a, R.id.rl_us_good);
        assertEquals("market://details?id=com.zsl.hider", nextStarted(a).getDataString());
        // The second tap's market intent now has no resolver; the screen must survive, and both
        // taps log the same event.
        shadowOf((Application) App.sContext).checkActivities(true);
        click(a, R.id.rl_us_good);
        assertFalse(a.isFinishing());
        assertEquals(Collections.nCopies(2, "onEvent:mine_click_v119=好评引导2"), MobclickAgent.sEvents);

        click(a, R.id.rl_us_channel);
        // Filing info, privacy and agreement rows each open WebActivity with their own page and
        // title.
        web(nextStarted(a), "https://beian.miit.gov.cn/", "ICP备案管理系统");
        click(a, R.id.rl_us_privacy);
        web(nextStarted(a), PRI, "隐私政策");
        click(a, R.id.rl_us_xy);
        web(nextStarted(a), XY, "用户协议");
    }

    @Test
    public void privacyLinksOpenThePolicyPagesAndRefusalEndsTheApp() {
        LogoActivity logo = start(LogoActivity.class);
        Dialog dlg = ShadowDialog.getLatestDialog();
        TextView content = dlg.findViewById(R.id.pri_content);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Exactly two clickable ranges, each also underlined.
        assertEquals(2, links.length);
        Map<String, String> pages = Map.of("《隐私政策》", PRI, "《用户协议》", XY);
        for (ClickableSpan link : links) {
            int s = text.getSpanStart(link), e = text.getSpanEnd(link);
            String word = text.subSequence(s, e).toString();
            assertEquals(1, text.getSpans(s, e, UnderlineSpan.class).length);
            link.onClick(content);
            Intent i = shadowOf((Application) App.sContext).getNextStartedActivity();
            // The expected title is the link text without its first and last characters, the
            // brackets.
            web(i, pages.get(word), word.substring(1, word.length() - 1));
            // The links start through the application context, which needs NEW_TASK.
            assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        }
        // Refusing consent calls System.exit(0) and finishes the logo screen.
        assertEquals(0, exit(() -> dlg.findViewById(R.id.pri_no).performClick()));
        assertTrue(logo.isFinishing());
    }

    private static View more(MainActivity m, int row) {
        m.findViewById(R.id.ivRightMenu).performClick();
        idle();
        PopupWindow p = shadowOf((Application) App.sContext).getLatestPopupWindow();
        assertTrue(p.isShowing());
        // While the popup shows, the window is dimmed to alpha 0.7; choosing a row closes it and
        // restores 1.
        assertEquals(0.7f, m.getWindow().getAttributes().alpha, 0);
        p.getContentView().findViewById(row).performClick();
        idle();
        assertFalse(p.isShowing());
        assertEquals(1f, m.getWindow().getAttributes().alpha, 0);
        return p.getContentView();
    }

    @Test
    public void moreMenuRowsActAndCloseThePopup() {
        MainActivity m = main();
        View rows = more(m, R.id.rmore_feedback);
        // The remove-ads row is hidden while the cached flag is unset.
        assertEquals(View.GONE, rows.findViewById(R.id.rmore_delad).getVisibility());
        web(nextStarted(m), "https://support.qq.com/product/YOUR_PRODUCT_ID?d-wx-push=1", "吐个槽");
        more(m, R.id.rmore_share);
        Intent chooser = nextStarted(m);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("推荐给你"));
        more(m, R.id.rmore_show);
        more(m, R.id.rmore_hide);
        // The show and hide rows start no activity.
        assertNull(nextStarted(m));

        // The flag is read each time the menu opens, so setting it now makes the row visible on
        // the next opening.
        PreferencesUtil.getInstance().saveObjToSp("CACHE", "CACHE_DEL_AD_DLG_PARAM_NET", true);
        assertEquals(View.VISIBLE, more(m, R.id.rmore_delad).findViewById(R.id.rmore_delad).getVisibility());
        MaterialDialog guide = dialog();
        assertEquals("去除广告", guide.getTitleView().getText().toString());
        guide.getActionButton(DialogAction.POSITIVE).performClick();
        // The positive button dismisses the guide.
        assertFalse(guide.isShowing());
    }

    @Test
    public void backTwiceWithinTwoSecondsExitsAndSettingScreensShowTitles() throws Exception {
        MainActivity m = main();
        back(m);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // Waiting 2.1 seconds outlasts the two-second window, so the second back shows the toast
        // again instead of exiting.
        Thread.sleep(2100);
        back(m);
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(m.isFinishing());
        // A third back within the window exits with status 0 and finishes the screen.
        assertEquals(0, exit(() -> back(m)));
        assertTrue(m.isFinishing());

        assertEquals("移除工作空间", text(start(SettingActivity.class), R.id.tvTitle));
        HideHelperActivity h = start(HideHelperActivity.class);
        assertEquals("隐身设置", text(h, R.id.tvTitle));
        // Toolbar navigation finishes the hide-helper screen.
        nav(h);
        assertTrue(h.isFinishing());
    }
}
