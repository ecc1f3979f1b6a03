/*
 * Runs the launch screen: once the privacy terms are agreed, it either shows a splash ad or waits
 * briefly, then opens MainActivity and finishes. onResume sets the canJump flag and onPause clears
 * it. If the ad finishes while the screen is paused, the jump is deferred until the next onResume.
 */
package com.myapp.fzdt.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.myapp.fzdt.App;
import com.myapp.fzdt.ad.LoadAdManager;
import com.myapp.fzdt.ui.dialogs.PrivacyDialog;
import com.myapp.fzdt.utils.ChannelShowUtil;
import com.myapp.fzdt.utils.PreferencesUtil;
import com.zsl.hider.R;

public class LogoActivity extends BaseActivity {
    public boolean canJump = false;

    private ViewGroup container;
    private TextView skipView;


    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume canJump is still false, so nothing happens here. Example: tapping
        // the ad pauses the screen (canJump false), and the ad callback then only sets canJump to
        // true. On return this check sees true and jumps with zero delay.
        if (canJump) {
            nextStep(0);
        }
        canJump = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        canJump = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int initLayout() {
        return R.layout.activity_logo;
    }

    @Override
    public void initView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        container = findViewById(R.id.splash_container);
        skipView = findViewById(R.id.txSkip);
    }

    @Override
    public void initData() {
        Boolean agree = (Boolean) PreferencesUtil.getInstance()
                .getObjFromSp("CACHE", "CACHE_USER_AGREE_LOCAL", false);
        // Without a stored agreement, the SDK is initialized only when the dialog's confirm
        // callback runs, just before init.
        if (agree) {
            init();
        } else {
            new PrivacyDialog(LogoActivity.this, new PrivacyDialog.PrivacyCallBack() {
                @Override
                public void sure() {
                    App.getInstance().initSDK();
                    init();
                }
            }).show();
        }
    }

    private void init() {
        if (ChannelShowUtil.isChannelShow(true)) {
            fetchSplash();//加载开屏广告
        } else {
            // On this path canJump is not consulted, and the main page opens after 500 ms.
            launchMainPage(500L);
        }
    }

    private void launchMainPage(long delay) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(LogoActivity.this, MainActivity.class));
                finish();
            }
        }, delay);
    }

    private void fetchSplash() {
        LoadAdManager.getInstance().getSplashAD()
                .fetchSplash(LogoActivity.this, container,
                        skipView, new LoadAdManager.OnSplashListener() {
                            @Override
                            public void toMainPage(long delay) {
                                nextStep(delay);
                            }
                        });
    }

    private void nextStep(long delay) {
        if (canJump) {
            launchMainPage(delay);
        } else {
            // While paused, this only records that the ad is done, so the next onResume performs
            // the jump.
            canJump = true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //屏蔽返回键和Home键
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            // Returning true consumes the back and home keys, so they cannot leave the splash.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
