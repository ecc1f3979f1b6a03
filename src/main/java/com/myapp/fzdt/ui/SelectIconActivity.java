/*
 * Lets the user pick an app whose icon is wanted. It lists the PackageInfo entries from
 * DownloadUtil.getAllApps followed by those from getSysApps, and returns the tapped entry to the
 * caller as "EXTRA_INFO" with RESULT_OK, then closes.
 */
package com.myapp.fzdt.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.myapp.fzdt.App;
import com.myapp.fzdt.ui.adapters.IconAdapter;
import com.myapp.fzdt.utils.DownloadUtil;
import com.zsl.hider.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：选择一个应用图标
 */
public class SelectIconActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private IconAdapter iconAdapter;

    @Override
    public int initLayout() {
        return R.layout.activity_select_icon;
    }

    @Override
    public void initView() {
        mTxTitle.setText("选择图标");
        recyclerView = getView(R.id.rvList);
        setmToolBar(R.drawable.ic_arrow_back_white_24dp);
    }

    @Override
    public void initData() {
        iconAdapter = new IconAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(iconAdapter);
        // The list is built on the calling thread before the click listener is attached.
        iconAdapter.addAllData(getAppList());
        iconAdapter.notifyDataSetChanged();
        iconAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<PackageInfo>() {
            @Override
            public void onClick(BaseQuickAdapter<PackageInfo, ?> baseQuickAdapter, View view, int i) {
                PackageInfo info = iconAdapter.getItem(i);
                Intent intent = new Intent()
                        .putExtra("EXTRA_INFO", info);
                // Leaving with back instead of a tap gives the caller the default canceled result
                // with no data.
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    private List<PackageInfo> getAppList() {
        List<PackageInfo> result = new ArrayList<>();
        // Entries from getAllApps come first, then getSysApps. Duplicates between the two lists
        // are not removed.
        result.addAll(DownloadUtil.getAllApps(App.sContext));
        result.addAll(DownloadUtil.getSysApps(App.sContext));
        return result;
    }
}
