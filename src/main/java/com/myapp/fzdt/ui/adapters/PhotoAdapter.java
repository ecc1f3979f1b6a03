/*
 * Shows a list of Photo items as thumbnails that GlideEngine loads from each item's uri, and marks
 * videos with a play overlay. onCreateViewHolder records the Context used for loading, and
 * addAllData swaps in a new list in place of the old one.
 */
package com.myapp.fzdt.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.myapp.fzdt.utils.GlideEngine;
import com.zsl.hider.R;

import java.util.List;

public class PhotoAdapter extends BaseQuickAdapter<Photo, QuickViewHolder> {
    private Context context;
    private int deviceWidth = 0;
    private int deviceHeight = 0;

    /**
     * The old row range is announced as removed before the new items are added; this step is
     * skipped when the current list is null or empty.
     */
    public void addAllData(List<Photo> beanList) {
        if (getItems() != null && !getItems().isEmpty()) {
            int removed = getItems().size();
            getItems().clear();
            notifyItemRangeRemoved(0, removed);
        }
        addAll(beanList);
    }

    @Override
    protected void onBindViewHolder(@NonNull QuickViewHolder quickViewHolder, int position, @Nullable Photo photo) {
        // With clicks disabled, the image does not consume taps, so they reach the item view.
        quickViewHolder.getView(R.id.iv_pic).setClickable(false);
        // The overlay is shown only when type is exactly "video". Any other value, including null,
        // sets GONE, so the overlay takes no space.
        quickViewHolder.getView(R.id.iv_play)
                .setVisibility(
                       "video".equals(photo.type) ?  View.VISIBLE : View.GONE
                );
        GlideEngine.getInstance().loadPhoto(context, photo.uri, quickViewHolder.getView(R.id.iv_pic));
    }

    @NonNull
    @Override
    protected QuickViewHolder onCreateViewHolder(@NonNull Context context, @NonNull ViewGroup viewGroup, int i) {
        this.context = context;
        deviceWidth = context.getResources().getDisplayMetrics().widthPixels;
        deviceHeight = context.getResources().getDisplayMetrics().heightPixels;
        return new QuickViewHolder(R.layout.item_photo, viewGroup);
    }
}
