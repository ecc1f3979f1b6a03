/*
 * Runs the home screen: a three-column grid of entries loaded by MainAppListTask on every resume.
 * Entries whose package name is a sentinel such as ITEM_HIDE or ITEM_PIC open built-in features,
 * while real app entries launch through a separate "com.plugin" package, which is installed from a
 * bundled archive when it is absent. Long-pressing an app entry opens a SelectUtil popup whose
 * open and del callbacks return to this activity. Startup loads ads and registers a screen
 * listener, and album access goes through a storage-permission flow that depends on the Android
 * version.
 */
package com.myapp.fzdt.ui;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter4.BaseQuickAdapter;
import com.huantansheng.easyphotos.utils.permission.PermissionUtil;
import com.myapp.fzdt.App;
import com.myapp.fzdt.ad.LoadAdManager;
import com.myapp.fzdt.axmledit.ApkEditor;
import com.myapp.fzdt.axmledit.path.PathContants;
import com.myapp.fzdt.beans.AppBean;
import com.myapp.fzdt.database.InstalledBean;
import com.myapp.fzdt.database.helper.DBHelper;
import com.myapp.fzdt.recervers.ScreenListener;
import com.myapp.fzdt.ui.adapters.VirtualAdapter;
import com.myapp.fzdt.ui.dialogs.AppDialog;
import com.myapp.fzdt.ui.dialogs.GuideDialog;
import com.myapp.fzdt.ui.dialogs.HideDialog;
import com.myapp.fzdt.ui.dialogs.IRMoreListener;
import com.myapp.fzdt.ui.dialogs.RMoreWindow;
import com.myapp.fzdt.ui.tasks.MainAppListTask;
import com.myapp.fzdt.utils.AppUtil;
import com.myapp.fzdt.utils.ChannelShowUtil;
import com.myapp.fzdt.utils.DownloadUtil;
import com.myapp.fzdt.utils.PreferencesUtil;
import com.myapp.fzdt.utils.SelectUtil;
import com.myapp.fzdt.utils.ZipUtil;
import com.zsl.hider.R;

import java.util.List;

