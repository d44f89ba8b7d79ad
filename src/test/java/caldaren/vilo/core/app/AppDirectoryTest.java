package caldaren.vilo.core.app;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import re.vilo.framework.ui.BaseApplication;

import static org.junit.Assert.assertEquals;

/**
 * The storage check before a photo, a video or a live clip is taken: it passes while the storage
 * has more than 350 MiB free, as the host's disk says.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AppDirectoryTest {

    @Test
    public void storageCheckFollowsTheFreeSpace() {
        long usable = Environment.getExternalStorageDirectory().getUsableSpace();
        assertEquals("free: " + usable, usable > 350L * 1024 * 1024, AppDirectory.hasEnoughSpace());
    }
}
