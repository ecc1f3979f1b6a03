/*
 * Binds installed packages to the item_app layout, showing each package's icon and label. Both are
 * resolved through the PackageManager taken from the constructor's Context, and addAllData
 * replaces every row with a new list.
 */
package com.myapp.fzdt.ui.adapters;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.zsl.hider.R;

import java.util.List;

public class IconAdapter extends BaseQuickAdapter<PackageInfo, QuickViewHolder> {
    private Context context;
    private PackageManager pm;

    public IconAdapter(Context c) {
        context = c;
        pm = context.getPackageManager();
    }

    /**
     * Reports the old rows as removed before addAll inserts the new ones; when the current list is
     * null or empty, nothing is removed.
     */
    public void addAllData(List<PackageInfo> beanList) {
        if (getItems() != null && !getItems().isEmpty()) {
            int removed = getItems().size();
            getItems().clear();
            notifyItemRangeRemoved(0, removed);
        }
        addAll(beanList);
    }


    @Override
    protected void onBindViewHolder(QuickViewHolder quickViewHolder, int i, PackageInfo info) {
        ImageView imageView = quickViewHolder.getView(R.id.app_iv_icon);
        imageView.setImageDrawable(info.applicationInfo.loadIcon(pm));
        TextView txName = quickViewHolder.getView(R.id.app_tx_name);
        txName.setText(info.applicationInfo.loadLabel(pm));
    }

    @Override
    protected QuickViewHolder onCreateViewHolder(Context context, ViewGroup viewGroup, int i) {
        // Overwrites the constructor's Context with the inflating one, while pm stays bound to the
        // constructor's Context.
        this.context = context;
        return new QuickViewHolder(R.layout.item_app, viewGroup);
    }
}
