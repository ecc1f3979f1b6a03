/*
 * Shows a consent dialog that cannot be cancelled. Its text shows the user agreement and the
 * privacy policy as red, underlined, tappable links that open bundled HTML pages in WebActivity.
 * Declining finishes the host Activity and exits the process. Accepting stores a true consent flag
 * in preferences and then calls the caller's sure callback. The constructor's context must be an
 * Activity, because declining casts it.
 */
package com.myapp.fzdt.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.myapp.fzdt.App;
import com.myapp.fzdt.ui.WebActivity;
import com.myapp.fzdt.utils.PreferencesUtil;
import com.zsl.hider.R;

public class PrivacyDialog extends Dialog implements View.OnClickListener{

    private TextView pri_no;
    private TextView pri_yes;
    private TextView pri_content;

    private Context mContext;

    /**
     * Notified only on acceptance; may be null.
     */
    PrivacyCallBack mCallback;

    public PrivacyDialog(Context context, PrivacyCallBack callback) {
        super(context, R.style.AppTheme_Dialog_NoFrame_Shadow);
        this.mContext = context;
        mCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy);

        pri_no = findViewById(R.id.pri_no);
        pri_yes = findViewById(R.id.pri_yes);
        pri_content = findViewById(R.id.pri_content);
        pri_content.setText(getClickableSpan());
        pri_content.setMovementMethod(LinkMovementMethod.getInstance());

        pri_no.setOnClickListener(this);
        pri_yes.setOnClickListener(this);

        // The back key and outside touches are both disabled, so the user must pick one of the two
        // buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pri_no:
                ((Activity) mContext).finish();
                // Ends the whole process after finishing the Activity, so the dismiss below is not
                // reached in this branch.
                System.exit(0);
                break;
            case R.id.pri_yes:
                // Consent is saved under group CACHE, key CACHE_USER_AGREE_LOCAL, before the
                // callback, so code run from sure already sees the flag set.
                PreferencesUtil.getInstance().saveObjToSp("CACHE", "CACHE_USER_AGREE_LOCAL", true);
                if (mCallback != null) {
                    mCallback.sure();
                }
                break;
        }

        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Builds the message: every DK in the text is replaced with the app_name string resource. Each
     * of the two bracketed titles then gets an underline, a click handler and red colour over the
     * same range.
     */
    private SpannableString getClickableSpan() {
        String txt = "感谢您选择DK！\n" +
                "我们非常重视您的个人信息和隐私保护。为了更好的保障您的个人权益，在您使用我们的产品前，请务必审慎阅读DK《用户协议》和《隐私政策》内的所有条款。\n\n" +
                "因功能需要在您使用过程中我们会向您申请一些权限，特别说明以下权限：\n" +
                "电话/设备权限：用于数据统计、广告展示服务。\n" +
                "已安装软件列表：根据列表信息提供隐身服务。\n"+
                "存储权限：存储已导入的应用以实现隐身。\n" +
                "位置权限：为了实现反作弊功能，剔除作弊设备。\n";
        txt = txt.replaceAll("DK", App.getInstance().getString(R.string.app_name));
        SpannableString spannableString = new SpannableString(txt);
        //处理隐私政策高亮
        int secretPolicyStart = spannableString.toString().indexOf("《隐私政策》");
        // The range includes the brackets, so a start of s gives an end of s+6. The text must keep
        // this title, because a missing one makes indexOf return -1 and setSpan rejects negative
        // positions.
        int secretPolicyEnd = spannableString.toString().indexOf("《隐私政策》") + "《隐私政策》".length();
        //添加下划线
        spannableString.setSpan(new UnderlineSpan(), secretPolicyStart, secretPolicyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //为使个“隐私政策”可点击
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Starts from App.sContext rather than mContext; the NEW_TASK flag lets
                // startActivity work when that context is not an Activity.
                Intent intent = WebActivity.getWebIntent(App.sContext, "file:///android_asset/hider_privacy.html", "隐私政策");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                App.sContext.startActivity(intent);
            }
        }, secretPolicyStart, secretPolicyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.RED), secretPolicyStart, secretPolicyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //处理用户协议高亮
        int userAgreementStart = spannableString.toString().indexOf("《用户协议》");
        int userAgreementEnd = spannableString.toString().indexOf("《用户协议》") + "《用户协议》".length();
        //添加下划线
        spannableString.setSpan(new UnderlineSpan(), userAgreementStart, userAgreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //为使个“用户协议”可点击
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = WebActivity.getWebIntent(App.sContext, "file:///android_asset/hider_xy.html", "用户协议");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                App.sContext.startActivity(intent);
            }
        }, userAgreementStart, userAgreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.RED), userAgreementStart, userAgreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * Implemented by the caller to continue after the user accepts.
     */
    public interface PrivacyCallBack {
        void sure();
    }
}
