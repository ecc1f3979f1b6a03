/*
 * Shows a text-input dialog for naming a new album, prefilled with preFill, hinted 新建相册, and
 * limited to 1 to 16 characters of plain text. Its own input callback is empty, so the sure
 * callback, which receives the dialog on confirm, must handle the entered name.
 */
package com.myapp.fzdt.ui.dialogs;

import android.content.Context;
import android.text.InputType;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zsl.hider.R;

public class CreateAlbumDialog {
    public static void showDialog(Context context, String preFill, MaterialDialog.SingleButtonCallback sure) {
        new MaterialDialog.Builder(context).title("新建相册").inputType(InputType.TYPE_CLASS_TEXT).inputRange(1, 16).input("新建相册", preFill, new MaterialDialog.InputCallback() {
                    // Empty, so the input produces no result here; the caller reads the text in
                    // sure.
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {

                    }
                }).onPositive(sure).positiveColorRes(R.color.colorBlack).positiveText("确定").negativeColorRes(R.color.colorGaryDark).negativeText("取消")
                .show();
    }
}
