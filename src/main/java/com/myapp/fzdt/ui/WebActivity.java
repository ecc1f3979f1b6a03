/*
 * Hosts a WebView that loads the URL and title placed in the extras by getWebIntent, with
 * JavaScript and DOM storage on. As the IWebStatusListener for MyWebViewClient and
 * MyWebChromeClient, it acts only on progress and file-chooser callbacks. A page's file request is
 * held in uploadFile or uploadFiles. Storage access is then sought in a way that depends on the
 * SDK level, and an image picker opens with request code 0x1001. onActivityResult hands the picked
 * Uri, or null, to the held callback and clears it. The back key and the toolbar arrow step back
 * through web history before closing, and downloads go to an outside ACTION_VIEW handler.
 */
package com.myapp.fzdt.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.huantansheng.easyphotos.utils.permission.PermissionUtil;
import com.myapp.fzdt.web.IWebStatusListener;
import com.myapp.fzdt.web.MyWebChromeClient;
import com.myapp.fzdt.web.MyWebViewClient;
import com.zsl.hider.R;

public class WebActivity extends BaseActivity implements IWebStatusListener {

    /**
     * Pending single-file callback from the page; it is answered through onReceiveValue and then
     * set to null, so a later result cannot reach a request that is already done.
     */
    private ValueCallback<Uri> uploadFile;
    /**
     * Pending multi-file callback; it is handled the same way as uploadFile but always receives an
     * array.
     */
    private ValueCallback<Uri[]> uploadFiles;

    private WebView webView;
    private ProgressBar progressBar;
    /**
     * Request code for the all-files access settings screen; the image picker uses 0x1001 instead.
     */
    private final int REQUEST_CODE_PERMISSION = 2001;

    @Override
    public int initLayout() {
        return R.layout.activity_web;
    }