public class MainActivity extends BaseActivity implements
		SelectUtil.IPopupListener, View.OnClickListener {
	// RecyclerView列表
	private RecyclerView rvList;
	private VirtualAdapter mAdapter;// 主界面列表适配器
	/**
	 * Container for the top feed ad; onResume empties and hides it when the channel shows no ads.
	 */
	private FrameLayout mFlTop;
	/**
	 * Hidden in initView but still wired to onClick, which opens RMoreWindow when it is tapped.
	 */
	private ImageView mIvRight;
	/**
	 * Static flag shared by all instances; initData sets it to true on every run.
	 */
	public static boolean sIsFirstLaunch;
	// 广告相关设置
	private boolean mIsAdLoad;

	/**
	 * Created in initData and ended in onDestroy, so onDestroy relies on initData having run
	 * first.
	 */
	private ScreenListener screenListener;

	private TextView mTopTip;
	//申请管理所有文件权限
	private final int REQUEST_CODE_PERMISSION = 2001;

	@Override
	public int initLayout() {
		return R.layout.activity_main;
	}

	/**
	 * Wires the views: the navigation icon opens AboutUsActivity, and both the right menu and
	 * txCreate route through onClick.
	 */
	@Override
	public void initView() {
		mFlTop = getView(R.id.flTop);
		rvList = getView(R.id.rvList);
		mTopTip = getView(R.id.tx_main_tip);
		mIvRight = getView(R.id.ivRightMenu);
		mIvRight.setVisibility(View.GONE);
		mIvRight.setOnClickListener(this);
		mToolbar.setNavigationIcon(R.drawable.ic_nav);
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, AboutUsActivity.class));
			}
		});
		getView(R.id.txCreate).setOnClickListener(this);
	}

	@Override
	public void initData() {
		// 初始化RecyclerView
		initAdapter();
		sIsFirstLaunch = true;
		ChannelShowUtil.reqHideAppParams();
		loadRewardAD();
		// The full-screen ad load is guarded by mIsAdLoad, so repeated calls on the same instance
		// request it only once.
		loadFullScreenAD();
		//开始监听屏幕事件
		screenListener = new ScreenListener(this);
		screenListener.begin(new ScreenListener.ScreenStateListener() {
			@Override
			public void onScreenOn() {

			}

			@Override
			public void onScreenOff() {
				boolean isExit = (boolean) PreferencesUtil.getInstance().getObjFromSp("CACHE", "CACHE_SWITCH_EXIT", false);
				boolean isHide = (boolean) PreferencesUtil.getInstance().getObjFromSp("CACHE", "CACHE_SWITCH_HIDE", false);
				// Only the exit switch acts here: when it is set, turning the screen off opens
				// CalculateActivity with CLEAR_TOP and finishes this activity.
				if (isExit) {
					Intent intent = new Intent(MainActivity.this, CalculateActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}
			}

			@Override
			public void onUserPresent() {

			}
		});
	}

	/**
	 * The adapter is attached before any data arrives; loadAppList fills it later through the task
	 * callback.
	 */
	private void initAdapter() {
		mAdapter = new VirtualAdapter();
		// 配置列表布局
		StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(3,
				StaggeredGridLayoutManager.VERTICAL);
		rvList.setLayoutManager(manager);
		rvList.setAdapter(mAdapter);
		mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<AppBean>() {
			@Override
			public void onClick(@NonNull BaseQuickAdapter<AppBean, ?> baseQuickAdapter, @NonNull View view, int i) {
				AppBean appBean = mAdapter.getItem(i);
				//隐藏
				if ("ITEM_HIDE".equals(appBean.pkgName)) {
					PackageManager pm = App.getInstance().getPackageManager();
					// A DISABLED state for LogoActivity counts as the icon already being hidden,
					// so the dialog offers to restore it via AppUtil.setPrimitiveIcon. Any other
					// state, including DEFAULT, shows HideDialog, which leads to SetPwdActivity.
					int status = pm.getComponentEnabledSetting(new ComponentName(App.sContext,
							"com.myapp.fzdt.ui.LogoActivity"));
					// 图标已被隐藏时提示停用
					if (PackageManager.COMPONENT_ENABLED_STATE_DISABLED == status) {
						AppDialog.showExitYsDlg(MainActivity.this, new MaterialDialog.SingleButtonCallback() {
							@Override
							public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
								AppUtil.setPrimitiveIcon();
								Toast.makeText(MainActivity.this, "已停用~", Toast.LENGTH_LONG).show();
							}
						});
					} else {
						new HideDialog(MainActivity.this, () -> {
							startActivity(new Intent(MainActivity.this, SetPwdActivity.class));
						}).show();
					}
				} else if ("ITEM_DEEP".equals(appBean.pkgName)) { //深度隐藏
					startActivity(new Intent(MainActivity.this, DeepHideActivity.class));
				} else if ("ITEM_FAQS".equals(appBean.pkgName)) {//常见问题
					startActivity(WebActivity.getWebIntent(MainActivity.this,
							"https://support.qq.com/products/YOUR_PRODUCT_ID/faqs-more/",
							"常见问题"));
				} else if ("ITEM_PIC".equals(appBean.pkgName)) { // 图片
					checkAndRequestPermission();
				} else if ("ITEM_ADD".equals(appBean.pkgName)) { // 添加
					create();
				} else if (appBean.isApp) { // APP
					//判断插件存不存在
					if (DownloadUtil.getInstance().isApkExist("com.plugin")) {
						Intent intent = new Intent();
						intent.putExtra("EXTRA_PKGNAME", appBean.pkgName);
						intent.putExtra("EXTRA_PWD", appBean.pwd);
						intent.putExtra("EXTRA_TYPELOAD", appBean.mode);
						intent.setComponent(new ComponentName(
								"com.plugin", "com.myapp.test.home.LogoActivity"));
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					} else {
						// 安装插件
						AppDialog.showInstallDlg(MainActivity.this, new MaterialDialog.SingleButtonCallback() {
							@Override
							public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
								ZipUtil.extractZipFromRaw(R.raw.source, PathContants.LOCAL_PATH);
								ApkEditor.installPluginApk();
							}
						});
					}
				}
			}
		});

		// Only app entries open the popup, but the method returns true for every entry, so a long
		// press never also fires the click listener.
		mAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener<AppBean>() {
			@Override
			public boolean onLongClick(BaseQuickAdapter<AppBean, ?> baseQuickAdapter, View view, int position) {
				AppBean app = mAdapter.getItem(position);
				if (app.isApp) {
					SelectUtil.popupWindow(MainActivity.this, view, app, MainActivity.this);
				}
				return true;
			}
		});
	}
	//检查存储权限
	private void checkAndRequestPermission(){
		// On R and above the check is all-files access, and the settings screen's answer comes
		// back in onActivityResult. On M through Q runtime permissions are requested, and below M
		// the album opens directly.
		if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.R) {
			if (Environment.isExternalStorageManager()){
				startActivity(new Intent(this, AlbumActivity.class));
			}else {
				Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
				startActivityForResult(intent,REQUEST_CODE_PERMISSION);
			}
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // If any permission is missing, PermissionUtil requests it and the outcome arrives in
            // onRequestPermissionsResult; the dialog shown here is dismissed there.
            if (PermissionUtil.checkAndRequestPermissionsInActivity(this, getNeedPermissions())) {
                //权限已经都通过了，可以将程序继续打开了
                startActivity(new Intent(MainActivity.this, AlbumActivity.class));
            } else {
                //有权限没有通过，需要申请
                showPermissionDialog("需要您授权“存储”权限，以便新建隐私相册");
            }
        } else {
            //系统低于6.0直接执行
            startActivity(new Intent(MainActivity.this, AlbumActivity.class));
        }
	}

	/**
	 * 重写onRequestPermissionsResult方法
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// requestCode is not checked, so every permission result in this activity either opens
		// AlbumActivity or shows the missing-permission toast.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		//如果需要进入设置界面的Dialog显示着，不管是否授权成功都要dismiss。
		dismissPermissionDialog();
		PermissionUtil.onPermissionResult(this, permissions, grantResults, new PermissionUtil.PermissionCallBack() {
			@Override
			public void onSuccess() {
				//所需权限全部允许
				startActivity(new Intent(MainActivity.this, AlbumActivity.class));
			}

			@Override
			public void onShouldShow() {
				//有权限没有被允许
				Toast.makeText(MainActivity.this, "应用缺少必要存储权限！请打开所需要的权限。", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onFailed() {
				Toast.makeText(MainActivity.this, "应用缺少必要存储权限！请打开所需要的权限。", Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// The list is reloaded on each resume, so entries added in SelectActivity appear when the
		// user returns.
		loadAppList();
		// 渠道不展示广告时隐藏广告位
		if (!ChannelShowUtil.isChannelShow(true)) {
			mFlTop.removeAllViews();
			mFlTop.setVisibility(View.GONE);
			getView(R.id.rl_main_tip).setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the screen listener and destroys the feed ad if one exists; the full-screen ad
		// reference is cleared rather than destroyed.
		screenListener.end();
		if (LoadAdManager.getInstance().getFlowAD().mTTFlowAd != null) {
			LoadAdManager.getInstance().getFlowAD().mTTFlowAd.destroy();
		}
		if (LoadAdManager.getInstance().getFullScreenAD().ttFullVideoAd != null){
			LoadAdManager.getInstance().getFullScreenAD().ttFullVideoAd = null;
		}
	}

	@Override
	public void onClick(View v) {
		// The right menu's show and hide callbacks are empty; only delAd, feedback and share act.
		int id = v.getId();
		if (id == R.id.ivRightMenu) {
			RMoreWindow.popupWindow(this, v, new IRMoreListener() {
				@Override
				public void show() {
				}
				@Override
				public void hide() {
				}
				@Override
				public void delAd() {
					new GuideDialog(MainActivity.this).show();
				}
				@Override
				public void feedback() {
					startActivity(WebActivity.getWebIntent(MainActivity.this,
							"https://support.qq.com/product/YOUR_PRODUCT_ID?d-wx-push=1", "吐个槽"));
				}
				@Override
				public void share() {
					Intent shareIntent = new Intent();
					shareIntent.setAction(Intent.ACTION_SEND);
					shareIntent.setType("text/plain");
					shareIntent.putExtra(Intent.EXTRA_SUBJECT, "分享");
					shareIntent.putExtra(Intent.EXTRA_TEXT,
							"我正在使用【大圣隐身】APP，觉得真不错，推荐给你哦~");
					shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(Intent.createChooser(shareIntent, "推荐好友"));
				}
			});
		} else if (id == R.id.txCreate) {
			create();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here and never reaches the default handler, so leaving the activity
		// always goes through exitApp's double-press check.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitApp();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	//管理所有文件返回
	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the all-files request is handled, and only on R and above, the sole versions on
		// which checkAndRequestPermission sends this code.
		if (REQUEST_CODE_PERMISSION == requestCode){
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
				if (Environment.isExternalStorageManager()){
					//去另外一个界面
					startActivity(new Intent(this,AlbumActivity.class));
				}else {
					//你还是没有给我授权
					Toast.makeText(this, "应用缺少必要存储权限！请打开所需要的权限。", Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	/**
	 * Mirrors the app-entry branch of the item click listener: it launches through the plugin when
	 * present and otherwise offers installation.
	 */
	@Override
	public void open(AppBean appBean) {
		//判断插件存不存在
		if (DownloadUtil.getInstance().isApkExist("com.plugin")) {
			Intent intent = new Intent();
			intent.putExtra("EXTRA_PKGNAME", appBean.pkgName);
			intent.putExtra("EXTRA_PWD", appBean.pwd);
			intent.putExtra("EXTRA_TYPELOAD", appBean.mode);
			intent.setComponent(new ComponentName(
					"com.plugin", "com.myapp.test.home.LogoActivity"));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else {
			// 安装插件
			AppDialog.showInstallDlg(MainActivity.this, new MaterialDialog.SingleButtonCallback() {
				@Override
				public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
					ZipUtil.extractZipFromRaw(R.raw.source, PathContants.LOCAL_PATH);
					ApkEditor.installPluginApk();
				}
			});
		}
	}

	@Override
	public void del(AppBean appBean) {
		InstalledBean info = new InstalledBean();
		info.set_pkgName(appBean.pkgName);
		DBHelper.getInstance().getTableInstalledHelper().delPackageInfo(info);
		loadAppList();
	}

	@Override
	public void over(AppBean appBean) {

	}

	/**
	 * Consent to read the installed-app list is kept in CACHE_LIST_INSTALLED, so the explanation
	 * dialog appears only until the user confirms it once.
	 */
	private void create() {
		boolean agreed = (boolean) PreferencesUtil.getInstance().getObjFromSp("CACHE", "CACHE_LIST_INSTALLED", false);
		// 已同意读取应用列表
		if (agreed) {
			startActivity(new Intent(this, SelectActivity.class));
		} else {// 展开权限介绍说明框
			AppDialog.showListPermissionDlg(this, new MaterialDialog.SingleButtonCallback() {
				@Override
				public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
					// 回调点击
					PreferencesUtil.getInstance().saveObjToSp("CACHE", "CACHE_LIST_INSTALLED", true);
					startActivity(new Intent(MainActivity.this, SelectActivity.class));
				}
			});
		}
	}

	// 获取列表数据
	private void loadAppList() {
		// The task delivers the list through the callback, which makes the RecyclerView visible
		// and refreshes the adapter.
		new MainAppListTask(this, new MainAppListTask.IAppListTaskListener() {
			@Override
			public void getAppList(List<AppBean> appBeans) {
				rvList.setVisibility(View.VISIBLE);
				mAdapter.addAllData(appBeans);
				mAdapter.notifyDataSetChanged();
			}
		}).execute();
	}

	// 加载激励视频广告
	private void loadRewardAD() {
		boolean isChannelShow = ChannelShowUtil.isChannelShow(true);
		if (isChannelShow) {
			LoadAdManager.getInstance().getRewardAD().loadRewardAd(MainActivity.this);
		}
	}

	// 加载全屏广告
	private void loadFullScreenAD() {
		// The flag is set before the load starts, so a later call is skipped even if this load
		// does not succeed.
		if (mIsAdLoad) {
			return;
		}
		boolean isChannelShow = ChannelShowUtil.isChannelShow(true);
		if (isChannelShow) {
			mIsAdLoad = true;
			// delayTime is ignored; once the full-screen ad flow finishes, the channel is checked
			// again before a feed ad is fetched into mFlTop.
			LoadAdManager.getInstance().getFullScreenAD().loadFullScreenAd(this, LoadAdManager.getInstance().getTTFullScreen(), new LoadAdManager.OnSplashListener() {
				@Override
				public void toMainPage(long delayTime) {
					// 配置广告展示
					boolean isShow = ChannelShowUtil.isChannelShow(true);
					if (isShow) {
						//初始化信息流广告
						LoadAdManager.getInstance().getFlowAD().fetchTTMainFlowAd(MainActivity.this,
								mFlTop, LoadAdManager.getInstance().getTTMainTopFlow(), 200f, new LoadAdManager.OnFlowADListener() {
									@Override
									public void show() {
										// The tip row shows alongside the feed ad only when
										// CACHE_DEL_AD_DLG_PARAM_NET is true, and it hides when
										// the ad closes.
										boolean isShow = (boolean) PreferencesUtil.getInstance().getObjFromSp("CACHE", "CACHE_DEL_AD_DLG_PARAM_NET", false);
										getView(R.id.rl_main_tip).setVisibility(isShow ? View.VISIBLE : View.GONE);
									}

									@Override
									public void close() {
										getView(R.id.rl_main_tip).setVisibility(View.GONE);
									}
								});
					}
				}
			});
		}
	}

	// 判断是否退出应用
	private long mExitTime = 0;
	/**
	 * Double-press window in milliseconds for exitApp.
	 */
	private long mSpaceTime = 2000;

	private void exitApp() {
		// mExitTime starts at 0, so the first press always shows the toast. Example: a press at
		// t=10000 stores 10000, and a second press at 11500 (gap 1500 ≤ 2000) finishes and exits
		// the process. A second press at 12500 (gap 2500) shows the toast again and resets the
		// time.
		if ((System.currentTimeMillis() - mExitTime) > mSpaceTime) {
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			mExitTime = System.currentTimeMillis();
		} else {
			finish();
			System.exit(0);
		}
	}

	/**
	 * Called only from the M-and-above branch, so in practice the JELLY_BEAN check is always true
	 * and both storage permissions are returned.
	 */
	private String[] getNeedPermissions() {
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
			return new String[]{
					Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.READ_EXTERNAL_STORAGE
			};
		}else {
			return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
		}
	}
}
