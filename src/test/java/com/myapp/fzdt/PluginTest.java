/*
 * Drives the main grid with one hidden app, com.demo, seeded by mainWithHiddenApp. A tap on its
 * cell must start a fixed activity in the plugin package, passing the hidden app's package,
 * password and load type as extras. A long press on it opens a popup whose delete row removes the
 * database row and rebuilds the grid.
 */
package com.myapp.fzdt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.myapp.fzdt.database.helper.DBHelper;
import com.myapp.fzdt.ui.MainActivity;
import com.myapp.fzdt.ui.adapters.VirtualAdapter;
import com.zsl.hider.R;

import org.junit.Test;

public class PluginTest extends TestBase {

    @Test
    public void tapOpensTheInstalledPlugin() {
        // The package manager must report com.plugin as installed before the tap, since the
        // expected launch targets a component in that package.
        PackageInfo plugin = new PackageInfo();
        plugin.packageName = "com.plugin";
        shadowOf(App.sContext.getPackageManager()).installPackage(plugin);
        MainActivity main = mainWithHiddenApp();
        // Position 0 is the seeded hidden app; the click only records the start, which nextStarted
        // then reads.
        item(main, 0).performClick();
        Intent intent = nextStarted(main);
        assertEquals("com.plugin/com.myapp.test.home.LogoActivity", intent.getComponent().flattenToString());
        // The extras repeat the seeded row: package com.demo, its stored password and its load
        // type.
        assertEquals("com.demo", intent.getStringExtra("EXTRA_PKGNAME"));
        assertEquals("123456", intent.getStringExtra("EXTRA_PWD"));
        assertEquals("file", intent.getStringExtra("EXTRA_TYPELOAD"));
        // The bitmask check passes whatever other flags the launch carries, as long as NEW_TASK is
        // among them.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void longPressDeletesTheHiddenAppAndFixedEntriesGetNoPopup() {
        MainActivity main = mainWithHiddenApp();
        VirtualAdapter adapter = (VirtualAdapter) ((RecyclerView) main.findViewById(R.id.rvList)).getAdapter();
        // Position 1 is a fixed entry; the null check works only because no popup has been shown
        // yet in this test.
        item(main, 1).performLongClick();
        assertNull(shadowOf(App.getInstance()).getLatestPopupWindow());

        item(main, 0).performLongClick();
        PopupWindow popup = shadowOf(App.getInstance()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.popup_del).performClick();
        // Flushes the main looper so work the delete queued has run before the checks.
        idle();
        assertFalse(popup.isShowing());
        assertNull(DBHelper.getInstance().getTableInstalledHelper().searchBeans("com.demo"));
        // The first cell is the fixed add entry again, so the adapter was refilled without
        // com.demo.
        assertEquals("添加应用", adapter.getItem(0).name);
    }
}
