/*
 * Shows AppBean entries in the item_virtual grid. An entry with an icon becomes a visible app
 * tile; an entry without an icon becomes a blank slot with all four child views hidden. A tile
 * shows a hiding badge when HideHelperActivity reports that package's launcher icon as hidden. Its
 * select view records an analytics event labelled with the app name, and addAllData replaces the
 * whole list.
 */
package com.myapp.fzdt.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.myapp.fzdt.beans.AppBean;
import com.myapp.fzdt.ui.HideHelperActivity;
import com.myapp.fzdt.utils.UmEventHelper;
import com.myapp.fzdt.views.AutoMarqueeTextView;
import com.zsl.hider.R;

import java.util.List;

public class VirtualAdapter extends BaseQuickAdapter<AppBean, QuickViewHolder> {
    private Context context;

    /**
     * Removes and announces the old rows first, then appends beanList; a null or empty current
     * list skips the removal.
     */
    public void addAllData(List<AppBean> beanList) {
        if (getItems() != null && !getItems().isEmpty()) {
            int removed = getItems().size();
            getItems().clear();
            notifyItemRangeRemoved(0, removed);
        }
        addAll(beanList);
    }


    @Override
    protected void onBindViewHolder(@NonNull QuickViewHolder helper, int position, @Nullable AppBean item) {
        helper.getView(R.id.virtual_iv_icon).setClickable(false);
        // Both branches set the visibility of every view explicitly because holders are recycled.
        // Without this, a view hidden for a blank slot would stay hidden when the holder is reused
        // for a tile.
        if (item.icon != null) {
            helper.getView(R.id.iv_select).setVisibility(View.GONE);
            helper.getView(R.id.virtual_iv_icon).setVisibility(View.VISIBLE);
            helper.getView(R.id.virtyal_tx_name).setVisibility(View.VISIBLE);

            // The badge is recomputed on every bind, so a change in hidden state shows only once
            // the row is bound again.
            helper.getView( R.id.rl_hiddening)
                    .setVisibility( HideHelperActivity.isLaunIconHidden(item.pkgName)
                    ? View.VISIBLE
                    : View.GONE);


            ((ImageView)helper.getView(R.id.virtual_iv_icon)).setImageDrawable( item.icon);
            ((AutoMarqueeTextView)helper.getView(R.id.virtyal_tx_name)).setText(item.name);

            // Sends a VIRTUAL_CLICK event whose label is a fixed prefix followed by item.name.
            helper.getView(R.id.iv_select).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UmEventHelper.umengEvent(UmEventHelper.VIRTUAL_CLICK, "更多_" + item.name);
                }
            });
        } else {

            helper.getView(R.id.iv_select).setVisibility(View.GONE);
            helper.getView(R.id.virtual_iv_icon).setVisibility(View.GONE);
            helper.getView(R.id.virtyal_tx_name).setVisibility(View.GONE);
            helper.getView(R.id.rl_hiddening).setVisibility(View.GONE);

        }


    }

    @NonNull
    @Override
    protected QuickViewHolder onCreateViewHolder(@NonNull Context context, @NonNull ViewGroup viewGroup, int i) {
        // Stores the inflating Context; no bind step here reads it.
        this.context = context;
        return new QuickViewHolder(R.layout.item_virtual, viewGroup);
    }
}
