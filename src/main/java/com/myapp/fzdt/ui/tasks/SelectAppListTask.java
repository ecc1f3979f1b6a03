/*
 * Lists the non-system packages from DownloadUtil.getAllApps, leaving out this app's own package.
 * Each package is paired with a sort letter taken from its label, and the list is sorted with
 * LettersComparator. onPostExecute first dismisses the loading dialog, then passes the sorted list
 * to the listener on the main thread.
 */
package com.myapp.fzdt.ui.tasks;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.myapp.fzdt.azlist.AZItemEntity;
import com.myapp.fzdt.azlist.LettersComparator;
import com.myapp.fzdt.ui.dialogs.LoadingDialog;
import com.myapp.fzdt.utils.DownloadUtil;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the user-installed apps except this one, A–Z by the first letter of the label.
 */
public class SelectAppListTask extends AsyncTask<Void, Void, List<AZItemEntity<PackageInfo>>> {
    private Context mContext;
    private IAppListTaskListener mListener;

    public SelectAppListTask(Context context, IAppListTaskListener listener) {
        mContext = context;
        mListener = listener;
    }

    @Override
    protected List<AZItemEntity<PackageInfo>> doInBackground(Void... voids) {
        PackageManager pm = mContext.getPackageManager();
        List<AZItemEntity<PackageInfo>> result = new ArrayList<>();
        for (PackageInfo info : DownloadUtil.getAllApps(mContext)) {
            // Leaves this app out, so it cannot be picked from its own list.
            if (!mContext.getPackageName().equals(info.packageName)) {
                // The visible label, not the package name, decides the sort letter.
                String label = info.applicationInfo.loadLabel(pm).toString();
                result.add(new AZItemEntity<>(info, getSortLetter(label)));
            }
        }
        Collections.sort(result, new LettersComparator());
        return result;
    }

    /**
     * The upper-case first letter: Latin as it is, Chinese through its pinyin, anything else "#".
     */
    private static String getSortLetter(String label) {
        // An empty label would make charAt(0) throw, so it goes straight to the "#" group.
        if (label.isEmpty()) {
            return "#";
        }
        char first = label.charAt(0);
        // pinyin4j returns null for characters that are not Chinese, so Latin letters and digits
        // keep their own character. For a Chinese character the first reading, such as "wei1" for
        // 微, supplies its first letter.
        String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(first);
        if (pinyin != null && pinyin.length > 0) {
            first = pinyin[0].charAt(0);
        }
        first = Character.toUpperCase(first);
        // Worked cases: "微信" gives 'w', then "W"; "Zed" gives "Z"; "123go" starts with '1', which
        // lies outside A–Z and so gives "#". Accented letters also upper-case to characters
        // outside A–Z and end up in "#".
        return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
    }

    @Override
    protected void onPostExecute(List<AZItemEntity<PackageInfo>> result) {
        // The dialog is dismissed before the listener runs, so the listener sees the list with the
        // loading dialog already closed.
        LoadingDialog.dismissLoadingDialog();
        mListener.getAppList(result);
    }

    public interface IAppListTaskListener {
        void getAppList(List<AZItemEntity<PackageInfo>> result);
    }
}
