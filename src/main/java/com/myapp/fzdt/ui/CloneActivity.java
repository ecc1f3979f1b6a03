/*
 * Sets up a hidden copy of an app passed in as a PackageInfo extra. The screen shows the app's
 * icon and label and lets the user change the icon (through SelectIconActivity) and the name, pick
 * the load mode and optionally set a password. Pressing the clone button first makes sure that
 * installing unknown apps is allowed on Android 8 and later, and sends the user to system settings
 * if not. CreateTask then saves the icon as a PNG, checks the password length, inserts an
 * InstalledBean row and finishes with RESULT_OK.
 */
package com.myapp.fzdt.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.myapp.fzdt.App;
import com.myapp.fzdt.axmledit.path.PathContants;
import com.myapp.fzdt.database.InstalledBean;
import com.myapp.fzdt.database.helper.DBHelper;
import com.myapp.fzdt.ui.dialogs.EditNameDialog;
import com.myapp.fzdt.utils.BitmapUtil;
import com.myapp.fzdt.views.PwdEditText;
import com.umeng.analytics.MobclickAgent;
import com.zsl.hider.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class CloneActivity extends BaseActivity implements View.OnClickListener {

    private PwdEditText pwd_edittext;
    private Switch modeSwitch;
    private Switch pswSwitch;
    private LinearLayout ll_psk_1;
    private ImageView iv_app_icon;
    private RelativeLayout rl_change_icon;
    private TextView tx_app_name;
    private TextView txClone;

    private PackageManager pm;
    private Drawable mIcon = null;
    private String mName = "";
    private String mPackageName = "";
    /**
     * Both flags start false, and CreateTask reads these flags, not the switches.
     */
    private boolean lastModeStatus;
    private boolean lastPswStatus;
    private PackageInfo appInfo;

    @Override
    public int initLayout() {
        return R.layout.activity_clone;
    }

    @Override
    public void initView() {
        mTxTitle.setText("添加隐身应用");
        setmToolBar(R.drawable.ic_arrow_back_white_24dp);
        iv_app_icon = getView(R.id.iv_app_icon);
        rl_change_icon = getView(R.id.rl_change_icon);
        tx_app_name = getView(R.id.tx_app_name);
        modeSwitch = getView(R.id.switchOne);
        pswSwitch = getView(R.id.switchTwo);
        ll_psk_1 = getView(R.id.ll_psk_1);
        pwd_edittext = findViewById(R.id.pwd_edittext);
        txClone = getView(R.id.txClone);
        rl_change_icon.setOnClickListener(this);
        tx_app_name.setOnClickListener(this);
        modeSwitch.setOnClickListener(this);
        pswSwitch.setOnClickListener(this);
        txClone.setOnClickListener(this);

    }

    @Override
    public void initData() {
        pm = getPackageManager();
        // Without the extra, the screen stays open with an empty name and package.
        if (null == getIntent() || !getIntent().hasExtra("EXTRA_INFO")) {
            return;
        }
        appInfo = getIntent().getParcelableExtra("EXTRA_INFO");
        if (null == appInfo) {
            finish();
            return;
        }

        mIcon = appInfo.applicationInfo.loadIcon(pm);
        mName = appInfo.applicationInfo.loadLabel(pm).toString();
        mPackageName = appInfo.packageName;
        iv_app_icon.setImageDrawable(mIcon);
        tx_app_name.setText(mName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.switchOne:
                lastModeStatus = !lastModeStatus;
                // The switch is set from the flag after each click, so the flag decides the shown
                // state.
                modeSwitch.setChecked(lastModeStatus);
                break;
            case R.id.switchTwo:
                lastPswStatus = !lastPswStatus;
                pswSwitch.setChecked(lastPswStatus);
                // The password row is visible only while the password switch is on.
                ll_psk_1.setVisibility(lastPswStatus ? View.VISIBLE : View.GONE);
                break;
            case R.id.rl_change_icon:
                // The result comes back to onActivityResult under 1001 with the chosen app's
                // PackageInfo.
                startActivityForResult(new Intent(this, SelectIconActivity.class), 1001);
                break;
            case R.id.tx_app_name:
                EditNameDialog.showDialog(this, mName, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        // Only the label changes; the package name stays that of the original app.
                        mName = dialog.getInputEditText().getText().toString();
                        tx_app_name.setText(mName);
                    }
                });

                break;
            case R.id.txClone:
                reqPermissionAndInstall();
                break;
            default:
                break;
        }
    }

    /**
     * 申请安装应用权限
     */
    private void reqPermissionAndInstall() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!getPackageManager().canRequestPackageInstalls()) {
                Uri packageUri = Uri.parse("package:" + App.getInstance().getPackageName());
                // After the settings screen returns, onActivityResult runs createDK only when it
                // reports RESULT_OK under 1002.
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri), 1002);
            } else {
                createDK();
            }
        } else {
            createDK();
        }

    }

    /**
     * 创建分身DK
     */
    private void createDK() {
        new CreateTask().execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            if (1001 == requestCode) {
                // Only the icon is taken from the picked app; name and package are left untouched.
                PackageInfo iconInfo = data.getParcelableExtra("EXTRA_INFO");
                mIcon = iconInfo.applicationInfo.loadIcon(pm);
                iv_app_icon.setImageDrawable(mIcon);
            }
            if (1002 == requestCode) {
                createDK();
            }
        }


    }

    public static Intent getCloneIntent(Context context, PackageInfo info) {
        Intent intent = new Intent(context, CloneActivity.class);
        // The key must match the one initData reads.
        intent.putExtra("EXTRA_INFO", info);
        return intent;
    }

    /**
     * Writes the bitmap to LOCAL_PATH/<pkgName>.png and creates the folder if needed; CreateTask
     * stores the same path as the icon path.
     */
    public static void saveBitmapFile(Bitmap bitmap, String pkgName) {
        String iconDirPath = PathContants.LOCAL_PATH;
        File iconFile = new File(iconDirPath);
        if (!iconFile.exists()) {
            iconFile.mkdirs();
        }
        File icon = new File(iconDirPath + File.separator + pkgName + ".png");
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(icon))) {
            // PNG is lossless, so the quality value 80 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 80, bos);
            bos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // Failures are logged and reported to analytics but not thrown, so the caller goes on
            // as if the file was written.
            MobclickAgent.reportError(App.sContext, "BitmapUtil saveBitmapFile : " + e.toString());
        }
    }

    private class CreateTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // The icon is saved before the password check, so a rejected attempt still leaves the
            // PNG on disk.
            saveBitmapFile(BitmapUtil.drawableToBitmap(mIcon), mPackageName);
            // With the switch on the file mode is used, and with it off the package-name mode.
            String modeLoad = lastModeStatus ? "file" : "packageName";
            String psk_ed = pwd_edittext.getText().toString();
            String psw = "";
            if (lastPswStatus) {
                // With the password switch on, "12345" (5 characters) is rejected and "123456" is
                // accepted; with it off, the password is stored as an empty string.
                if (psk_ed.length() < 6) {
                    return false;
                } else {
                    psw = psk_ed;
                }
            }
            InstalledBean bean = new InstalledBean();
            bean.set_name(mName);
            bean.set_pkgName(mPackageName);
            // Must equal the path saveBitmapFile wrote to.
            bean.set_iconPath(PathContants.LOCAL_PATH + File.separator + mPackageName + ".png");
            bean.set_typeLoad(modeLoad);
            bean.set_pwd(psw);
            bean.set_time(System.currentTimeMillis());
            DBHelper.getInstance().getTableInstalledHelper().insertPackageInfo(bean);
            return true;
        }

        @Override
        protected void onPostExecute(Boolean created) {
            super.onPostExecute(created);
            if (created) {
                setResult(RESULT_OK);
                finish();
            } else {
                // False is returned only for a too-short password, so this is the only failure
                // message.
                Toast.makeText(CloneActivity.this, "至少6位密码~", Toast.LENGTH_LONG).show();
            }

        }
    }

}
