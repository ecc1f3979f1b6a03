/*
 * Shows an about screen with the version and channel. Taps on its four rows open the app store
 * rating page, the ICP filing site, or the bundled privacy policy and user agreement pages in
 * WebActivity.
 */
package com.myapp.fzdt.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.myapp.fzdt.App;
import com.myapp.fzdt.utils.UmChannelUtil;
import com.myapp.fzdt.utils.UmEventHelper;
import com.zsl.hider.R;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    private TextView txUsVersion;

    @Override
    public void initView() {
        txUsVersion = getView(R.id.tx_us_version);
        // All four rows share this activity as listener, and onClick tells them apart by view id.
        setOnClickListener(this, R.id.rl_us_good, R.id.rl_us_channel, R.id.rl_us_privacy, R.id.rl_us_xy);
    }

    @Override
    public void initData() {
        mTxTitle.setText("关于我们");
        setmToolBar(R.drawable.ic_arrow_back_white_24dp);
        // The version is a fixed string here, so it must be edited by hand with each release.
        txUsVersion.setText("版本号：2.5.8 渠道名：" + UmChannelUtil.getChannel());
    }

    @Override
    public int initLayout() {
        return R.layout.activity_aboutus;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 去好评
            case R.id.rl_us_good:
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // A market URI needs an app store to handle it; without one startActivity
                    // throws, and the catch only logs it.
                    intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The rating event is logged even when the store could not be opened.
                UmEventHelper.umengEvent(UmEventHelper.MINE_CLICK_V119, "好评引导2");
                break;
            case R.id.rl_us_channel:
                startActivity(WebActivity.getWebIntent(this, "https://beian.miit.gov.cn/", "ICP备案管理系统"));
                break;
            case R.id.rl_us_privacy:
                startActivity(WebActivity.getWebIntent(App.sContext, "file:///android_asset/hider_privacy.html", "隐私政策"));
                break;
            case R.id.rl_us_xy:
                startActivity(WebActivity.getWebIntent(App.sContext, "file:///android_asset/hider_xy.html", "用户协议"));
                break;
            default:
                break;
        }

    }
}
