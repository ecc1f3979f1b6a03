/*
 * Fills an A-Z indexed list with installed packages. AZBaseAdapter holds the entries, each
 * wrapping a PackageInfo. Every row shows the app's label and icon, loaded through the
 * PackageManager taken from the constructor's Context. A tap passes that row's PackageInfo to the
 * listener set with setmOnItemClickListener. addAllData swaps the backing list, and showItem
 * resets each bound row to a visible 60dp height.
 */
package com.myapp.fzdt.ui.adapters;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.myapp.fzdt.App;
import com.myapp.fzdt.azlist.AZBaseAdapter;
import com.myapp.fzdt.azlist.AZItemEntity;
import com.myapp.fzdt.utils.DisplayUtil;
import com.zsl.hider.R;

import java.util.List;

public class AppAdapter extends AZBaseAdapter<PackageInfo, AppAdapter.ItemHolder> {


    private Context mContext;
    private PackageManager pm;

    public AppAdapter(List<AZItemEntity<PackageInfo>> dataList, Context c) {
        super(dataList);
        mContext = c;
        pm = c.getPackageManager();
    }


    /**
     * Receives the tapped row view together with the PackageInfo bound to that row.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, PackageInfo data);

    }

    /**
     * Stays null until it is set; until then taps do nothing.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public void setmOnItemClickListener(OnRecyclerViewItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }


    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View itemView = layoutInflater.inflate(R.layout.item_app, parent, false);
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, final int position) {
        // Label and icon are loaded from applicationInfo again on every bind.
        final PackageInfo info = mDataList.get(position).getValue();
        showItem(holder.rootView);
        holder. txName.setText(info.applicationInfo.loadLabel(pm).toString());
        holder.imageView.setImageDrawable(info.applicationInfo.loadIcon(pm));


        // A new listener is attached on each bind and captures that bind's info, so a recycled
        // holder reports the package it currently shows.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v,info);
                }
            }
        });

    }

    /**
     * Looks up the row's views once per inflated item, so binds don't repeat the findViewById
     * calls.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {

        RelativeLayout rootView;
        TextView txName,txAdd;
        ImageView imageView;

        ItemHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.rootView);
            imageView = itemView.findViewById(R.id.app_iv_icon);
            txName = itemView.findViewById(R.id.app_tx_name);
            txAdd = itemView.findViewById(R.id.txAdd);

        }
    }



    /**
     * Clears the current list in place before passing the new one to setDataList. A null or empty
     * current list is left untouched.
     */
    public void addAllData(List<AZItemEntity<PackageInfo>> data) {

        if (getDataList() != null && !getDataList().isEmpty()) {
            getDataList().clear();
        }
        setDataList(data);
    }

    /**
     * Sets the row height to 60dp, converted to pixels by DisplayUtil with the application
     * context. The layout params are rewritten and the view made visible only when the height
     * differs, so rows already at that height skip the extra layout request.
     */
    private void showItem(View rootView) {

        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) rootView.getLayoutParams();
        int minHeight =DisplayUtil.dip2px(App.sContext, 60f);
        if (layoutParams.height != minHeight) {
            layoutParams.height = minHeight;
            rootView.setVisibility(View.VISIBLE);
            rootView.setLayoutParams(layoutParams);
        }
    }
}
