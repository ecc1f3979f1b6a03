/*
 * Drives the add-app flow with Robolectric. Fake packages are installed into the shadow package
 * manager, the grid, select and clone screens are opened through TestBase helpers, and results are
 * passed between activities by hand. The tests check the saved table row, toasts, result codes and
 * the rebuilt main grid. They also check A–Z grouping with section headers, the side bar jump, and
 * that the comparators return 0 for equal keys.
 */
package com.myapp.fzdt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.myapp.fzdt.azlist.AZItemEntity;
import com.myapp.fzdt.azlist.AZWaveSideBarView;
import com.myapp.fzdt.azlist.LettersComparator;
import com.myapp.fzdt.beans.AppBean;
import com.myapp.fzdt.database.InstalledBean;
import com.myapp.fzdt.database.helper.DBHelper;
import com.myapp.fzdt.ui.CloneActivity;
import com.myapp.fzdt.ui.MainActivity;
import com.myapp.fzdt.ui.SelectActivity;
import com.myapp.fzdt.ui.SelectIconActivity;
import com.myapp.fzdt.ui.adapters.AppAdapter;
import com.myapp.fzdt.ui.adapters.VirtualAdapter;
import com.myapp.fzdt.utils.PreferencesUtil;
import com.zsl.hider.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AddAppTest extends TestBase {

    /**
     * The package name comes from the label's hashCode, so the same label always maps to the same
     * name, as the row lookup later relies on. Flags are left at 0, so these count as non-system
     * apps and show in the select list.
     */
    private static void install(String... labels) {
        for (String label : labels) {
            PackageInfo info = new PackageInfo();
            info.packageName = "com.demo.app" + label.hashCode();
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = info.packageName;
            info.applicationInfo.nonLocalizedLabel = label;
            shadowOf(App.sContext.getPackageManager()).installPackage(info);
        }
    }

    private static SelectActivity select() {
        allFilesAccess(true);
        PreferencesUtil.getInstance().saveObjToSp("CACHE", "CACHE_LIST_INSTALLED", true);
        return start(SelectActivity.class);
    }

    /**
     * Starts CloneActivity with the intent SelectActivity sent for a result, standing in for what
     * the system would do.
     */
    private static CloneActivity cloneFirstApp(SelectActivity select) {
        item(select, 0).performClick();
        return start(CloneActivity.class, shadowOf(select).getNextStartedActivityForResult().intent);
    }

    @Test
    public void addedAppIsSavedAndShownOnTheGrid() {
        // "Alpha" sorts under A, before 微信 under W, so cloneFirstApp picks Alpha.
        install("微信", "Alpha");
        MainActivity main = start(MainActivity.class);
        click(main, R.id.txCreate);
        // Refusing the dialog toasts "未授权" and starts nothing.
        dialog().getActionButton(DialogAction.NEGATIVE).performClick();
        assertEquals("未授权", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(main));
        click(main, R.id.txCreate);
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        click(main, R.id.txCreate);
        assertFalse(dialog().isShowing());
        // Two starts are queued: one after the positive button and one from the third click, which
        // no longer shows the dialog.
        assertEquals(SelectActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertEquals(SelectActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        SelectActivity select = select();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.newton_cradle_loading));
        // The loading dialog, built around the cradle view, is already closed because the list
        // task's onPostExecute dismisses it.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        CloneActivity clone = cloneFirstApp(select);
        assertEquals("Alpha", ((TextView) clone.findViewById(R.id.tx_app_name)).getText().toString());
        click(clone, R.id.tx_app_name);
        // The renamed label "阿尔法" is what the saved row and the rebuilt grid are later checked
        // for.
        dialog().getInputEditText().setText("阿尔法");
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        click(clone, R.id.rl_change_icon);
        ShadowActivity.IntentForResult forIcon = shadowOf(clone).getNextStartedActivityForResult();
        SelectIconActivity icons = start(SelectIconActivity.class, forIcon.intent);
        item(icons, 1).performClick();
        // The icon picker's result is fed back to CloneActivity by hand, standing in for the
        // system.
        shadowOf(clone).receiveResult(forIcon.intent, Activity.RESULT_OK, shadowOf(icons).getResultIntent());
        click(clone, R.id.switchOne);
        click(clone, R.id.switchTwo);
        ((EditText) clone.findViewById(R.id.pwd_edittext)).setText("123456");
        shadowOf(App.sContext.getPackageManager()).setCanRequestPackageInstalls(true);
        click(clone, R.id.txClone);
        assertEquals(Activity.RESULT_OK, shadowOf(clone).getResultCode());
        assertTrue(clone.isFinishing());

        // Rebuilds the package name the same way install does, so the row is found by that key.
        InstalledBean row = DBHelper.getInstance().getTableInstalledHelper().searchBeans("com.demo.app" + "Alpha".hashCode());
        assertEquals("阿尔法", row.get_name());
        assertEquals("file", row.get_typeLoad());
        assertEquals("123456", row.get_pwd());
        // The chosen icon must have been written to the file the row points to.
        assertTrue(new File(row.get_iconPath()).length() > 0);
        // Stands in for CloneActivity's result reaching SelectActivity, which toasts and finishes.
        shadowOf(select).receiveResult(new Intent(select, CloneActivity.class), Activity.RESULT_OK, null);
        assertEquals("隐身导入成功~", ShadowToast.getTextOfLatestToast());
        assertTrue(select.isFinishing());
        // A new MainActivity reads the table again; the added app is item 0 because table rows
        // come before the fixed entries.
        VirtualAdapter grid = (VirtualAdapter) ((RecyclerView) start(MainActivity.class).findViewById(R.id.rvList)).getAdapter();
        assertEquals("阿尔法", grid.getItem(0).name);
        // Non-null only if the saved icon file could be decoded from its path.
        assertNotNull(grid.getItem(0).icon);
    }

    @Test
    public void alreadyAddedAppsAndShortPasswordsAreRefused() {
        install("Alpha");
        SelectActivity select = select();
        CloneActivity clone = cloneFirstApp(select);
        // A five-digit password is refused: a toast, the activity stays open and the table is
        // still empty.
        click(clone, R.id.switchTwo);
        ((EditText) clone.findViewById(R.id.pwd_edittext)).setText("12345");
        shadowOf(App.sContext.getPackageManager()).setCanRequestPackageInstalls(true);
        click(clone, R.id.txClone);
        assertEquals("至少6位密码~", ShadowToast.getTextOfLatestToast());
        assertFalse(clone.isFinishing());
        assertTrue(DBHelper.getInstance().getTableInstalledHelper().searchHistoryData().isEmpty());

        ((EditText) clone.findViewById(R.id.pwd_edittext)).setText("123456");
        click(clone, R.id.txClone);
        // After a successful add, picking the same app again toasts and starts nothing.
        item(select, 0).performClick();
        assertEquals("应用已添加，无需重复导入", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(select).getNextStartedActivityForResult());
    }

    @Test
    public void appsAreSortedByLetterWithTitlesAndTheSideBarJumps() {
        // "123go" falls in "#", 微信 in W through pinyin and Zed in Z, plus eight Alpha and eight
        // Beta labels.
        install("123go", "Zed", "微信");
        for (int i = 0; i < 8; i++) {
            install("Beta" + i, "Alpha" + i);
        }
        SelectActivity select = select();
        RecyclerView list = select.findViewById(R.id.rvList);
        AppAdapter adapter = (AppAdapter) list.getAdapter();
        List<String> letters = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Collects each sort letter once, in list order, giving the group order.
            if (!letters.contains(adapter.getSortLetters(i))) {
                letters.add(adapter.getSortLetters(i));
            }
        }
        // The "#" group sorts after all letters.
        assertEquals(List.of("A", "B", "W", "Z", "#"), letters);
        LinearLayoutManager manager = (LinearLayoutManager) list.getLayoutManager();
        // Only the first row of a group gets a header; row 1 is another Alpha, so it has none.
        assertTrue(manager.getTopDecorationHeight(manager.findViewByPosition(0)) > 0);
        assertEquals(0, manager.getTopDecorationHeight(manager.findViewByPosition(1)));

        AZWaveSideBarView bar = select.findViewById(R.id.bar_list);
        long now = SystemClock.uptimeMillis();
        // Touches the middle of the second of 27 equal slots on the bar, which should select B.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 1.5f / 27, 0));
        idle();
        // The eight Alpha rows fill positions 0–7, so B starts at 8.
        assertEquals(8, manager.findFirstVisibleItemPosition());
        assertEquals("Beta0", ((TextView) manager.findViewByPosition(8).findViewById(R.id.app_tx_name)).getText().toString());
    }

    @Test
    public void equalSortKeysCompareAsEqual() {
        LettersComparator letters = new LettersComparator();
        for (String group : new String[]{"#", "热门应用"}) {
            // Each group key, including a non-letter one, must compare as 0 with itself so that
            // sorting stays consistent.
            assertEquals(0, letters.compare(new AZItemEntity<>(new PackageInfo(), group), new AZItemEntity<>(new PackageInfo(), group)));
        }
        assertEquals(0, new AppBean().compareTo(new AppBean()));
        InstalledBean first = new InstalledBean(null, "A", "com.a", "", "file", "", 5L);
        // Two beans with the same time compare as 0 even when their names and packages differ.
        assertEquals(0, first.compareTo(new InstalledBean(null, "B", "com.b", "", "file", "", 5L)));
    }
}
