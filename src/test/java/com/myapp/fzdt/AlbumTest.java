/*
 * Tests the hidden albums against real folders: the album list, creating and deleting albums, the
 * per-album photo list, importing through the picker, the recycle bin, preview paging and name
 * collisions. Before each test the album root is wiped, and external storage is pointed at its
 * parent folder, so the app reads and writes the same files the test prepares and inspects. The
 * helpers read rows back through the RecyclerView's adapter and bound views, idling the main
 * looper first so pending updates land.
 */
package com.myapp.fzdt;

import static android.Manifest.permission.CAMERA;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.*;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.chad.library.adapter4.BaseQuickAdapter;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;
import com.myapp.fzdt.axmledit.path.PathContants;
import com.myapp.fzdt.beans.AlbumBean;
import com.myapp.fzdt.beans.AppBean;
import com.myapp.fzdt.ui.adapters.*;
import com.myapp.fzdt.ui.*;
import com.zsl.hider.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.*;
import java.util.function.Consumer;

public class AlbumTest extends TestBase {
    /**
     * hider is the album root; bin is the recycle-bin folder inside it.
     */
    private File hider, bin;

    @Before
    public void storage() {
        hider = new File(PathContants.HIDER_DIR);
        bin = new File(PathContants.HIDER_RECYCLER_DIR);
        rm(hider);
        // Only the parent is created, so the app itself must create the root and the recycle bin.
        hider.getParentFile().mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(hider.getParentFile().toPath());
    }

    /**
     * Deletes depth first; listFiles returns null for a plain file or a missing path, so those are
     * deleted directly.
     */
    private static void rm(File f) {
        File[] c = f.listFiles();
        if (c != null) for (File x : c) rm(x);
        f.delete();
    }

