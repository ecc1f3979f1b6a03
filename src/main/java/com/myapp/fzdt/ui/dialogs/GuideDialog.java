/*
 * Shows a one-button MaterialDialog telling the user that removing ads is not available yet; the
 * button has no callback.
 */
package com.myapp.fzdt.ui.dialogs;

import android.app.Activity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zsl.hider.R;

/**
 * Tip shown from the remove-ads row of the more menu.
 */
public class GuideDialog {
    private Activity mActivity;

    public GuideDialog(Activity activity) {
        mActivity = activity;
    }

    public void show() {
        new MaterialDialog.Builder(mActivity).title("去除广告")
                .content("去除广告功能暂未开放，敬请期待~")
                .positiveText("我知道了").positiveColorRes(R.color.colorBlack)
                .show();
    }
}
