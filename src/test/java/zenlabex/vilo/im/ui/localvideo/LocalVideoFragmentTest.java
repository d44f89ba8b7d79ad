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
import java.util.ArrayList;
import java.util.List;

import cartooncam.vilo.im.R;
import zenlabex.vilo.im.android.FragmentRouter;
import zenlabex.vilo.im.android.MainActivity;
import zenlabex.vilo.im.ui.cropimage.fragment.CropImageFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J20: the album button on the camera screen opens the local media grid, which lists the picture
 * MediaStore holds; a tap on it opens the image crop screen.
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
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ProviderInfo media = new ProviderInfo();
        media.authority = MediaStore.AUTHORITY;
        Robolectric.buildContentProvider(ImageRows.class).create(media);
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, picture.getPath());
        row.put(MediaStore.Images.Media.DISPLAY_NAME, picture.getName());
        row.put(MediaStore.Images.Media.SIZE, picture.length());
        row.put(MediaStore.Images.Media.DATE_ADDED, 1700000000L);
        row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Camera");
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);

        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();

        assertTrue(main.findViewById(R.id.radio_album).performClick());
        RecyclerView grid = null;
        for (int i = 0; i < 100 && (grid == null || grid.getChildCount() == 0); i++) {
            Thread.sleep(50);
            idle();
            grid = (RecyclerView) main.findViewById(R.id.local_other_listView);
            if (grid != null) {
                grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
                grid.layout(0, 0, 720, 1000);
            }
        }
        assertTrue("the album screen is not shown",
                FragmentRouter.getInstance().getNavigator().getTopFragment() instanceof LocalVideoFragment);
        assertEquals("the grid does not list the picture", 1, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, grid.getVisibility());

        assertTrue(grid.getChildAt(0).findViewById(R.id.video_cover_image).performClick());
        idle();
        assertTrue("the picture did not open the crop screen",
                FragmentRouter.getInstance().getNavigator().getTopFragment() instanceof CropImageFragment);
    }

    /** The device's MediaStore image table: rows inserted through the ContentResolver. */
    public static class ImageRows extends ContentProvider {
        static final String[] COLUMNS = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        final List<Object[]> rows = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (!uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                return null;
            }
            MatrixCursor cursor = new MatrixCursor(COLUMNS);
            for (Object[] r : rows) {
                cursor.addRow(r);
            }
            return cursor;
        }

        @Override public Uri insert(Uri uri, ContentValues v) {
            Object[] r = new Object[COLUMNS.length];
            r[0] = rows.size() + 1;
            for (int i = 1; i < COLUMNS.length; i++) {
                r[i] = v.get(COLUMNS[i]);
            }
            rows.add(r);
            return Uri.withAppendedPath(uri, String.valueOf(r[0]));
        }

        @Override public String getType(Uri uri) { return null; }

        @Override public int delete(Uri uri, String s, String[] a) { return 0; }

        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
