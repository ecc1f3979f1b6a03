/*
 * Shows a text-input dialog for giving an app a custom display name, prefilled with preFill and
 * limited to 1 to 16 characters of plain text. Its own input callback does nothing, so the sure
 * callback run on confirm must handle the new name.
 */
package com.myapp.fzdt.ui.dialogs;

import android.content.Context;
import android.text.InputType;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zsl.hider.R;

public class EditNameDialog {
    public static void showDialog(Context context, String preFill, MaterialDialog.SingleButtonCallback sure) {
        new MaterialDialog.Builder(context).title("自定义名称").inputType(InputType.TYPE_CLASS_TEXT).inputRange(1, 16).input("请输入新的应用名称", preFill, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {

                    }
                }).onPositive(sure).positiveColorRes(R.color.colorBlack).positiveText("确定").negativeColorRes(R.color.colorGaryDark).negativeText("取消").show();
    }
}
