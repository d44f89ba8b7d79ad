/*
 * Feeds GifPublisher everything it needs to compose a GIF without a real recording. The test gives
 * GifMakerController twelve frame entries, writes six raw 240x240 frames to the ARGB file, and
 * posts the success ResultEvent the publisher listens for. It then polls for the GIF, checks its
 * header, and checks the thumbnail's width.
 */
package zenlabex.vilo.im.logic.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import caldaren.vilo.im.takevideomodule.event.ResultEvent;
import caldaren.vilo.im.takevideomodule.media.MediaFileSystem;
import caldaren.vilo.im.takevideomodule.movie.GifMakerController;
import com.vallaria.jni.avffmpeg.FrameDataInfo;
import re.vilo.framework.event.EventBus;
import zenlabex.vilo.im.android.MainActivity;

/**
 * Once GifMakerController has captured the video's frames at 240x240 into the ARGB file and
 * reports success (ResultEvent 200), GifPublisher composes MEDIA/video_gif.gif and its first-frame
 * thumb.
 */
@RunWith(RobolectricTestRunner.class)
public class GifGenerationTest {

    @Test
    public void capturedFramesBecomeAGifAndAThumb() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        FrameDataInfo[] frames = new FrameDataInfo[12];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = new FrameDataInfo();
            // Frames are spaced at eight per second: entry 1 is at 125 ms and entry 11 at 1375 ms.
            frames[i].setmDuration(i * 1000 / 8);
        }
        GifMakerController.getInstance().setFrames(frames, frames.length - 1);
        FileOutputStream argb = new FileOutputStream(MediaFileSystem.getArgbPath());
        // Each frame is 240*240*4 = 230400 bytes, so the six frames make 1382400 bytes.
        byte[] frame = new byte[240 * 240 * 4];
        for (int i = 0; i < 6; i++) {
            for (int p = 0; p < frame.length; p += 4) {
                frame[p] = (byte) 0xff;
                frame[p + 1] = (byte) (40 * i);
                // 960 bytes make one 240-pixel row, so this byte equals the row index, 0 to 239,
                // giving a vertical gradient. Byte 1 steps by 40 per frame, from 0 up to 200.
                frame[p + 2] = (byte) (p / 960);
                frame[p + 3] = (byte) 128;
            }
            argb.write(frame);
        }
        argb.close();

        // The publisher is created before the post so it is already listening when code 200
        // arrives; it is unregistered after the wait.
        GifPublisher publisher = new GifPublisher(null, "gif_job");
        Message done = new Message();
        done.what = 200;
        EventBus.post(new ResultEvent(done));

        File gif = new File(MediaFileSystem.getVideoGifPath("gif_job"));
        for (long end = System.currentTimeMillis() + 20000; !gif.isFile() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Thread.sleep(300); // the compressed copy is written in one piece; let it close
        publisher.unregister();
        assertTrue("no gif written", gif.isFile());
        // Only the first six bytes are compared, against the GIF89a signature.
        byte[] head = java.util.Arrays.copyOf(Files.readAllBytes(gif.toPath()), 6);
        assertEquals("GIF89a", new String(head, "US-ASCII"));
        // The thumb must keep the 240-pixel frame width.
        assertEquals(240, BitmapFactory.decodeFile(MediaFileSystem.getVideoGifThumbPath("gif_job")).getWidth());
    }
}
