/*
 * Holds a static lookup of a per-package flag, plus a settings screen that only sets its title and
 * toolbar; its click handler matches no view ids.
 */
package com.myapp.fzdt.ui;

import android.view.View;

import com.myapp.fzdt.utils.PreferencesUtil;
import com.zsl.hider.R;

public class HideHelperActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The key is a fixed prefix with the package name appended, so each package has its own flag,
     * and an absent key reads as false.
     */
    public static boolean isLaunIconHidden(String packageName) {
        return (Boolean) PreferencesUtil.getInstance().getObjFromSp("CACHE", "CACHE_LAUN_HIDDEN_LOCAL_" + packageName, false);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_hidehelper;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        mTxTitle.setText("隐身设置");
        setmToolBar(R.drawable.ic_arrow_back_white_24dp);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
