/*
 * Shows a screen titled 移除工作空间 with two rows, rl_set_fix and rl_set_remove, both wired to this
 * activity's onClick. That handler reads the clicked view's id and does nothing else.
 */
package com.myapp.fzdt.ui;

import android.view.View;

import com.zsl.hider.R;

public class SettingActivity extends BaseActivity implements View.OnClickListener{
    @Override
    public void initView() {
        getView(R.id.rl_set_fix).setOnClickListener(this);
        getView(R.id.rl_set_remove).setOnClickListener(this);
    }

    @Override
    public void initData() {
        mTxTitle.setText("移除工作空间");
        setmToolBar(R.drawable.ic_arrow_back_white_24dp);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public int initLayout() {
        return R.layout.activity_setting;
    }
}
