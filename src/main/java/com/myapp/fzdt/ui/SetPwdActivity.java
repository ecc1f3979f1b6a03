/*
 * Lets the user choose a six-digit password by typing it twice, stores it, and moves on to
 * CalculateActivity. The listener on the first PwdEditText shows the confirmation row (ll_psk_2)
 * only while that field holds six characters. Both listeners close the soft keyboard at six
 * characters on Android M and above. The confirm button checks both lengths and then that they
 * match, before saving, calling AppUtil.setOtherIcon and starting the next screen. initView must
 * fill the three fields before initData attaches listeners to them.
 */
package com.myapp.fzdt.ui;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.myapp.fzdt.utils.AppUtil;
import com.myapp.fzdt.utils.PreferencesUtil;
import com.myapp.fzdt.views.PwdEditText;
import com.zsl.hider.R;

public class SetPwdActivity extends BaseActivity {

    private PwdEditText pwdEditText;
    private PwdEditText pwdEditText2;
    private TextView sure;

    @Override
    public void initView() {
        pwdEditText = findViewById(R.id.pwd_edittext);
        pwdEditText2 = findViewById(R.id.pwd_edittext2);
        sure = findViewById(R.id.txSure);
    }

    @Override
    public void initData() {
        mTxTitle.setText("设置密码");
        setmToolBar(R.drawable.ic_arrow_back_white_24dp);
        // The first field controls the second step: at six characters the confirmation row
        // appears, and at any other length it is removed with GONE.
        pwdEditText.setOnTextChangeListener(new PwdEditText.OnTextChangeListener() {
            @Override
            public void onTextChange(String password) {
                if (password.length() == 6) {
                    getView(R.id.ll_psk_2).setVisibility(View.VISIBLE);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        //隐藏软件盘
                        imm.hideSoftInputFromWindow(pwdEditText.getWindowToken(),0);
                    }
                } else {
                    // Deleting a digit after reaching six collapses the row again, but the text
                    // already typed into the second field stays as it was.
                    getView(R.id.ll_psk_2).setVisibility(View.GONE);
                }
            }
        });
        pwdEditText2.setOnTextChangeListener(new PwdEditText.OnTextChangeListener() {
            @Override
            public void onTextChange(String password) {
                // Below M the keyboard is left open; the length check keeps it open while the user
                // is still typing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && password.length() == 6){
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    //隐藏软件盘
                    imm.hideSoftInputFromWindow(pwdEditText2.getWindowToken(),0);
                }
            }
        });

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String pwd = pwdEditText.getText().toString();
                String pwd2 = pwdEditText2.getText().toString();
                // Only a minimum of six is enforced here, so any longer text would pass on to the
                // next checks.
                if (pwd == null || pwd.length() < 6) {
                    Toast.makeText(SetPwdActivity.this, "请输入6位数密码~", Toast.LENGTH_LONG).show();
                    return;
                }

                if (pwd2 == null || pwd2.length() < 6) {
                    Toast.makeText(SetPwdActivity.this, "请输入确认密码~", Toast.LENGTH_LONG).show();
                    return;
                }

                // The mismatch check runs only after both lengths pass, so the user sees the
                // length message first.
                if (!pwd.equals(pwd2)) {
                    Toast.makeText(SetPwdActivity.this, "两次输入的密码不一致~", Toast.LENGTH_LONG).show();
                    return;
                }

                // The password is stored as the plain string under the "CACHE" /
                // "CACHE_PASSWORD_LOCAL" keys; any code that reads it later must use the same two
                // keys.
                PreferencesUtil.getInstance().saveObjToSp("CACHE", "CACHE_PASSWORD_LOCAL", pwd);
                AppUtil.setOtherIcon();
                Toast.makeText(SetPwdActivity.this, "设置成功~", Toast.LENGTH_LONG).show();
                // This activity is not finished here, so going back from CalculateActivity returns
                // to this screen.
                startActivity(new Intent(SetPwdActivity.this, CalculateActivity.class));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public int initLayout() {
        return R.layout.activity_set_pwd;
    }
}
