/*
 * Shared Robolectric setup and helpers for the app's UI tests. Before each test, AsyncTasks run
 * inline, the table helper's static instance is cleared by reflection, and the cached parameter
 * URL is emptied. Helpers start activities and flush the main looper after each step, click views,
 * read grid cells and the latest dialog, set the all-files access app-op, and seed the grid with
 * one hidden app.
 */
package com.myapp.fzdt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.myapp.fzdt.axmledit.path.PathContants;
import com.myapp.fzdt.database.InstalledBean;
import com.myapp.fzdt.database.helper.DBHelper;
import com.myapp.fzdt.database.helper.TableInstalledHelper;
import com.myapp.fzdt.ui.CloneActivity;
import com.myapp.fzdt.ui.MainActivity;
import com.myapp.fzdt.utils.PreferencesUtil;
import com.zsl.hider.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;

/**
 * Runs AsyncTasks inline and gives each test a fresh store (the helper is a process-wide singleton).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TestBase {

    @Before
    public void resetSingletons() throws Exception {
        // Runs each AsyncTask's background part on the calling thread, so it has finished when the
        // call that queued it returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The field is private and static, so reflection is needed, and set takes a null target.
        Field instance = TableInstalledHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // No parameter fetch reaches a server unless a test starts one.
        PreferencesUtil.getInstance().saveObjToSp("CACHE", "CACHE_PARAMS_URL", "");
    }

    /** All-files access (the app-op Environment.isExternalStorageManager() reads). */
    protected static void allFilesAccess(boolean granted) {
        // Registers an external directory so that external storage exists before the app-op mode
        // is set.
        ShadowEnvironment.addExternalDir("sd");
        shadowOf(App.sContext.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                App.sContext.getApplicationInfo().uid, App.sContext.getPackageName(),
                granted ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
    }

    protected static void idle() {
        // Runs every task queued on the paused main looper, including posted callbacks and
        // follow-ups from clicks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(App.sContext, cls));
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup drives the activity through create, start, postCreate, resume and visible, so its
        // views are laid out before any lookup.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        idle();
    }

    /** The main grid with one hidden app, com.demo, in the table. */
    protected static MainActivity mainWithHiddenApp() {
        // An 8x8 bitmap is saved for com.demo before the row pointing at LOCAL_PATH/com.demo.png
        // is inserted.
        CloneActivity.saveBitmapFile(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), "com.demo");
        // Password "123456", load type "file" and package com.demo are the values PluginTest
        // expects in the launch extras.
        DBHelper.getInstance().getTableInstalledHelper().insertPackageInfo(new InstalledBean(null, "Demo", "com.demo",
                PathContants.LOCAL_PATH + "/com.demo.png", "file", "123456", 5L));
        // The activity starts only after the insert, so the grid it builds includes the row.
        return start(MainActivity.class);
    }

    protected static View item(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rvList);
        // findViewHolderForAdapterPosition returns null for cells not laid out, so this works only
        // for positions on screen.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    protected static Intent nextStarted(Activity activity) {
        // Each call takes the next recorded start and removes it, returning null once none are
        // left.
        return shadowOf(activity).getNextStartedActivity();
    }
}