    /**
     * Creates the folder if needed and writes a one-byte file, enough for it to be listed and
     * moved.
     */
    private static File put(File dir, String name) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream o = new FileOutputStream(f)) { o.write(1); }
        return f;
    }

    private static RecyclerView rv(Activity a) {
        return a.findViewById(R.id.rvList);
    }

    /**
     * Photo items carry their name; any other item is read from the bound row at the same
     * position, so that row must already be laid out.
     */
    private static List<String> names(Activity a) {
        idle();
        List<String> n = new ArrayList<>();
        for (Object o : ((BaseQuickAdapter<?, ?>) rv(a).getAdapter()).getItems())
            n.add(o instanceof Photo ? ((Photo) o).name : ((TextView) row(a, n.size()).findViewById(R.id.tx_album_name)).getText().toString());
        return n;
    }

    /**
     * findViewHolderForAdapterPosition gives null for a position that is not laid out, which fails
     * here with an exception.
     */
    private static View row(Activity a, int i) {
        return rv(a).findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * An unknown name gives index -1, which then fails in row.
     */
    private static View row(Activity a, String name) {
        return row(a, names(a).indexOf(name));
    }

    /**
     * Compares contents without caring about the display order.
     */
    private static Set<String> set(Activity a) {
        return new HashSet<>(names(a));
    }

    /**
     * Gives the drawable resource the album icon was built from, through Robolectric's drawable
     * shadow.
     */
    private static int icon(Activity a, String album) {
        return shadowOf(((ImageView) row(a, album).findViewById(R.id.iv_pic)).getDrawable()).getCreatedFromResId();
    }

    /**
     * The Glide target tag's text contains the loaded source, which the tests match by a file path
     * or URI followed by a comma.
     */
    private static String glide(View v) {
        return v.getTag(R.id.glide_custom_view_target_tag).toString();
    }

    private static void ok() {
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        idle();
    }

    /**
     * The right-hand menu opens a dialog with a text field; the name is typed there and confirmed.
     */
    private static void create(AlbumActivity a, String name) {
        click(a, R.id.tvRightMenu);
        dialog().getInputEditText().setText(name);
        ok();
    }

    /**
     * Checks the intent targets the expected screen before actually starting it.
     */
    private static <T extends Activity> T open(Class<T> cls, Intent i) {
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return start(cls, i);
    }

    /** Ticks the file of that name in the picker that the photos screen opened, and confirms. */
    private static void pick(PhotosActivity photos, String name) {
        // Clicks the first view in the picker list showing the file name, then presses done.
        EasyPhotosActivity picker = open(EasyPhotosActivity.class, nextStarted(photos));
        ArrayList<View> box = new ArrayList<>();
        picker.findViewById(EasyPhotosActivity.ID_LIST).findViewsWithText(box, name, View.FIND_VIEWS_WITH_TEXT);
        box.get(0).performClick();
        click(picker, EasyPhotosActivity.ID_DONE);
    }

    /**
     * The fourth row of the main screen's grid is the album entry.
     */
    private static Intent tapAlbum(MainActivity main) {
        row(main, 3).performClick();
        idle();
        return nextStarted(main);
    }

    @Test
    public void entryNeedsAllFilesAccess() {
        MainActivity main = start(MainActivity.class);
        allFilesAccess(true);
        assertEquals(AlbumActivity.class.getName(), tapAlbum(main).getComponent().getClassName());

        allFilesAccess(false);
        // Without all-files access, tapping the entry asks for the settings screen instead of the
        // albums.
        Intent asked = tapAlbum(main);
        assertEquals(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION, asked.getAction());
        // The result is cancelled both times; whether the albums open depends only on the access
        // held when it comes back.
        shadowOf(main).receiveResult(asked, Activity.RESULT_CANCELED, null);
        assertEquals("应用缺少必要存储权限！请打开所需要的权限。", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(main));

        allFilesAccess(true);
        shadowOf(main).receiveResult(asked, Activity.RESULT_CANCELED, null);
        assertEquals(AlbumActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void albumsListCreateDeleteOpen() throws Exception {
        // Two folders and a loose file: only folders become albums, next to the recycle bin.
        put(new File(hider, "旅行"), "a.jpg");
        new File(hider, "家人").mkdirs();
        put(hider, "loose.jpg");
        AlbumActivity albums = start(AlbumActivity.class);
        assertEquals(Set.of("回收站", "家人", "旅行"), set(albums));
        // An empty album gets the default album icon.
        assertEquals(R.drawable.ic_album, icon(albums, "家人"));
        // A non-empty album loads its first file through Glide.
        assertTrue(glide(row(albums, "旅行").findViewById(R.id.iv_pic)).contains(Uri.fromFile(new File(hider, "旅行/a.jpg")) + ","));

        // A name that already exists is refused with a toast and creates nothing.
        create(albums, "家人");
        assertEquals("相册已存在，换个名字试试", ShadowToast.getTextOfLatestToast());
        create(albums, "朋友");
        assertEquals(Set.of("回收站", "家人", "旅行", "朋友"), set(albums));

        // A long press on an album asks to delete it; confirming moves its files into the recycle
        // bin and drops the album.
        assertTrue(row(albums, "旅行").performLongClick());
        ok();
        assertTrue(new File(bin, "a.jpg").exists());
        assertEquals(Set.of("回收站", "家人", "朋友"), set(albums));

        row(albums, "家人").performClick();
        Intent r = nextStarted(albums);
        PhotosActivity photos = open(PhotosActivity.class, r);
        assertEquals("家人", ((TextView) photos.findViewById(R.id.tvTitle)).getText());
        // The folder is made while the photos screen is open, so only a reload on return can list
        // it.
        new File(hider, "新").mkdirs();
        photos.finish();
        // Returning the photos screen's result code to the album list makes it read the folders
        // again.
        shadowOf(albums).receiveResult(r, shadowOf(photos).getResultCode(), null);
        assertTrue(set(albums).contains("新"));
    }

    @Test
    public void photosListPickDeletePreview() throws Exception {
        File dir = new File(hider, "旅行");
        // Extensions are matched regardless of case: .JPG and .Mp4 are listed and .txt is not.
        put(dir, "a.JPG");
        put(dir, "b.Mp4");
        put(dir, "c.txt");
        // The file to import sits outside the album root, in DCIM.
        File picked = put(new File(hider.getParentFile(), "DCIM"), "p.png");
        AlbumActivity albums = start(AlbumActivity.class);
        row(albums, "旅行").performClick();
        PhotosActivity photos = open(PhotosActivity.class, nextStarted(albums));
        assertEquals(Set.of("a.JPG", "b.Mp4"), set(photos));
        assertEquals(View.GONE, row(photos, "a.JPG").findViewById(R.id.iv_play).getVisibility());
        // Only the video row shows the play icon.
        assertEquals(View.VISIBLE, row(photos, "b.Mp4").findViewById(R.id.iv_play).getVisibility());

        click(photos, R.id.tvRightMenu);
        // The add button first requests the camera permission.
        assertArrayEquals(new String[]{CAMERA}, nextStarted(photos).getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"));
        // Request code 14 with -1, the denied result, shows the camera-permission toast and opens
        // no picker.
        photos.onRequestPermissionsResult(14, new String[]{CAMERA}, new int[]{-1});
        assertEquals("应用缺少必要相机权限！请在设置页中打开。", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(photos));
        shadowOf(App.getInstance()).grantPermissions(CAMERA);
        photos.onRequestPermissionsResult(14, new String[]{CAMERA}, new int[]{0});
        pick(photos, "p.png");
        // Importing moves the file: the original in DCIM is gone and the album lists it.
        assertFalse(picked.exists());
        assertEquals(Set.of("a.JPG", "b.Mp4", "p.png"), set(photos));

        assertTrue(row(photos, "a.JPG").performLongClick());
        // The photo delete dialog names the file and notes that it goes to the recycle bin.
        assertEquals("是否删除 a.JPG?\n【删除后的相片会暂存回收站中】", dialog().getContentView().getText().toString());
        ok();
        assertTrue(new File(bin, "a.JPG").exists());
        assertEquals(Set.of("b.Mp4", "p.png"), set(photos));

        // The names are captured in display order before the preview opens, to match its pages by
        // position.
        List<String> n = names(photos);
        row(photos, 1).performClick();
        MyPreviewActivity preview = open(MyPreviewActivity.class, nextStarted(photos));
        LinearLayoutManager lm = (LinearLayoutManager) rv(preview).getLayoutManager();
        ImageView page = (ImageView) row(preview, 1);
        // Waits up to 50 rounds of 100 ms, five seconds in all, for the page's bitmap to be
        // decoded off the main thread.
        for (int t = 0; t < 50 && page.getDrawable() == null; t++) {
            Thread.sleep(100);
            idle();
        }
        assertTrue(page.getDrawable() instanceof BitmapDrawable);
        assertNotNull(((BitmapDrawable) page.getDrawable()).getBitmap());
        // Runs for position 1, the tapped row, then 0: each time the shown page must be fully
        // visible and load that file, then the list scrolls to the start.
        for (int i = 1; i >= 0; i--) {
            assertEquals(i, lm.findFirstCompletelyVisibleItemPosition());
            assertTrue(glide(row(preview, i)).contains("/" + n.get(i) + ","));
            rv(preview).scrollToPosition(0);
            idle();
        }
    }

    @Test
    public void sameNamesTakeFreeNamesInsteadOfOverwriting() throws Exception {
        put(new File(hider, "旅行"), "a.jpg");
        put(new File(hider, "家人"), "a.jpg");
        File picked = put(new File(hider.getParentFile(), "DCIM"), "a.jpg");
        AlbumActivity albums = start(AlbumActivity.class);
        row(albums, "旅行").performLongClick();
        ok();
        // Deleting the first album leaves exactly one a.jpg in the bin.
        assertEquals(Set.of("a.jpg"), Set.of(bin.list()));

        row(albums, "家人").performClick();
        PhotosActivity photos = open(PhotosActivity.class, nextStarted(albums));
        shadowOf(App.getInstance()).grantPermissions(CAMERA);
        click(photos, R.id.tvRightMenu);
        pick(photos, "a.jpg");
        assertFalse(picked.exists());
        // The imported a.jpg meets an existing a.jpg, so it is stored as a(1).jpg.
        assertEquals(Set.of("a.jpg", "a(1).jpg"), set(photos));

        row(photos, "a.jpg").performLongClick();
        ok();
        assertEquals(Set.of("a(1).jpg"), set(photos));
        row(albums, "家人").performLongClick();
        ok();
        // Worked case: the bin holds a.jpg, so the deleted a.jpg becomes a(1).jpg; the album's
        // a(1).jpg then meets that and becomes a(1)(1).jpg.
        assertEquals(Set.of("a.jpg", "a(1).jpg", "a(1)(1).jpg"), Set.of(bin.list()));
    }

    @Test
    public void unlistableAlbumFolderShowsNoAlbums() throws Exception {
        // Making the root a plain file leaves nothing to list, so not even the recycle bin
        // appears.
        hider.createNewFile();
        assertEquals(List.of(), names(start(AlbumActivity.class)));
    }

    /** Two rows, then one: the rows the adapter reports inserted and removed must add up to one. */
    private static <T> void replaces(RecyclerView.Adapter<?> adapter, Consumer<List<T>> addAllData, T item) {
        // Sums inserted rows and subtracts removed ones; a full refresh reports neither, leaving
        // zero and failing the check.
        int[] rows = {0};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            public void onItemRangeInserted(int start, int count) { rows[0] += count; }

            public void onItemRangeRemoved(int start, int count) { rows[0] -= count; }
        });
        // Two rows and then one: whatever the adapter reports, the net change must be 1, the final
        // count.
        addAllData.accept(List.of(item, item));
        addAllData.accept(List.of(item));
        assertEquals(1, adapter.getItemCount());
        assertEquals(1, rows[0]);
    }

    @Test
    public void addAllDataReportsTheRowsItReplaces() {
        AlbumAdapter albums = new AlbumAdapter();
        replaces(albums, albums::addAllData, new AlbumBean("a", "/a", 0));
        PhotoAdapter photos = new PhotoAdapter();
        replaces(photos, photos::addAllData, new Photo("a.jpg", null, "/a.jpg", 0, 0, 0, 0, 1, 0, ""));
        VirtualAdapter apps = new VirtualAdapter();
        replaces(apps, apps::addAllData, new AppBean());
        IconAdapter icons = new IconAdapter(App.sContext);
        replaces(icons, icons::addAllData, new PackageInfo());
    }

    @Test
    public void recycleBinKeptNoAddDeletesForGood() throws Exception {
        AlbumActivity albums = start(AlbumActivity.class);
        // Opening the albums creates the recycle bin, which is listed alone with its own icon.
        assertTrue(bin.isDirectory());
        assertEquals(List.of("回收站"), names(albums));
        assertEquals(R.drawable.ic_recycle, icon(albums, "回收站"));
        row(albums, "回收站").performLongClick();
        // The recycle bin cannot be deleted: a long press shows no dialog.
        assertNull(ShadowDialog.getLatestDialog());

        File gone = put(bin, "x.jpg");
        row(albums, "回收站").performClick();
        PhotosActivity photos = open(PhotosActivity.class, nextStarted(albums));
        // Adding photos is hidden inside the recycle bin.
        assertEquals(View.GONE, photos.findViewById(R.id.tvRightMenu).getVisibility());
        row(photos, "x.jpg").performLongClick();
        // The recycle-bin delete dialog has no recycle-bin note, since the file is deleted for
        // good.
        assertEquals("是否删除 x.jpg", dialog().getContentView().getText().toString());
        ok();
        assertFalse(gone.exists());
        assertEquals(List.of(), names(photos));
    }
}
