/*
 * Shows a two-button MaterialDialog explaining that the launcher icon will look like a calculator,
 * opened by typing the set password and then "=". Confirming calls OnSureListener.sure and then
 * dismisses; cancelling only dismisses. The listener is kept from construction and must not be
 * null by the time confirm is pressed.
 */
package com.myapp.fzdt.ui.dialogs;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zsl.hider.R;

/**
 * Explains the icon disguise before the password is set.
 */
public class HideDialog {
    private Activity mActivity;
    private OnSureListener mListener;

    public HideDialog(Activity activity, OnSureListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    public void show() {
        new MaterialDialog.Builder(mActivity).title("图标伪装")
                .content("开启后桌面图标将伪装成计算器，在计算器中输入您设置的密码并按“=”即可打开本应用。")
                .positiveText("去设置").positiveColorRes(R.color.colorBlack)
                .negativeText("取消").negativeColorRes(R.color.colorGaryDark)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // sure runs before dismiss, so the dialog is still showing while the
                        // listener works.
                        mListener.sure();
                        dialog.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    public interface OnSureListener {
        void sure();
    }
}
