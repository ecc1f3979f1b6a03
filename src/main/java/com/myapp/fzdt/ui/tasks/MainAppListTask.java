/*
 * Builds the list for the main grid on a background thread. It reads every row of the
 * installed-apps table and sorts them with InstalledBean's own ordering. Each row becomes an
 * AppBean marked isApp, with its icon decoded from the saved file path. Five fixed AppBean entries
 * marked not isApp are then added from drawable resources, so table rows always come before them.
 * onPostExecute passes the finished list to the listener on the main thread.
 */
package com.myapp.fzdt.ui.tasks;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.myapp.fzdt.beans.AppBean;
import com.myapp.fzdt.database.InstalledBean;
import com.myapp.fzdt.database.helper.DBHelper;
import com.zsl.hider.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds the main grid: the hidden apps from the table, then the fixed entries.
 */
public class MainAppListTask extends AsyncTask<Void, Void, List<AppBean>> {
    private Context mContext;
    private IAppListTaskListener mListener;

    public MainAppListTask(Context context, IAppListTaskListener listener) {
        mContext = context;
        mListener = listener;
    }

    @Override
    protected List<AppBean> doInBackground(Void... voids) {
        List<InstalledBean> beans = DBHelper.getInstance().getTableInstalledHelper().searchHistoryData();
        // Collections.sort is stable, so rows whose compareTo returns 0 keep the order the query
        // returned them in; two beans with the same time but different names compare as 0.
        Collections.sort(beans);
        List<AppBean> result = new ArrayList<>();
        for (InstalledBean bean : beans) {
            AppBean app = new AppBean();
            app.name = bean.get_name();
            app.pkgName = bean.get_pkgName();
            // createFromPath returns null when the file cannot be read or decoded, so a missing
            // icon file leaves icon null rather than failing the task.
            app.icon = Drawable.createFromPath(bean.get_iconPath());
            app.isApp = true;
            app.pwd = bean.get_pwd();
            app.mode = bean.get_typeLoad();
            app.firstInstallTime = bean.get_time();
            result.add(app);
        }
        // For fixed entries pkgName holds a marker string, not a package; isApp false is what
        // separates them from table rows.
        result.add(fixedItem("ITEM_ADD", "添加应用", R.drawable.ic_item_add));
        result.add(fixedItem("ITEM_HIDE", "图标伪装", R.drawable.ic_item_hide));
        result.add(fixedItem("ITEM_DEEP", "深度隐藏", R.drawable.ic_item_deep));
        result.add(fixedItem("ITEM_PIC", "隐私相册", R.drawable.ic_item_pic));
        result.add(fixedItem("ITEM_FAQS", "常见问题", R.drawable.ic_item_faqs));
        return result;
    }

    private AppBean fixedItem(String pkgName, String name, int iconId) {
        AppBean app = new AppBean();
        app.pkgName = pkgName;
        app.name = name;
        // getDrawable with a Theme argument needs API 21 or later; a null theme loads the resource
        // without theme attributes.
        app.icon = mContext.getResources().getDrawable(iconId, null);
        app.isApp = false;
        return app;
    }

    @Override
    protected void onPostExecute(List<AppBean> appBeans) {
        // Runs on the main thread, so the listener may touch views directly.
        mListener.getAppList(appBeans);
    }

    public interface IAppListTaskListener {
        void getAppList(List<AppBean> appBeans);
    }
}
