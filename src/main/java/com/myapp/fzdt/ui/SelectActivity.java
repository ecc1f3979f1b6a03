/*
 * Lists apps grouped under letter headers, with a wave side bar for jumping, and sends the chosen
 * app to CloneActivity. Tapping an app already in the installed table is refused. Otherwise the
 * app is kept in mSelectApp, storage access is obtained in the way that fits the Android version,
 * and CloneActivity is started for a result. A RESULT_OK from it shows a success toast and closes
 * this screen. The app list is reloaded on every onResume.
 */
package com.myapp.fzdt.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huantansheng.easyphotos.utils.permission.PermissionUtil;
import com.myapp.fzdt.azlist.AZItemEntity;
import com.myapp.fzdt.azlist.AZTitleDecoration;
import com.myapp.fzdt.azlist.AZWaveSideBarView;
import com.myapp.fzdt.database.helper.DBHelper;
import com.myapp.fzdt.ui.adapters.AppAdapter;
import com.myapp.fzdt.ui.dialogs.LoadingDialog;
import com.myapp.fzdt.ui.tasks.SelectAppListTask;
import com.zsl.hider.R;

import java.util.List;

public class SelectActivity extends BaseActivity {

    private TextView tvRightMenu;
    private AZWaveSideBarView mBarList;
    private RecyclerView recyclerView;
    /**
     * The two request codes tell apart, in onActivityResult, a return from the all-files settings
     * screen and a return from CloneActivity.
     */
    private final int REQUEST_CODE_PERMISSION = 2001;
    private final int REQUEST_CODE_CLONE = 3001;
    private AppAdapter appAdapter;
    /**
     * Last tapped app. It is set before any permission request because apkExtractorThenInstall
     * reads it later, possibly after a round trip through settings or the permission dialog.
     */
    private PackageInfo mSelectApp;

    @Override
    public void initView() {
        recyclerView = getView(R.id.rvList);
        tvRightMenu = getView(R.id.tvRightMenu);
        mBarList = getView(R.id.bar_list);
        mTxTitle.setText("添加隐身应用");
        tvRightMenu.setText("文件导入");
        // The mode-switch menu starts hidden.
        tvRightMenu.setVisibility(View.GONE);
        setmToolBar(R.drawable.ic_arrow_back_white_24dp);
    }

    @Override
    public void initData() {
        LoadingDialog.showLoadingDialog(this, "");
        // The adapter starts with no data; loadAppList fills it when the task reports back.
        appAdapter = new AppAdapter(null, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new AZTitleDecoration(new AZTitleDecoration.TitleAttributes(this)));
        recyclerView.setAdapter(appAdapter);
        appAdapter.setmOnItemClickListener(new AppAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, PackageInfo data) {
                if (data == null)
                    return;
                // A non-null search result means the package is already recorded, so a second
                // import is refused.
                if (DBHelper.getInstance().getTableInstalledHelper().searchBeans(data.packageName) != null) {
                    Toast.makeText(SelectActivity.this, "应用已添加，无需重复导入", Toast.LENGTH_SHORT).show();
                    return;
                }
                mSelectApp = data;
                // Below Marshmallow there are no runtime permissions, so cloning starts right
                // away.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkAndReqPermissionThenExtractor();
                } else {
                    apkExtractorThenInstall();
                }
            }
        });
        tvRightMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the title and menu labels, so a second tap swaps them back. In the code
                // shown, only the displayed texts change.
                String titleText = mTxTitle.getText().toString();
                String menuText = tvRightMenu.getText().toString();
                mTxTitle.setText(menuText);
                tvRightMenu.setText(titleText);
                Toast.makeText(SelectActivity.this, "已为您切换导入模式~", Toast.LENGTH_LONG).show();
            }
        });

        initEvent();
    }

    private void initEvent() {

        mBarList.setOnLetterChangeListener(new AZWaveSideBarView.OnLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {
                // -1 means no entry starts with that letter, and then nothing scrolls. With a
                // LinearLayoutManager, an offset of 0 puts the first entry for the letter at the
                // very top instead of just making it visible.
                int num = appAdapter.getSortLettersFirstPosition(letter);
                if (num != -1) {
                    if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(num, 0);
                    } else {
                        recyclerView.getLayoutManager().scrollToPosition(num);
                    }
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including returns from settings and from CloneActivity, so the
        // list matches the apps as they are now.
        loadAppList();
    }

    private void loadAppList() {
        SelectAppListTask task = new SelectAppListTask(this, new SelectAppListTask.IAppListTaskListener() {
            @Override
            public void getAppList(List<AZItemEntity<PackageInfo>> result) {
                appAdapter.addAllData(result);
                appAdapter.notifyDataSetChanged();
            }
        });
        task.execute();
    }

    private void checkAndReqPermissionThenExtractor() {
        // Android 11 and later needs all-files access, which is granted on a settings screen; the
        // return is handled in onActivityResult. Android 6 to 10 uses the runtime storage
        // permissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                apkExtractorThenInstall();
            } else {
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION), REQUEST_CODE_PERMISSION);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionUtil.checkAndRequestPermissionsInActivity(this, getNeedPermissions())) {
                apkExtractorThenInstall();
            } else {
                showPermissionDialog("需要您授权“存储”权限，以便导入应用");
            }
        } else {
            apkExtractorThenInstall();
        }
    }

    private void apkExtractorThenInstall() {
        // Reuses mSelectApp. The request code lets onActivityResult spot a successful clone.
        startActivityForResult(CloneActivity.getCloneIntent(this, mSelectApp),REQUEST_CODE_CLONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The explanation dialog is closed before the outcome is handled. Only success continues
        // to cloning.
        dismissPermissionDialog();
        PermissionUtil.onPermissionResult(this, permissions, grantResults, new PermissionUtil.PermissionCallBack() {
            @Override
            public void onSuccess() {
                apkExtractorThenInstall();
            }

            @Override
            public void onShouldShow() {
                Toast.makeText(SelectActivity.this, "应用缺少必要存储权限！请打开所需要的权限。", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailed() {
                Toast.makeText(SelectActivity.this, "应用缺少必要存储权限！请打开所需要的权限。", Toast.LENGTH_LONG).show();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After the user comes back from the settings screen, access is read again instead of
        // relying on resultCode. If it was granted, cloning goes on.
        if (REQUEST_CODE_PERMISSION==requestCode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                apkExtractorThenInstall();
            } else {
                Toast.makeText(SelectActivity.this, "应用缺少必要存储权限！请打开所需要的权限。", Toast.LENGTH_LONG).show();
            }
        }
        // Only a successful clone closes this screen; a cancelled one leaves the list open for
        // another pick.
        if(Activity.RESULT_OK==resultCode && REQUEST_CODE_CLONE==requestCode){
            Toast.makeText(this,"隐身导入成功~",Toast.LENGTH_LONG).show();
            finish();
        }
    }

    private String[] getNeedPermissions() {
        // READ_EXTERNAL_STORAGE exists only from Jelly Bean on, so older versions ask for write
        // access alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        } else {
            return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
    }

    @Override
    public int initLayout() {
        return R.layout.activity_select;
    }

}
