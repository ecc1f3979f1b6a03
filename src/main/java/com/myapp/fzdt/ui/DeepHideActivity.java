/*
 * Lets the user edit three on/off options, stored in the "CACHE" preferences group, through a
 * screen of switches. Each switch's state lives in a boolean field. initData loads that field from
 * preferences, with false as the default, and a click flips it. Nothing is written back until the
 * save view is tapped. saveParam then persists all three fields, shows a toast, calls
 * saveTaskSetting and closes the screen.
 */
package com.myapp.fzdt.ui;

import android.view.View;
import android.widget.Switch;
import android.widget.Toast;

import com.myapp.fzdt.ad.LoadAdManager;
import com.myapp.fzdt.utils.PreferencesUtil;
import com.zsl.hider.R;

public class DeepHideActivity extends BaseActivity implements View.OnClickListener {
    private Switch taskSwitch;
    private Switch hideSwitch, exitSwitch;
    /**
     * These fields mirror the switches' checked state, and saveParam writes these fields rather
     * than the views.
     */
    private boolean lastTaskStatus;
    private boolean lastHideStatus, lastExitStatus;


    @Override
    public int initLayout() {
        return R.layout.activity_deep;
    }

    @Override
    public void initView() {
        taskSwitch = getView(R.id.switchTask);
        exitSwitch = getView(R.id.switchExit);
        hideSwitch = getView(R.id.switchHide);
        getView(R.id.rl_two).setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        mTxTitle.setText("深度隐藏");
        setmToolBar(R.drawable.ic_arrow_back_white_24dp);
        getView(R.id.txSave).setOnClickListener(this);
        taskSwitch.setOnClickListener(this);
        exitSwitch.setOnClickListener(this);
        hideSwitch.setOnClickListener(this);
        // A missing key reads as false, so on a first run all three switches start off.
        lastTaskStatus = (boolean) PreferencesUtil.getInstance()
                .getObjFromSp("CACHE", "CACHE_SWITCH_TASK", false);
        lastExitStatus = (boolean) PreferencesUtil.getInstance()
                .getObjFromSp("CACHE", "CACHE_SWITCH_EXIT", false);
        lastHideStatus = (boolean) PreferencesUtil.getInstance()
                .getObjFromSp("CACHE", "CACHE_SWITCH_HIDE", false);
        taskSwitch.setChecked(lastTaskStatus);
        exitSwitch.setChecked(lastExitStatus);
        hideSwitch.setChecked(lastHideStatus);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.switchTask:
                // The assignment flips the field first, then the switch is set to the new value,
                // so view and field stay equal after every tap.
                taskSwitch.setChecked(lastTaskStatus = !lastTaskStatus);
                break;
            case R.id.switchExit:
                exitSwitch.setChecked(lastExitStatus = !lastExitStatus);
                break;
            case R.id.switchHide:
                hideSwitch.setChecked(lastHideStatus = !lastHideStatus);
                break;
            case R.id.txSave:
                saveParam();
                break;

        }
    }

    private void saveParam() {
        // Only the fields are written, so toggles made without tapping save are lost when the
        // screen closes.
        PreferencesUtil.getInstance().saveObjToSp("CACHE", "CACHE_SWITCH_TASK", lastTaskStatus);
        PreferencesUtil.getInstance().saveObjToSp("CACHE", "CACHE_SWITCH_EXIT", lastExitStatus);
        PreferencesUtil.getInstance().saveObjToSp("CACHE", "CACHE_SWITCH_HIDE", lastHideStatus);

        Toast.makeText(this, "保存成功~", Toast.LENGTH_LONG).show();
        // Called after the three writes and before finish closes the screen.
        saveTaskSetting();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the reward video ad held by LoadAdManager's reward ad object when this screen is
        // destroyed.
        if (LoadAdManager.getInstance().getRewardAD().mRewardVideoAD != null) {
            LoadAdManager.getInstance().getRewardAD().mRewardVideoAD = null;
        }
    }
}
