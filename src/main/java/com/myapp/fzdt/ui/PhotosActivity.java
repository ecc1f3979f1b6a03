/*
 * Shows the image and video files of one folder in a three-column staggered grid, and lets the
 * user preview them, delete them with a long press, or import more through a picker. The folder
 * starts as PathContants.HIDER_DIR and is replaced by the path of an AlbumBean passed under
 * "EXTRA_ALBUM". The same mDesPath is then used for listing, deleting and importing. Each refresh
 * scans the folder again with getFilesAllName and turns each file into a Photo with
 * fileToPhotoBean. Import runs only after the camera permission check passes, either at once or
 * from onRequestPermissionsResult.
 */
package com.myapp.fzdt.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter4.BaseQuickAdapter;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.AlbumModel;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.huantansheng.easyphotos.setting.Setting;
import com.huantansheng.easyphotos.utils.permission.PermissionUtil;
import com.myapp.fzdt.axmledit.path.PathContants;
import com.myapp.fzdt.axmledit.utils.FileUtils;
import com.myapp.fzdt.beans.AlbumBean;
import com.myapp.fzdt.ui.adapters.PhotoAdapter;
import com.myapp.fzdt.ui.dialogs.AppDialog;
import com.myapp.fzdt.utils.FileUtil;
import com.myapp.fzdt.utils.GlideEngine;
import com.zsl.hider.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PhotosActivity extends BaseActivity {

    private RecyclerView rvList;
    /**
     * Folder whose media is listed. It is also the target of imports, and it decides whether
     * deleted files are first copied to the recycle folder.
     */
    private String mDesPath = PathContants.HIDER_DIR;
    private PhotoAdapter mAdapter;

    @Override
    public void initView() {
        mTxTitle.setText("隐私相册");
        setmToolBar(R.drawable.ic_arrow_back_white_24dp);
        rvList = getView(R.id.rvList);
        mTxRightMenu.setText("添加");
        mTxRightMenu.setVisibility(View.VISIBLE);
        mTxRightMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Import never opens directly; it always goes through the permission check first.
                checkAndRequestPermission();
            }
        });
    }

    @Override
    public void initData() {
        // Without the extra, the default folder stays in use. For the album named "回收站" the add
        // menu is hidden, so nothing can be imported into the recycle folder from here.
        if (getIntent() != null && getIntent().hasExtra("EXTRA_ALBUM")) {
            AlbumBean album = (AlbumBean) getIntent().getSerializableExtra("EXTRA_ALBUM");
            mTxTitle.setText(album.name);
            mDesPath = album.path;
            mTxRightMenu.setVisibility("回收站".equals(album.name) ? View.GONE : View.VISIBLE);
        }
        initAdapter();
        // The grid is filled from what is on disk now, so copies and deletions done elsewhere show
        // up.
        mAdapter.addAllData(fileToPhotoBean(getFilesAllName(mDesPath)));
        mAdapter.notifyDataSetChanged();
    }

    private void initAdapter() {
        mAdapter = new PhotoAdapter();
        StaggeredGridLayoutManager sgl = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        rvList.setLayoutManager(sgl);
        rvList.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<Photo>() {
            @Override
            public void onClick(@NonNull BaseQuickAdapter<Photo, ?> baseQuickAdapter, @NonNull View view, int i) {
                // The preview depends on the picker library's static image engine and album model.
                // A Glide engine is assigned when none is set, and AlbumModel.getInstance is
                // called when its instance is null, so the preview also works if the picker has
                // not been opened yet.
                if (Setting.imageEngine == null)
                    Setting.imageEngine = GlideEngine.getInstance();
                if (AlbumModel.instance == null)
                    AlbumModel.getInstance();
                // The adapter's items are cast to ArrayList and passed together with the tapped
                // position.
                MyPreviewActivity.start(PhotosActivity.this, (ArrayList<Photo>) baseQuickAdapter.getItems(), i);
            }
        });

        mAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener<Photo>() {
            @Override
            public boolean onLongClick(@NonNull BaseQuickAdapter<Photo, ?> baseQuickAdapter, @NonNull View view, int i) {
                final Photo photo = mAdapter.getItem(i);
                // Inside the recycle folder only the name is shown, because delPhoto makes no copy
                // there and the delete is final. Elsewhere the message adds that the photo will go
                // to the recycle bin.
                String desMsg = PathContants.HIDER_RECYCLER_DIR.equals(mDesPath) ? photo.name : photo.name + "?\n【删除后的相片会暂存回收站中】";
                AppDialog.showDelAlbumDlg(PhotosActivity.this, desMsg, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Runs only when the dialog's confirm callback fires. The folder is
                        // rescanned after the delete so the removed item drops out of the list.
                        delPhoto(new File(photo.path));
                        mAdapter.addAllData(fileToPhotoBean(getFilesAllName(mDesPath)));
                        mAdapter.notifyDataSetChanged();
                    }
                });
                // Returning true consumes the long press.
                return true;
            }
        });
    }

    /**
     * Collects the direct children of path whose names end in an image or video suffix, in the
     * order listFiles returns them. A missing or unreadable folder makes listFiles return null,
     * which gives an empty list.
     */
    private List<File> getFilesAllName(String path) {
        File file = new File(path);
        File[] files = file.listFiles();
        List<File> photos = new ArrayList<>();
        if (files == null)
            return photos;
        for (int i = 0; i < files.length; i++) {
            if (checkIsImageFile(files[i].getPath())) {
                photos.add(files[i]);
            } else if (checkIsVideoFile(files[i].getPath())) {
                photos.add(files[i]);
            }
        }
        return photos;
    }

    private boolean checkIsImageFile(String fName) {
        boolean isImageFile = false;
        // Lowercasing first makes upper-case names match too, for example "IMG_1.JPG" matches
        // "jpg".
        fName = fName.toLowerCase();
        if (fName.endsWith("jpg") || fName.endsWith("png") || fName.endsWith("jpeg")
                || fName.endsWith("bmp")) {
            isImageFile = true;
        } else {
            isImageFile = false;
        }
        return isImageFile;
    }

    private boolean checkIsVideoFile(String fName) {
        boolean isImageFile = false;
        // Same suffix test as checkIsImageFile, with a separate set of suffixes; its result also
        // sets the "video" type in fileToPhotoBean.
        fName = fName.toLowerCase();
        if (fName.endsWith("mp4") || fName.endsWith("mp3") || fName.endsWith("avi")
                || fName.endsWith("mov") || fName.endsWith("wmv") || fName.endsWith("flv")
                || fName.endsWith("mkv")) {
            isImageFile = true;
        } else {
            isImageFile = false;
        }
        return isImageFile;
    }

    /**
     * Returns the duration metadata in milliseconds. Any exception, such as a file with no
     * duration (an image) or a null value that makes parseLong throw, leaves the result at 0. The
     * retriever is released in finally on every path.
     */
    private long getVideoDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        long duration = 0;
        try {
            // For a null path no data source is set, so the read below fails and the result stays
            // 0.
            if (path != null) {
                retriever.setDataSource(path);
            }
            duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return duration;
    }

    private List<Photo> fileToPhotoBean(List<File> files) {
        List<Photo> photos = new ArrayList<>();
        for (File f :
                files) {
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(this, "com.zsl.hider.imagePicker.provider", f);
            } else {
                uri = Uri.fromFile(f);
            }
            // The type is "video" only when the name has a video suffix; images get an empty type.
            // A duration is read for every file, and for images it falls back to 0.
            Photo photo = new Photo(f.getName(), uri, f.getPath(), (f.lastModified() * 1000), 0, 0, 0, f.length(), getVideoDuration(f.getPath()), checkIsVideoFile(f.getName()) ? "video" : "");
            photos.add(photo);
        }
        return photos;
    }

    /**
     * Deletes a file, or a folder with all its contents recursively. Outside the recycle folder,
     * each file is first copied there under the same name, or a free "name(n)" when that is taken.
     * If the copy throws, the original is kept.
     */
    private void delPhoto(final File file) {
        // A null or missing file is ignored, so deleting twice does nothing.
        if (file == null || !file.exists())
            return;
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                //把文件夹下的所有文件都遍历删除，
                delPhoto(files[i]);//递归
            }
            // The folder is deleted only after its children, because File.delete fails on a
            // non-empty directory.
            file.delete();//如要保留文件夹，只删除文件，请注释这行
        } else if (file.exists()) {
            try {
                // Inside the recycle folder no copy is made, so the file is removed for good.
                if (!PathContants.HIDER_RECYCLER_DIR.equals(mDesPath))
                    FileUtils.copyFile(file, FileUtils.unusedFile(new File(PathContants.HIDER_RECYCLER_DIR + File.separator + file.getName())));
                file.delete();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int initLayout() {
        return R.layout.activity_photos;
    }

    /**
     * Opens the picker for up to 9 photos or videos. Each picked file is copied into the current
     * folder (under a free "name(n)" when its name is taken) and then its original is deleted, so
     * the media is moved rather than duplicated.
     */
    private void inputPhotos() {
        // Uses the same FileProvider authority as fileToPhotoBean, allows videos and turns off the
        // puzzle menu.
        EasyPhotos.createAlbum(this, true, false, GlideEngine.getInstance())
                .setCount(9)
                .setVideo(true)
                .setPuzzleMenu(false)
                .setFileProviderAuthority("com.zsl.hider.imagePicker.provider")
                .start(new SelectCallback() {
                    @Override
                    public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
                        // Nothing happens when nothing was picked.
                        if (photos == null || photos.isEmpty())
                            return;
                        for (Photo p :
                                photos) {
                            try {
                                File file = new File(p.path);
                                // If one file fails, the error is logged and the loop goes on. The
                                // failed file's original stays where it was.
                                FileUtils.copyFile(file, FileUtils.unusedFile(new File(mDesPath + File.separator + p.name)));
                                FileUtil.delFile(file);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // Rescans once, after all picked files have been moved.
                        mAdapter.addAllData(fileToPhotoBean(getFilesAllName(mDesPath)));
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCancel() {
                    }
                });

    }

    @Override
    public void finish() {
        // The caller always gets RESULT_OK, including after a plain back press with no changes.
        setResult(RESULT_OK);
        super.finish();
    }

    /**
     * initData reads the album back under the same "EXTRA_ALBUM" key with getSerializableExtra.
     */
    public static Intent getPhotosIntent(Context context, AlbumBean bean) {
        Intent intent = new Intent(context, PhotosActivity.class);
        intent.putExtra("EXTRA_ALBUM", bean);
        return intent;
    }

    private void checkAndRequestPermission() {
        // If the check returns true, the picker opens at once. Otherwise a dialog explaining the
        // camera need is shown, and import waits for onRequestPermissionsResult.
        if (PermissionUtil.checkAndRequestPermissionsInActivity(this, getNeedPermissions())) {
            inputPhotos();
        } else {
            showPermissionDialog("需要您授权“相机”权限，以便导入照片");
        }
    }

    private String[] getNeedPermissions() {
        return new String[]{Manifest.permission.CAMERA};
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The explanation dialog from checkAndRequestPermission is closed whatever the outcome.
        dismissPermissionDialog();
        // On success the picker opens. Both other outcomes show the same toast asking the user to
        // enable the camera permission in settings.
        PermissionUtil.onPermissionResult(this, permissions, grantResults, new PermissionUtil.PermissionCallBack() {
            @Override
            public void onSuccess() {
                inputPhotos();
            }

            @Override
            public void onShouldShow() {
                Toast.makeText(PhotosActivity.this, "应用缺少必要相机权限！请在设置页中打开。", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailed() {
                Toast.makeText(PhotosActivity.this, "应用缺少必要相机权限！请在设置页中打开。", Toast.LENGTH_LONG).show();
            }
        });
    }
}
