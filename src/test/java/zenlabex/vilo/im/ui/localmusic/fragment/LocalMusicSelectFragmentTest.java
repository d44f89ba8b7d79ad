/*
 * Writes one song file onto the external storage, starts the main activity and routes to the local
 * music page. It then taps refresh and polls the list until the scan's result arrives, and checks
 * that the list shows exactly that file's absolute path.
 */
package zenlabex.vilo.im.ui.localmusic.fragment;

import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

import cartooncam.vilo.im.R;
import zenlabex.vilo.im.android.FragmentRouter;
import zenlabex.vilo.im.android.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The local music page lists the music files the scan finds on the storage. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LocalMusicSelectFragmentTest {

    @Test
    public void localMusicPageListsTheScannedSongs() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        File song = new File(storage, "Music/song.mp3");
        song.getParentFile().mkdirs();
        // Only the first four bytes are set below; the rest of the buffer stays zero.
        byte[] data = new byte[600000];  // 75 s of 64 kbit/s MPEG-1 layer III
        data[0] = (byte) 0xFF;
        data[1] = (byte) 0xFB;
        data[2] = (byte) 0x50;
        data[3] = (byte) 0xC4;
        try (FileOutputStream out = new FileOutputStream(song)) {
            out.write(data);
        }

        // setup() takes the activity through create, start and resume; each idle() then runs the
        // work that those steps and the routing have posted to the main looper.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        FragmentRouter.getInstance().showLocalMusicSelect(null, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("music page not on top",
                FragmentRouter.getInstance().getNavigator().getTopFragment() instanceof LocalMusicSelectFragment);

        // Refresh starts the scan. The loop below checks up to 100 times, 50 ms apart, so for
        // about 5 s, idling the looper so that results can reach the adapter. It stops at the
        // first row.
        main.findViewById(R.id.refresh_icon).performClick();
        ListView list = (ListView) main.findViewById(R.id.music_list);
        for (int i = 0; i < 100 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One row means the scan listed the file once.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(song.getAbsolutePath(), list.getAdapter().getItem(0));
        assertTrue(list.isShown());
    }
}
