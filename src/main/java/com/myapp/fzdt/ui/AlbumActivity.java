/*
 * Lists every subfolder of the hidden root folder as an album in a two-column grid, and lets the
 * user add an album, open one, or long-press to delete it. Each change on disk is followed by a
 * rescan of the root with getFilesAllName. fileToAlbumBean turns those folders into AlbumBean
 * items, which are handed to the adapter. Deleting moves each photo into the recycle-bin folder
 * before the folders are removed. Returning from an album with RESULT_OK triggers the same rescan.
 */
package com.myapp.fzdt.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter4.BaseQuickAdapter;
import com.myapp.fzdt.axmledit.path.PathContants;
import com.myapp.fzdt.axmledit.utils.FileUtils;
import com.myapp.fzdt.beans.AlbumBean;
import com.myapp.fzdt.ui.adapters.AlbumAdapter;
import com.myapp.fzdt.ui.dialogs.AppDialog;
import com.myapp.fzdt.ui.dialogs.CreateAlbumDialog;
import com.zsl.hider.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册列表Activity
 */
public class AlbumActivity extends BaseActivity {

    private RecyclerView rvList;
    private AlbumAdapter mAdapter;

    @Override
    public int initLayout() {
        return R.layout.activity_album;
    }

    @Override
    public void initView() {
        mTxTitle.setText("相册");
        setmToolBar(R.drawable.ic_arrow_back_white_24dp);
        rvList = getView(R.id.rvList);
        mTxRightMenu.setText("添加");
        mTxRightMenu.setVisibility(View.VISIBLE);
        mTxRightMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateAlbumDialog.showDialog(AlbumActivity.this, "新建相册", new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        String newAlbumName = dialog.getInputEditText().getText().toString();
                        // The typed name becomes a folder directly under the hidden root; if a
                        // folder of that name already exists, a toast is shown instead.
                        File newAlbumFile = new File(PathContants.HIDER_DIR + File.separator + newAlbumName);
                        if (!newAlbumFile.exists()) {
                            newAlbumFile.mkdirs();
                            // The list is rebuilt from disk rather than patched, so it shows the
                            // folders now present.
                            mAdapter.addAllData(fileToAlbumBean(getFilesAllName(PathContants.HIDER_DIR)));
                            mAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(AlbumActivity.this, "相册已存在，换个名字试试", Toast.LENGTH_SHORT).show();
                        }
                    }
                });


            }
        });
    }

    @Override
    public void initData() {
        // Both folders are created up front, so the first scan and later moves into the recycle
        // bin have somewhere to go.
        String hiderPath = PathContants.HIDER_DIR;
        File hiderDir = new File(hiderPath);
        File hiderRecyclerDir = new File(PathContants.HIDER_RECYCLER_DIR);
        if (!hiderDir.exists()) {
            hiderDir.mkdirs();
        }
        if (!hiderRecyclerDir.exists()) {
            hiderRecyclerDir.mkdirs();
        }
        initAdapter();
        mAdapter.addAllData(fileToAlbumBean(getFilesAllName(hiderPath)));
        mAdapter.notifyDataSetChanged();

    }

    private void initAdapter() {
        mAdapter = new AlbumAdapter();
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rvList.setLayoutManager(layoutManager);
        rvList.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<AlbumBean>() {
            @Override
            public void onClick(@NonNull BaseQuickAdapter<AlbumBean, ?> baseQuickAdapter, @NonNull View view, int i) {
                // Request code 1001 is matched in onActivityResult to rescan albums when the photo
                // screen returns RESULT_OK.
                startActivityForResult(PhotosActivity.getPhotosIntent(AlbumActivity.this, mAdapter.getItem(i)), 1001);
            }
        });
        mAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener<AlbumBean>() {
            @Override
            public boolean onLongClick(@NonNull BaseQuickAdapter<AlbumBean, ?> baseQuickAdapter, @NonNull View view, int i) {
                final AlbumBean albumBean = mAdapter.getItem(i);
                // The recycle-bin album cannot be deleted; returning false leaves the long press
                // unconsumed.
                if ("回收站".equals(albumBean.name)) {
                    return false;
                }
                AppDialog.showDelAlbumDlg(AlbumActivity.this, albumBean.name + "?\n【删除后的相片会暂存回收站中】", new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Photos are moved to the recycle bin and folders removed before the
                        // rescan, so the deleted album drops out of the list.
                        delAlbum(new File(albumBean.path));
                        mAdapter.addAllData(fileToAlbumBean(getFilesAllName(PathContants.HIDER_DIR)));
                        mAdapter.notifyDataSetChanged();
                    }
                });


                return true;
            }
        });
    }

    /**
     * 该目录下所有文件夹
     */
    private List<File> getFilesAllName(String path) {
        File file = new File(path);
        // A missing or unreadable folder, whose listFiles is null, gives no albums.
        File[] files = file.listFiles();

        List<File> s = new ArrayList<File>();
        if (files == null)
            return s;
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                s.add(files[i]);
            }
        }
        return s;
    }

    /**
     * Each folder keeps its name, full path and last-modified time; the order follows listFiles,
     * which guarantees none.
     */
    private List<AlbumBean> fileToAlbumBean(List<File> files) {
        List<AlbumBean> list = new ArrayList<>();
        for (File file : files) {
            list.add(new AlbumBean(file.getName(), file.getPath(), file.lastModified()));
        }
        return list;
    }

    /**
     * Walks the tree depth first: files are copied into the recycle bin and deleted, then each
     * folder is deleted once its contents are handled.
     */
    private void delAlbum(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {//处理文件夹
            File files[] = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                delAlbum(files[i]);
            }
            // File.delete fails on a folder that still holds anything, so a folder stays if any
            // file inside it could not be moved.
            file.delete();
        } else {
            if (file.exists()) {
                try {
                    // The recycle bin is flat: a photo whose name is taken there gets a free
                    // "name(n)" instead of overwriting the earlier one.
                    FileUtils.copyFile(file, FileUtils.unusedFile(new File(PathContants.HIDER_RECYCLER_DIR + File.separator + file.getName())));
                    // The original is removed only after the copy succeeded; on IOException it
                    // stays in place.
                    file.delete();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other results, such as a back press that gives RESULT_CANCELED, leave the list as it
        // was.
        if (1001 == requestCode && RESULT_OK == resultCode) {
            mAdapter.addAllData(fileToAlbumBean(getFilesAllName(PathContants.HIDER_DIR)));
            mAdapter.notifyDataSetChanged();
        }
    }

}
