/*
 * Builds and immediately shows four confirmation dialogs with the Material Dialogs builder: delete
 * an album, install a helper app, stop the icon-disguise mode, and grant access to the
 * installed-app list. Each method follows the same sequence. It sets the title, the message and
 * two buttons, with a black confirm colour and a dark grey cancel colour. It wires the caller's
 * callback to the positive button and a plain dismiss to the negative one, builds the dialog,
 * resizes the title to 17sp and the message to 14sp, then shows it. The methods keep no state and
 * return nothing, so what confirming does is decided only by the callback passed in.
 */
package com.myapp.fzdt.ui.dialogs;

import android.content.Context;
import android.util.TypedValue;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zsl.hider.R;

public class AppDialog {

    /**
     * The message is the delete prompt followed directly by name, e.g. name "Trip" gives 是否删除
     * Trip. callback runs only on the confirm button; cancel just dismisses.
     */
    public static void showDelAlbumDlg(final Context context, String name, MaterialDialog.SingleButtonCallback callback) {
        MaterialDialog dialog = new MaterialDialog.Builder(context).title("删除").content("是否删除 " + name).negativeText("取消").positiveText("确定").positiveColor(ContextCompat.getColor(context, R.color.colorBlack))
                .negativeColor(ContextCompat.getColor(context, R.color.colorGaryDark)).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                }).onPositive(callback).build();

        // Sizes are set after build() because the title and content views belong to the built
        // dialog; the null checks skip resizing when the dialog has no such view.
        if (dialog.getTitleView() != null) {
            dialog.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
        }
        if (dialog.getContentView() != null) {
            dialog.getContentView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        }
        dialog.show();
    }

    /**
     * Shown after an app has been imported, asking whether to install a helper app needed to
     * launch it; confirming hands control to callback, and cancel only dismisses.
     */
    public static void showInstallDlg(final Context context, MaterialDialog.SingleButtonCallback callback) {
        MaterialDialog dialog = new MaterialDialog.Builder(context).title("温馨提示").content("隐身应用已导入~\n还差最后一步即可启动隐身应用，是否立即安装【隐私助手】？").negativeText("取消").positiveText("马上安装").positiveColor(ContextCompat.getColor(context, R.color.colorBlack))
                .negativeColor(ContextCompat.getColor(context, R.color.colorGaryDark)).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                }).onPositive(callback).build();
        if (dialog.getTitleView() != null) {
            dialog.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
        }
        if (dialog.getContentView() != null) {
            dialog.getContentView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        }
        dialog.show();
    }

    /**
     * Asks whether to switch off the icon-disguise mode; the cancel button reads "think again" and
     * only dismisses, while the stop button runs callback.
     */
    public static void showExitYsDlg(final Context context, MaterialDialog.SingleButtonCallback callback) {
        MaterialDialog dialog = new MaterialDialog.Builder(context).title("温馨提示").content("当前为图标伪装模式，是否停用？").negativeText("再想想").positiveText("停用").positiveColor(ContextCompat.getColor(context, R.color.colorBlack))
                .negativeColor(ContextCompat.getColor(context, R.color.colorGaryDark)).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                }).onPositive(callback).build();
        if (dialog.getTitleView() != null) {
            dialog.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
        }
        if (dialog.getContentView() != null) {
            dialog.getContentView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        }
        dialog.show();
    }

    /**
     * Explains that the installed-app list is read so the user can pick apps to hide. Unlike the
     * other three methods, refusing here also shows a long "not authorised" toast before
     * dismissing. callback runs only when the user agrees.
     */
    public static void showListPermissionDlg(final Context context, MaterialDialog.SingleButtonCallback callback) {
        MaterialDialog dialog = new MaterialDialog.Builder(context).title("温馨提示").content("添加隐身应用时，我们需要读取您设备已安装的应用软件列表，让您能根据自己意愿从该列表信息中选择隐身应用，若拒绝将无法添加。").negativeText("拒绝").positiveText("同意授权").positiveColor(ContextCompat.getColor(context, R.color.colorBlack))
                .negativeColor(ContextCompat.getColor(context, R.color.colorGaryDark)).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Toast.makeText(context, "未授权", Toast.LENGTH_LONG).show();
                        dialog.dismiss();
                    }
                }).onPositive(callback).build();
        if (dialog.getTitleView() != null) {
            dialog.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
        }
        if (dialog.getContentView() != null) {
            dialog.getContentView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        }
        dialog.show();
    }
}