    @Override
    public void initView() {
        webView = getView(R.id.web);
        progressBar = getView(R.id.pb);

        // The title comes from the "WEB_TITLE" extra set by getWebIntent.
        mTxTitle.setText(getIntent().getStringExtra("WEB_TITLE"));

        mTxLeftMenu.setVisibility(View.VISIBLE);
        // "关闭" always closes the activity, unlike the navigation arrow, which first steps back
        // through the page history.
        mTxLeftMenu.setText("关闭");
        mTxLeftMenu.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mTxLeftMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                }else{
                    finish();
                }
            }
        });
    }

    @Override
    public void initData() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setUseWideViewPort(true);//设置此属性，可任意比例缩放。大视图模式
        settings.setLoadWithOverviewMode(true);//和setUseWideViewPort(true)一起解决网页自适应问题
        // This activity is passed to both clients as their listener, which routes their events to
        // the callbacks below.
        webView.setWebViewClient(new MyWebViewClient(this));
        webView.setWebChromeClient(new MyWebChromeClient(this));

        loadWeb();
    }

    private void loadWeb(){
        // The URL comes from the "WEB_URL" extra.
        webView.loadUrl(getIntent().getStringExtra("WEB_URL"));

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // A download is handed to any app that can view the URL; if none exists, the
                // exception is logged and nothing else happens.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                Uri uri = Uri.parse(url);
                intent.setData(uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onWebNeedLogin(WebView view, String url) {

    }

    @Override
    public void loading(String url) {

    }

    @Override
    public void loadSuccess() {

    }

    @Override
    public void receiverError(int errorCode) {

    }

    @Override
    public void receiverTitle(String title) {

    }

    @Override
    public void progressChange(int newProgress) {
        // Progress 100 hides the bar; any other value, for example 40, shows it and sets it to 40.
        if (newProgress == 100) {
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(newProgress);
        }
    }

    @Override
    public void doGotoUrl(String url) {

    }

    @Override
    public void getHtmlSource(String htmlSource) {

    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadFile) {
        // The callback is stored before the permission flow starts, because the answer arrives
        // later in onActivityResult.
        this.uploadFile = uploadFile;
        openFileChooseProcess();
    }

    @Override
    public void openFilesChooser(ValueCallback<Uri[]> uploadFiles) {
        this.uploadFiles = uploadFiles;
        openFileChooseProcess();
    }

    private void openFileChooseProcess() {
        // Android R and above need all-files access, granted on a settings screen. M to Q use
        // runtime permissions, and older versions go straight to the picker.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                openFileChoose();
            } else {
                Intent permission = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                startActivityForResult(permission, REQUEST_CODE_PERMISSION);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // If access is not already there, the explanation dialog is shown; it is dismissed in
            // onRequestPermissionsResult.
            if (PermissionUtil.checkAndRequestPermissionsInActivity(this, getNeedPermissions())) {
                openFileChoose();
            } else {
                showPermissionDialog("需要您授权“存储”权限，以便上传文件");
            }
        }else{
            openFileChoose();
        }
    }

    private void openFileChoose() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Choose"), 0x1001);
    }


    /**
     * 监听返回按键，为 WebView 返回上一页
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            // Returning true consumes the back key, so the base class never sees it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Closes the dialog opened in openFileChooseProcess before the outcome is handled.
        dismissPermissionDialog();
        PermissionUtil.onPermissionResult(this, permissions, grantResults, new PermissionUtil.PermissionCallBack() {
            @Override
            public void onSuccess() {
                // Permission granted: the picker opens and the pending callback is answered from
                // its result.
                openFileChoose();
            }

            @Override
            public void onShouldShow() {
                Toast.makeText(WebActivity.this, "请前往权限管理开启相册相关权限", Toast.LENGTH_LONG).show();
                // The page's pending file request gets nothing, as from a cancelled chooser.
                onActivityResult(0x1001, RESULT_CANCELED, null);
            }

            @Override
            public void onFailed() {
                Toast.makeText(WebActivity.this, "请前往权限管理开启相册相关权限", Toast.LENGTH_LONG).show();
                // Sending a cancelled 0x1001 result releases the pending callback with null.
                onActivityResult(0x1001, RESULT_CANCELED, null);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The all-files access screen reports a cancelled result even when access was granted, so
        // its reply is read from the access itself.
        if (resultCode == RESULT_OK || requestCode == REQUEST_CODE_PERMISSION) {
            // The permission screen is only launched on R and above, so this branch checks
            // all-files access again on those versions.
            if (requestCode == REQUEST_CODE_PERMISSION) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (Environment.isExternalStorageManager()) {
                        openFileChoose();
                    } else {
                        Toast.makeText(WebActivity.this, "请前往权限管理开启相册相关权限", Toast.LENGTH_LONG).show();
                        // Without access, the pending request is closed through the cancelled path
                        // below with a null result.
                        onActivityResult(0x1001, RESULT_CANCELED, null);
                    }
                }
            } else if (requestCode == 0x1001) {
                if (uploadFile != null) {
                    // In this branch 0x1001 only arrives with RESULT_OK, so the Uri is null only
                    // when data is null.
                    Uri uri = data != null && resultCode == Activity.RESULT_OK ? data.getData() : null;
                    uploadFile.onReceiveValue(uri);
                    uploadFile = null;
                }
                if (uploadFiles != null) {
                    Uri uri = data != null && resultCode == Activity.RESULT_OK ? data.getData() : null;
                    // A null data intent gives the page a one-element array that holds null.
                    uploadFiles.onReceiveValue(new Uri[]{uri});
                    uploadFiles = null;
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (uploadFile != null) {
                uploadFile.onReceiveValue(null);
                uploadFile = null;
            }
            if (uploadFiles != null) {
                uploadFiles.onReceiveValue(null);
                uploadFiles = null;
            }
        }
    }

    private String[] getNeedPermissions() {
        String[] neededPermission;
        // On M and above, both write and read storage permissions are requested; the older branch
        // applies only below JELLY_BEAN.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            neededPermission = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,};
        } else {
            neededPermission = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
            };
        }
        return neededPermission;
    }

    /**
     * Builds the launch intent; the "WEB_URL" and "WEB_TITLE" keys must match the ones read in
     * initView and loadWeb.
     */
    public static Intent getWebIntent(Context context, String webUrl, String webTitle) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("WEB_URL", webUrl);
        intent.putExtra("WEB_TITLE", webTitle);

        return intent;
    }
}
