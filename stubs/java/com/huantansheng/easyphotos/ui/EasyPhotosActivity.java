/*
 * Stand-in for the EasyPhotos picker library (com.huantansheng.easyphotos), which no registry
 * serves. The picker screen: a list of the media found on external storage, one CheckBox per file
 * (its text is the file name), a "已选 n/max" label and a "完成" button, all built in code.
 */
package com.huantansheng.easyphotos.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.AlbumModel;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.huantansheng.easyphotos.setting.Setting;

import java.util.ArrayList;

public class EasyPhotosActivity extends Activity {
    /** Ids of the views built in onCreate, for tests. */
    public static final int ID_COUNT = 0x0ea5e001;
    public static final int ID_LIST = 0x0ea5e002;
    public static final int ID_DONE = 0x0ea5e003;

    /** Callback of the session being shown; used once, then cleared. */
    private static SelectCallback sCallback;

    private final ArrayList<Photo> mPhotos = new ArrayList<>();
    private final ArrayList<Photo> mSelected = new ArrayList<>();
    private TextView mTvCount;
    private boolean mDone = false;

    /** Keeps the callback and opens the picker. The options are read from Setting. */
    public static void start(Activity activity, SelectCallback callback) {
        sCallback = callback;
        activity.startActivity(new Intent(activity, EasyPhotosActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The scan runs on the main thread, so the list is complete as soon as the screen shows.
        AlbumModel.getInstance().query();
        mPhotos.addAll(AlbumModel.getInstance().photos);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        mTvCount = new TextView(this);
        mTvCount.setId(ID_COUNT);
        mTvCount.setPadding(24, 24, 24, 24);
        root.addView(mTvCount, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ListView listView = new ListView(this);
        listView.setId(ID_LIST);
        listView.setAdapter(new PhotoListAdapter());
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        Button btnDone = new Button(this);
        btnDone.setId(ID_DONE);
        btnDone.setText("完成");
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
        root.addView(btnDone, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        updateCount();
    }

    private void updateCount() {
        mTvCount.setText("已选 " + mSelected.size() + "/" + Setting.count);
    }

    /** Ticks or unticks one file; a tick past Setting.count is refused. */
    private void toggle(CheckBox checkBox, Photo photo) {
        if (mSelected.contains(photo)) {
            mSelected.remove(photo);
        } else if (mSelected.size() >= Setting.count) {
            Toast.makeText(this, "最多只能选择" + Setting.count + "个", Toast.LENGTH_SHORT).show();
        } else {
            mSelected.add(photo);
        }
        checkBox.setChecked(mSelected.contains(photo));
        updateCount();
    }

    private void done() {
        mDone = true;
        SelectCallback callback = sCallback;
        sCallback = null;
        if (callback != null)
            callback.onResult(new ArrayList<>(mSelected), false);
        finish();
    }

    /** Back always closes the picker, even when it is the root of its task. */
    @Override
    public void onBackPressed() {
        finish();
    }

    /** Any way out without "完成" reports onCancel. */
    @Override
    public void finish() {
        cancelIfNotDone();
        super.finish();
    }

    /** Covers finishing done by the system without a call to finish(). */
    @Override
    protected void onDestroy() {
        if (isFinishing())
            cancelIfNotDone();
        super.onDestroy();
    }

    private void cancelIfNotDone() {
        if (mDone)
            return;
        mDone = true;
        SelectCallback callback = sCallback;
        sCallback = null;
        if (callback != null)
            callback.onCancel();
    }

    private class PhotoListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mPhotos.size();
        }

        @Override
        public Photo getItem(int position) {
            return mPhotos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final CheckBox checkBox = convertView instanceof CheckBox ? (CheckBox) convertView : new CheckBox(EasyPhotosActivity.this);
            final Photo photo = getItem(position);
            checkBox.setPadding(24, 24, 24, 24);
            checkBox.setText(photo.name);
            checkBox.setChecked(mSelected.contains(photo));
            // A click listener rather than a checked-change one, so reusing a row does not toggle.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(checkBox, photo);
                }
            });
            return checkBox;
        }
    }
}
