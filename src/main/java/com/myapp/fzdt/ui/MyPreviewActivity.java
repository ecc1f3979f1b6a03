/*
 * Receives a photo list and a start index through the intent built by start and copies the photos
 * into mPhotos. They are shown in a horizontal RecyclerView that snaps one page at a time. Each
 * page is a full-size ImageView created in code and filled on bind by the library's image engine
 * from the photo's uri. The start index is applied only when it falls inside the list.
 */
package com.myapp.fzdt.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.huantansheng.easyphotos.setting.Setting;
import com.zsl.hider.R;

import java.util.ArrayList;

/**
 * Shows photos full-screen, one page each, swiping horizontally between them. Pictures are loaded
 * through the picker library's Setting.imageEngine, which the caller must have set.
 */
public class MyPreviewActivity extends BaseActivity {
    /**
     * Extra keys shared by start and initData; both must use the same names.
     */
    private static final String EXTRA_PHOTOS = "EXTRA_PHOTOS";
    private static final String EXTRA_INDEX = "EXTRA_INDEX";

    private RecyclerView mRvList;
    private final ArrayList<Photo> mPhotos = new ArrayList<>();

    public static void start(Activity activity, ArrayList<Photo> photos, int index) {
        Intent intent = new Intent(activity, MyPreviewActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_PHOTOS, photos);
        intent.putExtra(EXTRA_INDEX, index);
        activity.startActivity(intent);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_preview;
    }

    @Override
    public void initView() {
        mRvList = getView(R.id.rvList);
        mRvList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Snaps to one whole photo after each swipe, like a pager.
        new PagerSnapHelper().attachToRecyclerView(mRvList);
    }

    @Override
    public void initData() {
        // A missing extra leaves the list empty, which gives a blank pager rather than a crash.
        ArrayList<Photo> photos = getIntent().getParcelableArrayListExtra(EXTRA_PHOTOS);
        if (photos != null)
            mPhotos.addAll(photos);
        mRvList.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ImageView imageView = new ImageView(parent.getContext());
                // MATCH_PARENT in both directions makes each item a full page, which the snap
                // helper pages by.
                imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                return new RecyclerView.ViewHolder(imageView) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // Runs on every rebind of a recycled view, so loading is left to the engine each
                // time a page comes on screen.
                Setting.imageEngine.loadPhoto(MyPreviewActivity.this, mPhotos.get(position).uri, (ImageView) holder.itemView);
            }

            @Override
            public int getItemCount() {
                return mPhotos.size();
            }
        });
        // The scroll comes after the adapter is set so the position exists. For example, index 3
        // with two photos is ignored and the first photo shows.
        int index = getIntent().getIntExtra(EXTRA_INDEX, 0);
        if (index >= 0 && index < mPhotos.size())
            mRvList.scrollToPosition(index);
    }
}
