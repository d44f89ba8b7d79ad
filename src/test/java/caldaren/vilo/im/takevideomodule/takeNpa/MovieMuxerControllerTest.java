/*
 * Checks that MovieMuxerController.makeMovie joins two recorded segments into one clip whose video
 * lasts as long as both together. recordedSegment records each clip through
 * Mp4MuxerTest.recordClip and fills in the segment's timing fields. The test then finds the merged
 * file in whichever folder of the video dir the makeMovie call created.
 */
package caldaren.vilo.im.takevideomodule.takeNpa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import caldaren.vilo.im.takevideomodule.media.MediaFileSystem;

import com.vallaria.jni.avffmpeg.FileFormatDescriptor;
import com.vallaria.jni.avffmpeg.YoYoAvUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * MovieMuxerController joins the recorded clips with YoYoAV.mergeFile: the merged clip is as long
 * as both clips together.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MovieMuxerControllerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Builds a segment for dir: its video at the model's video path and a four-byte file at its
     * picture path. It sets start 0, a duration of frames / 15 s to match the 15 fps recording,
     * and the frame count.
     */
    private NPAVideoDataModel recordedSegment(String dir, int frames) throws IOException {
        NPAVideoDataModel segment = new NPAVideoDataModel(dir);
        Mp4MuxerTest.recordClip(segment.getVideoPath(), tmp.getRoot(), dir, frames);
        File pa = new File(segment.getPaPicPath());
        // The picture path's folder may not exist yet, so it is created before the file is opened.
        pa.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(pa);
        out.write(new byte[]{(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});
        out.close();
        segment.startTime = 0;
        segment.duration = frames / 15.0;
        segment.frameCounts = frames;
        return segment;
    }

    @Test
    public void mergedClipIsAsLongAsBothClips() throws IOException {
        File videoDir = new File(MediaFileSystem.getVideoDir());
        // These are the folder names present before the run, so the merged output can be
        // recognised as new.
        Set<String> before = new HashSet<>(Arrays.asList(videoDir.list()));
        ArrayList<NPAVideoDataModel> segments = new ArrayList<>();
        // 12 and 18 frames at 15 fps give 0.8 s and 1.2 s.
        segments.add(recordedSegment("merge_test_a", 12));
        segments.add(recordedSegment("merge_test_b", 18));

        MovieMuxerController controller = new MovieMuxerController();
        controller.setVideoDataList(segments);
        // The merge is one step of makeMovie; the steps after it (film resource, video info,
        // sticker updates) are not what this test checks.
        controller.makeMovie();

        File merged = null;
        for (String name : videoDir.list()) {
            File f = new File(new File(videoDir, name), "origin_video.mp4");
            // The merged clip is a new folder holding an origin_video.mp4, skipping the segment
            // folders, whose names start with merge_test_.
            if (!before.contains(name) && !name.startsWith("merge_test_") && f.isFile()) {
                merged = f;
            }
        }
        assertNotNull(merged);
        FileFormatDescriptor format = YoYoAvUtils.getInstance().getMP4FileFormatDescriptor(merged.getPath());
        // (12 + 18) / 15 = 2.0 s, allowed to differ by 0.1 s.
        assertEquals((12 + 18) / 15.0, format.getVideoDuration(), 0.1);
    }
}
