/*
 * Shows album folders as a list of tiles, each with the album name and a cover image. The cover is
 * the first image file found in the album's directory; when there is none, the tile falls back to
 * a recycle drawable or a generic album drawable. addAllData replaces the whole list.
 * onCreateViewHolder stores the Context that onBindViewHolder later hands to GlideEngine, so
 * loading a cover needs at least one holder to have been created.
 */
package com.myapp.fzdt.ui.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.myapp.fzdt.beans.AlbumBean;
import com.myapp.fzdt.utils.GlideEngine;
import com.zsl.hider.R;

import java.io.File;
import java.util.List;

public class AlbumAdapter extends BaseQuickAdapter<AlbumBean, QuickViewHolder> {
    private Context context;
    private int deviceWidth = 0;
    private int deviceHeight = 0;

    public AlbumAdapter(   ) {

    }


    /**
     * Old rows are reported as removed before addAll appends the new ones, so the RecyclerView
     * sees a removal and then an insertion instead of stale positions. When the current list is
     * null or empty, the removal step is skipped.
     */
    public void addAllData(List<AlbumBean> beanList) {
        if (getItems() != null && !getItems().isEmpty()) {
            int removed = getItems().size();
            getItems().clear();
            notifyItemRangeRemoved(0, removed);
        }
        addAll(beanList);
    }

    /**
     * Walks the directory listing in the order listFiles returns it and stops at the first entry
     * that checkIsImageFile accepts. It returns null when listFiles returns null, for example for
     * a missing path or a non-directory, and also when the folder holds no matching file.
     */
    private Uri getFirstPhotoUri(String path) {
        File fList[] = new File(path).listFiles();
        if (fList == null) {
            return null;
        }
        for (int i = 0; i < fList.length; i++) {
            if (checkIsImageFile(fList[i].getPath())) {
                return Uri.fromFile(fList[i]);
            }
        }
        return null;
    }

    /**
     * Only the end of the whole path is tested, and each listed spelling must match exactly, so
     * "a.jpg" passes and "a.Jpg" fails. No dot is required, so a name ending in "xjpg" also
     * counts.
     */
    private boolean checkIsImageFile(String fName) {
        boolean isImageFile = false;
        if (fName.endsWith("jpg") || fName.endsWith("JPG")
                || fName.endsWith("png") || fName.endsWith("PNG")
                || fName.endsWith("jpeg") || fName.endsWith("JPEG")
                || fName.endsWith("bmp") || fName.endsWith("BMP")
        ) {
            isImageFile = true;
        }
        return isImageFile;
    }

    @Override
    protected void onBindViewHolder(@NonNull QuickViewHolder quickViewHolder, int position, @Nullable AlbumBean albumBean) {
        quickViewHolder.getView(R.id.iv_pic).setClickable(false);
        ((TextView) quickViewHolder.getView(R.id.tx_album_name)).setText(albumBean.name);

        // The directory is listed again on every bind.
        Uri firstUri = getFirstPhotoUri(albumBean.path);
        if (null != firstUri) {
            GlideEngine.getInstance().loadPhoto(context, firstUri, quickViewHolder.getView(R.id.iv_pic));
        } else {
            // When no cover is found, an album whose name equals this literal gets the recycle
            // drawable and every other album gets the generic album drawable.
            if ("回收站".equals(albumBean.name)) {
                ((ImageView) quickViewHolder.getView(R.id.iv_pic)).setImageResource(R.drawable.ic_recycle);
            } else {
                ((ImageView) quickViewHolder.getView(R.id.iv_pic)).setImageResource(R.drawable.ic_album);
            }
        }
    }

    @NonNull
    @Override
    protected QuickViewHolder onCreateViewHolder(@NonNull Context context, @NonNull ViewGroup viewGroup, int i) {
        // Keeps the inflating Context for the GlideEngine calls in onBindViewHolder.
        this.context = context;
        deviceWidth = context.getResources().getDisplayMetrics().widthPixels;
        deviceHeight = context.getResources().getDisplayMetrics().heightPixels;
        return new QuickViewHolder(R.layout.item_album, viewGroup);
    }
}
