/*
 * Walks a cold start as a launcher would: it resolves the launch intent, builds that activity and
 * accepts the privacy dialog. It then follows the recorded start into the main grid and reads the
 * entry names. A second launch in the same test must open no dialog, so the consent has to outlast
 * the first activity instance.
 */
package com.myapp.fzdt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.myapp.fzdt.beans.AppBean;
import com.myapp.fzdt.ui.MainActivity;
import com.myapp.fzdt.ui.adapters.VirtualAdapter;
import com.zsl.hider.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The start: launched as a launcher would, through the package manager's MAIN/LAUNCHER entry.
 */
public class StartTest extends TestBase {

    @SuppressWarnings("unchecked")
    private Activity launch() throws Exception {
        // The launcher activity comes from the manifest's MAIN/LAUNCHER entry rather than a named
        // class, so the test then checks which class it is.
        Intent launch = App.sContext.getPackageManager().getLaunchIntentForPackage(App.sContext.getPackageName());
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity logo = Robolectric.buildActivity(cls, launch).setup().get();
        // Flushes the looper so the activity's posted work, such as showing the dialog, has run
        // before callers look.
        idle();
        return logo;
    }

    private List<String> openMain(Activity logo) {
        Intent next = nextStarted(logo);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The logo screen must finish itself after starting the main screen, so back does not
        // return to it.
        assertTrue(logo.isFinishing());
        // The start was only recorded; building MainActivity from that same intent passes along
        // whatever extras it carries.
        MainActivity main = start(MainActivity.class, next);
        RecyclerView list = main.findViewById(R.id.rvList);
        List<String> names = new ArrayList<>();
        for (AppBean bean : ((VirtualAdapter) list.getAdapter()).getItems()) {
            names.add(bean.name);
        }
        return names;
    }

    @Test
    public void firstStartAsksConsentThenShowsTheGridAndSecondStartGoesStraightThere() throws Exception {
        Activity logo = launch();
        assertEquals("com.myapp.fzdt.ui.LogoActivity", logo.getClass().getName());
        Dialog privacy = ShadowDialog.getLatestDialog();
        String text = ((TextView) privacy.findViewById(R.id.pri_content)).getText().toString();
        System.out.println("隐私弹窗：\n" + text);
        assertTrue(text.startsWith("感谢您选择" + App.sContext.getString(R.string.app_name)));
        privacy.findViewById(R.id.pri_yes).performClick();
        idle();
        List<String> grid = openMain(logo);
        System.out.println("主界面：" + grid);
        assertEquals(List.of("添加应用", "图标伪装", "深度隐藏", "隐私相册", "常见问题"), grid);

        // ShadowDialog keeps the last dialog across launches; resetting it lets the null check
        // prove the second launch opened none.
        ShadowDialog.reset();
        Activity second = launch();
        assertNull(ShadowDialog.getLatestDialog());
        System.out.println("再次启动，主界面：" + openMain(second));
    }
}
