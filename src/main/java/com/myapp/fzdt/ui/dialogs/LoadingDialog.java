/*
 * Shows one loading dialog at a time through a static field: showLoadingDialog builds and shows a
 * dialog with a Newton-cradle animation and a tip text, and dismissLoadingDialog closes whichever
 * dialog the field holds. While the dialog is up, the tip counts down once per second. The
 * countdown starts at 16 when no local source exists or the network source is in use, and at 6
 * otherwise. The timer runs on an io scheduler and the text updates on the main thread. Calling
 * showLoadingDialog again overwrites the field, leaving only the newest dialog reachable by
 * dismissLoadingDialog.
 */
package com.myapp.fzdt.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.myapp.fzdt.utils.SourceManager;
import com.myapp.fzdt.views.NewtonCradleLoading;
import com.zsl.hider.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 对话框
 */
public class LoadingDialog {
    /**
     * Dialog tracked for dismissal; null before the first show and after dismissLoadingDialog has
     * closed it.
     */
    private static Dialog mLoadingDialog;

    public static void showLoadingDialog(Context context, String tips) {
        mLoadingDialog = createLoadingDialog(context, tips);
    }

    public static void dismissLoadingDialog() {
        // The field is cleared only when a dialog that is still showing gets closed.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            closeDialog(mLoadingDialog);
            mLoadingDialog = null;
        }
    }


    /**
     * Builds, shows and returns the dialog; a caller that keeps the returned reference can close
     * it later with closeDialog.
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_loading, null);// 得到加载view
        LinearLayout layout = v.findViewById(R.id.dialog_loading_view);// 加载布局

        TextView loadingText = v.findViewById(R.id.tipTextView);
        // An empty or null msg hides the tip view, but the countdown still writes into it.
        if (TextUtils.isEmpty(msg)) {
            loadingText.setVisibility(View.GONE);
        }

        // After one second setMsg replaces this text. For example, msg 加载中 becomes 加载中16s... and
        // then 加载中15s..., down to 加载中1s....
        loadingText.setText(msg + "...");
        //动画效果
        NewtonCradleLoading loadView = v.findViewById(R.id.newton_cradle_loading);
        loadView.start();

        setMsg(loadingText, msg);
        // 创建自定义样式dialog
        Dialog loadingDialog = new Dialog(context, R.style.MyDialogStyle);
        // The back key cancels the dialog, but outside touches do not.
        loadingDialog.setCancelable(true); // 可以用“返回键”取消
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));// 设置布局
        Window window = loadingDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Full-width window that is only as tall as its content, centred on the screen.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.PopWindowAnimStyle);
        loadingDialog.show();
        return loadingDialog;
    }

    public static void closeDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private static void setMsg(final TextView txView, final String msg) {
        int count;
        // Sets the countdown length: 16 seconds when there is no local source or the network
        // source is in use, otherwise 6.
        if (!SourceManager.isHaveLocalSource() || SourceManager.isUseNetSource()) {
            count = 16;
        } else {
            count = 6;
        }

        Observable.interval(1, TimeUnit.SECONDS)
                .take(count)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long v) throws Exception {
                        // Turns the tick index into seconds remaining: with count 6, ticks 0..5
                        // give 6 down to 1, so 0 is never shown.
                        return count - v;
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        txView.setText(msg + aLong + "s...");
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // Only a 6-second run whose message starts with 制作中，请稍等 closes anything
                        // when it ends, and it closes whatever dialog the static field holds at
                        // that moment. Every other countdown stops at 1s and leaves the dialog
                        // showing.
                        if (6 == count && msg != null && msg.startsWith("制作中，请稍等")) {
                            dismissLoadingDialog();
                        }
                    }
                });
    }
}
