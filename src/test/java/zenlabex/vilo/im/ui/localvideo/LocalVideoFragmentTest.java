package zenlabex.vilo.im.ui.localvideo;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cartooncam.vilo.im.R;
import zenlabex.vilo.im.android.FragmentRouter;
import zenlabex.vilo.im.android.MainActivity;
import zenlabex.vilo.im.ui.cropimage.fragment.CropImageFragment;
import zenlabex.vilo.im.ui.cropvideo.fragment.CropVideoFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The album button on the camera screen opens the local media grid, which lists the picture
 * and the video MediaStore holds (a video of 1.5 s or less stays out); a tap on the picture opens
 * the image crop screen, a tap on the video the video crop screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LocalVideoFragmentTest {

    @Test
    public void albumListsPictureAndOpensCrop() throws Exception {
        // Input data: one picture in DCIM/Camera and its MediaStore row, as the gallery holds them.
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "Camera/IMG_0001.jpg");
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real 64x48 JPEG is written, so the file on disk can be decoded.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ProviderInfo media = new ProviderInfo();
        media.authority = MediaStore.AUTHORITY;
        // Registering ImageRows under MediaStore.AUTHORITY makes the application's ContentResolver
        // route the insert below, and later queries, to this provider.
        Robolectric.buildContentProvider(ImageRows.class).create(media).get();
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, picture.getPath());
        row.put(MediaStore.Images.Media.DISPLAY_NAME, picture.getName());
        row.put(MediaStore.Images.Media.SIZE, picture.length());
        row.put(MediaStore.Images.Media.DATE_ADDED, 1700000000L);
        row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Camera");
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        // A 14 s MP4 (the guide clip) and a 1 s one, as the camera saves them.
        for (String name : new String[]{"VID_0001.mp4", "VID_0002.mp4"}) {
            File video = new File(picture.getParentFile(), name);
            // Both videos copy the same raw clip. Only the DURATION values in their rows differ,
            // 14200 against 1000, so the row's duration decides which one the grid leaves out.
            try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.start_guide)) {
                Files.copy(in, video.toPath());
            }
            ContentValues videoRow = new ContentValues();
            videoRow.put(MediaStore.Video.Media.DATA, video.getPath());
            videoRow.put(MediaStore.Video.Media.DURATION, name.equals("VID_0001.mp4") ? 14200 : 1000);
            videoRow.put(MediaStore.Video.Media.SIZE, video.length());
            // 1600000000 is smaller than the picture's 1700000000, so the picture is the newer
            // entry and comes first.
            videoRow.put(MediaStore.Video.Media.DATE_ADDED, 1600000000L);
            videoRow.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, "Camera");
            videoRow.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoRow);
        }

        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();

        // shownGrid is called only after the click, because the grid exists only once the album
        // screen is on top.
        assertTrue(main.findViewById(R.id.radio_album).performClick());
        RecyclerView grid = shownGrid(main);
        assertTrue("the album screen is not shown",
                FragmentRouter.getInstance().getNavigator().getTopFragment() instanceof LocalVideoFragment);
        // Two items: the picture and the 14.2 s video. The 1000 ms video is left out.
        assertEquals("the grid does not list the picture and the long video", 2, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, grid.getVisibility());
        // Newest first: the picture, then the video.
        assertEquals(3, grid.getAdapter().getItemViewType(0));
        assertEquals(2, grid.getAdapter().getItemViewType(1));

        // Child 1 is the video's cell; a tap on its cover opens the video crop screen.
        assertTrue(grid.getChildAt(1).findViewById(R.id.video_cover_image).performClick());
        idle();
        assertTrue("the video did not open the video crop screen",
                FragmentRouter.getInstance().getNavigator().getTopFragment() instanceof CropVideoFragment);
        main.onBackPressed();
        // Back pops the crop screen. The grid is then fetched again, because the one held before
        // may no longer be the one shown.
        waitForTop(LocalVideoFragment.class);
        grid = shownGrid(main);
        Thread.sleep(150); // the navigator drops a screen opened within 100 ms of a close

        assertTrue(grid.getChildAt(0).findViewById(R.id.video_cover_image).performClick());
        waitForTop(CropImageFragment.class);
        assertTrue("the picture did not open the crop screen",
                FragmentRouter.getInstance().getNavigator().getTopFragment() instanceof CropImageFragment);
    }

    /** The device's MediaStore image and video tables: rows inserted through the ContentResolver. */
    public static class ImageRows extends ContentProvider {
        /**
         * The column order is the cursor's schema. Index 0 is the generated _ID; insert fills the
         * other columns by key.
         */
        static final String[] COLUMNS = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.DURATION, MediaStore.Video.Media.MIME_TYPE,
                MediaStore.Video.Media.MINI_THUMB_MAGIC};
        /**
         * One row list per content URI, so the image and video tables stay apart.
         */
        final Map<Uri, List<Object[]>> tables = new HashMap<>();

        @Override public boolean onCreate() { return true; }

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only the image and video tables are served; any other URI gets a null cursor.
            if (!uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                    && !uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)) {
                return null;
            }
            MatrixCursor cursor = new MatrixCursor(COLUMNS);
            // Every stored row comes back in insertion order with all columns. The projection,
            // selection and sort arguments are not applied, and a table with no rows yields an
            // empty cursor.
            for (Object[] r : tables.getOrDefault(uri, new ArrayList<>())) {
                cursor.addRow(r);
            }
            return cursor;
        }

        @Override public Uri insert(Uri uri, ContentValues v) {
            List<Object[]> rows = tables.computeIfAbsent(uri, u -> new ArrayList<>());
            Object[] r = new Object[COLUMNS.length];
            // IDs count up per table from 1. The picture gets 1, and the two videos get 1 and 2 in
            // their own table.
            r[0] = rows.size() + 1;
            for (int i = 1; i < COLUMNS.length; i++) {
                // A key missing from the values stays null. For example, the picture's DURATION
                // and MIME_TYPE are null, and MINI_THUMB_MAGIC is null in every row, since no
                // insert sets it.
                r[i] = v.get(COLUMNS[i]);
            }
            rows.add(r);
            // The returned URI is the table URI with the new ID appended, for example the video
            // table URI ending in /2.
            return Uri.withAppendedPath(uri, String.valueOf(r[0]));
        }

        /**
         * getType, delete and update do nothing useful here; the test only inserts and queries.
         */
        @Override public String getType(Uri uri) { return null; }

        @Override public int delete(Uri uri, String s, String[] a) { return 0; }

        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The album grid once its cells are laid out on a 720x1000 area. */
    private static RecyclerView shownGrid(Activity main) throws InterruptedException {
        // Retries up to 100 times at 50 ms intervals. It stops once the grid is found and has
        // laid-out children, and returns null if the view never appears.
        RecyclerView grid = null;
        for (int i = 0; i < 100 && (grid == null || grid.getChildCount() == 0); i++) {
            Thread.sleep(50);
            idle();
            grid = (RecyclerView) main.findViewById(R.id.local_other_listView);
            if (grid != null) {
                // An explicit 720x1000 measure and layout makes the RecyclerView create its child
                // cells, so getChildAt can return them for tapping.
                grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
                grid.layout(0, 0, 720, 1000);
            }
        }
        return grid;
    }

    /** The pop and the screen change finish on the main looper, behind background work. */
    private static void waitForTop(Class<?> screen) throws InterruptedException {
        // Polls for up to about 5 s and returns without an error on timeout; the caller's
        // assertion reports the failure.
        for (int i = 0; i < 100 && !screen.isInstance(FragmentRouter.getInstance().getNavigator().getTopFragment()); i++) {
            Thread.sleep(50);
            idle();
        }
    }

    private static void idle() {
        // Runs every task queued on the main looper up to the current clock time.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
