package caldaren.vilo.im.tietiedatamodule.download;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;
import caldaren.vilo.im.tietiedatamodule.db.bean.TietieItemStatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A catalogue item's download (as a font item starts it) from a host that can't be reached ends
 * in a reported failure (code 5) and the item is marked failed, without a crash.
 */
@RunWith(RobolectricTestRunner.class)
public class TieDownloadManagerTest {

    @Test
    public void failingDownloadReportsItsError() throws Exception {
        TieTieItem2 item = new TieTieItem2();
        item.setItem_id(7001);
        item.setItem_url("http://127.0.0.1:1/font7001.zip");
        item.setTietieItemStatus(new TietieItemStatus(70, 7001));
        final TieException[] failure = new TieException[1];
        TieDownloadManager.addListener(new TieDownloadListener2() {
            @Override
            public void onSuccess(DownloadTask task) {
            }

            @Override
            public void onProgress(DownloadTask task, float progress) {
            }

            @Override
            public void onFailure(DownloadTask task, TieException e) {
                failure[0] = e;
            }
        });

        TieDownloadManager.startDownload(item);
        for (int i = 0; i < 200 && failure[0] == null; i++) {
            Thread.sleep(50);
            // FileDownloader hands its callbacks over in 10 ms batches on the main thread
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }

        assertNotNull("the failed download reported nothing", failure[0]);
        assertEquals(5, failure[0].getCode());
        assertEquals(2, item.getTietieItemStatus().mDownStatus);
    }
}
