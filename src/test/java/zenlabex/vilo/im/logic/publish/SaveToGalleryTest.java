package zenlabex.vilo.im.logic.publish;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import caldaren.vilo.im.takevideomodule.media.MediaFileSystem;
import caldaren.vilo.im.temp.AppSettings;
import cartooncam.vilo.im.R;
import zenlabex.vilo.im.android.FragmentRouter;
import zenlabex.vilo.im.android.MainActivity;

/**
 * On the GIF screen the user taps "Save" (share item 12, first in the list); the GIF is
 * copied to DCIM/Zenlabex and announced to the media scanner.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveToGalleryTest {

    @Test
    public void saveCopiesTheGifToDcimAndAnnouncesIt() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        byte[] gif = "GIF89a-made-by-the-gif-job".getBytes("US-ASCII");
        Files.write(new File(MediaFileSystem.getVideoGifPath(AppSettings.getInstance().getName())).toPath(), gif);

        FragmentRouter.getInstance().showMakeGif();
        shadowOf(Looper.getMainLooper()).idle();
        View sheet = main.findViewById(R.id.gif_share_more_layout);
        RecyclerView list = (RecyclerView) sheet.findViewById(R.id.share_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 200);
        RecyclerView.ViewHolder save = list.findViewHolderForAdapterPosition(0);
        assertNotNull("share list empty", save);
        Thread.sleep(1100); // the share list drops taps less than a second apart
        assertTrue(save.itemView.findViewById(R.id.content_layout).performClick());

        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Zenlabex");
        File saved = null;
        for (long end = System.currentTimeMillis() + 10000; saved == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            File[] files = dir.listFiles();
            saved = files != null && files.length > 0 ? files[0] : null;
            Thread.sleep(20);
        }
        assertNotNull("nothing saved to " + dir, saved);
        assertTrue(saved.getName(), saved.getName().endsWith("_pic.gif"));
        assertArrayEquals(gif, Files.readAllBytes(saved.toPath()));
        Intent scan = null;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(sent.getAction())) {
                scan = sent;
            }
        }
        assertNotNull("no media scan sent", scan);
        assertEquals(saved.getCanonicalPath(), new File(scan.getData().getPath()).getCanonicalPath());
    }
}
