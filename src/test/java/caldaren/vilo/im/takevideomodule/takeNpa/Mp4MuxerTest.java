/*
 * Checks that a clip written through Mp4Muxer reads back through YoYoAvUtils with the width,
 * height and frame count it was written with. recordClip writes raw frames and a WAV tone into a
 * folder, points the muxer at both and asserts that the mux succeeded. MovieMuxerControllerTest
 * reuses recordClip for its segments.
 */
package caldaren.vilo.im.takevideomodule.takeNpa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

/**
 * A clip recorded through Mp4Muxer (YoYoAV's muxer calls) reads back through YoYoAvUtils (its
 * demuxer calls) with the size and frame count it was written with.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class Mp4MuxerTest {
    static final int WIDTH = 320;
    static final int HEIGHT = 240;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Records a clip of the given frames (I420, WIDTH x HEIGHT, 15 per second) with a stereo tone
     * as long as the video into mp4Path, through Mp4Muxer; its raw inputs go to dir.
     */
    static void recordClip(String mp4Path, File dir, String name, int frames) throws IOException {
        File yuv = new File(dir, name + ".yuv");
        FileOutputStream out = new FileOutputStream(yuv);
        // One I420 frame is a full-size luma plane plus two quarter-size chroma planes: 320 * 240
        // * 3 / 2 = 115200 bytes.
        byte[] frame = new byte[WIDTH * HEIGHT * 3 / 2];
        for (int i = 0; i < frames; i++) {
            // Each frame's luma gets its own level, 40 + 15 * i, so consecutive frames differ; the
            // byte cast wraps once i passes 14.
            java.util.Arrays.fill(frame, 0, WIDTH * HEIGHT, (byte) (40 + 15 * i));
            // Both chroma planes are set to 128 in every frame.
            java.util.Arrays.fill(frame, WIDTH * HEIGHT, frame.length, (byte) 128);
            out.write(frame);
        }
        out.close();

        double seconds = frames / 15.0;
        // There are 44100 samples per second for the video's length, so 12 frames give 0.8 s and
        // 35280 samples.
        int samples = (int) (seconds * 44100);
        // 44 bytes come before the samples, then 4 bytes per sample: two channels of 16 bits each.
        byte[] wav = new byte[44 + samples * 4];
        for (int n = 0; n < samples; n++) {
            // A 440 Hz sine at amplitude 8000 stays inside the 16-bit range.
            short s = (short) (8000 * Math.sin(2 * Math.PI * 440 * n / 44100.0));
            for (int c = 0; c < 2; c++) {
                // Each sample is little-endian, low byte first, and both channels get the same
                // value.
                wav[44 + n * 4 + c * 2] = (byte) s;
                wav[44 + n * 4 + c * 2 + 1] = (byte) (s >> 8);
            }
        }
        File audio = new File(dir, name + ".wav");
        FileOutputStream aout = new FileOutputStream(audio);
        aout.write(wav);
        aout.close();

        Mp4Muxer muxer = new Mp4Muxer("test");
        // Input and output sizes are both set to the size the YUV frames were written with.
        muxer.setInputWidth(WIDTH);
        muxer.setInputHeight(HEIGHT);
        muxer.setWidth(WIDTH);
        muxer.setHeight(HEIGHT);
        muxer.setInputFrameFmt(4);
        muxer.setFps(15);
        muxer.setVideoDuration(seconds);
        muxer.setVideoFrameNum(frames);
        muxer.setVideoPath(yuv.getPath());
        muxer.setAudioPath(audio.getPath());
        muxer.setFilename(mp4Path);
        // A false return from muxFile fails the calling test at once, so later steps never run on
        // a missing clip.
        assertTrue(muxer.muxFile(null));
    }

    @Test
    public void recordedClipReadsBackWithItsSizeAndFrames() throws IOException {
        String mp4 = new File(tmp.getRoot(), "clip.mp4").getPath();
        recordClip(mp4, tmp.getRoot(), "clip", 12);

        FileFormatDescriptor format = YoYoAvUtils.getInstance().getMP4FileFormatDescriptor(mp4);
        assertEquals(WIDTH, format.getWidth());
        assertEquals(HEIGHT, format.getHeight());

        File yuv = new File(tmp.getRoot(), "decoded.yuv");
        YoYoAvUtils.getInstance().decodeMp4FileToYuvFile(mp4, yuv.getPath(), null, 0, 0);
        // The decoded file must hold exactly 12 I420 frames: 12 * 115200 = 1382400 bytes.
        assertEquals(12L * WIDTH * HEIGHT * 3 / 2, yuv.length());
    }
}
