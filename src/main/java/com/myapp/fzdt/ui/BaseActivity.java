/*
 * Base class for the app's screens: onCreate sets the layout from initLayout, finds the shared
 * toolbar views, then calls initView and initData in that order. It also caches view lookups and
 * binds click listeners by id. It reports resume and pause to the analytics agent, and on each
 * resume it applies the saved hide-from-recents setting to the task.
 */
package com.myapp.fzdt.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.myapp.fzdt.ui.dialogs.PermissionTipDialog;
import com.myapp.fzdt.utils.PreferencesUtil;
import com.umeng.analytics.MobclickAgent;
import com.zsl.hider.R;

import java.util.ArrayList;
import java.util.List;

import org.reactivestreams.Subscription;

/**
 * BaseActivity
 */

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Cache for getView, keyed by view id.
     */
    protected SparseArray<View> mViews = new SparseArray<>();
    protected List<Subscription> mSubscriptions = new ArrayList<>();
    protected Toolbar mToolbar;
    protected TextView mTxTitle;
    protected TextView mTxRightMenu;
    protected TextView mTxLeftMenu;
    private PermissionTipDialog tipDialog;

    public abstract void initView();

    public abstract void initData();

    public abstract int initLayout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the toolbar lookups, and initView runs before initData so
        // data setup can use the views it found.
        setContentView(initLayout());
        mToolbar = findViewById(R.id.toolbar);
        mTxTitle = findViewById(R.id.tvTitle);
        mTxLeftMenu = findViewById(R.id.tvLeftMenu);
        mTxRightMenu = findViewById(R.id.tvRightMenu);
        initView();
        initData();
    }

    /**
     * A first call finds the view and stores it, and later calls reuse it; the unchecked cast
     * throws ClassCastException at the caller if T does not match.
     */
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public void setOnClickListener(View.OnClickListener listener, int... ids) {
        for (int id : ids) {
            // Each id must be present in the current layout.
            findViewById(id).setOnClickListener(listener);
        }
    }

    public void setmToolBar(final int drawableId) {
        mToolbar.setNavigationIcon(drawableId);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public void saveTaskSetting() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Defaults to false, so tasks stay in recents until the switch is saved as true.
            boolean excludeFromRecents = (Boolean) PreferencesUtil.getInstance().getObjFromSp("CACHE", "CACHE_SWITCH_TASK", false);
            ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            if (null != activityManager) {
                List<ActivityManager.AppTask> appTaskList = activityManager.getAppTasks();
                if (null != appTaskList && appTaskList.size() > 0) {
                    // Only the first task in the list is changed.
                    ActivityManager.AppTask appTask = appTaskList.get(0);
                    appTask.setExcludeFromRecents(excludeFromRecents);
                }
            }
        }

    }

    public void showPermissionDialog(String content) {
        tipDialog = new PermissionTipDialog(this, content);
        tipDialog.show();
    }

    public void dismissPermissionDialog() {
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Running this on every resume makes a changed setting take effect as soon as any screen
        // comes back.
        saveTaskSetting();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
