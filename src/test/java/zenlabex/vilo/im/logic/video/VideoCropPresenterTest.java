package zenlabex.vilo.im.logic.video;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import caldaren.vilo.im.takevideomodule.draft.DraftManager;
import caldaren.vilo.im.takevideomodule.media.MediaFileSystem;
import caldaren.vilo.im.takevideomodule.draft.model.DraftModel;
import caldaren.vilo.im.takevideomodule.takeNpa.Mp4Muxer;
import com.vallaria.jni.avffmpeg.FileFormatDescriptor;
import com.vallaria.jni.avffmpeg.YoYoAvUtils;
import cartooncam.vilo.im.R;
import zenlabex.vilo.im.android.FragmentRouter;
import zenlabex.vilo.im.android.MainActivity;
import zenlabex.vilo.im.base.album.AlbumHelper;
import zenlabex.vilo.im.logic.importVideo.VideoItem;
import zenlabex.vilo.im.ui.cropvideo.fragment.CropVideoFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A local 3 s video opens on the crop screen, whose range reads 0:00 to 0:03 on a phone in any
 * time zone; confirming the crop cuts it into a 480x480 clip saved as a draft (the record the merge
 * into the video editor starts from).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VideoCropPresenterTest {
    static final int W = 320, H = 240, FRAMES = 45;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void croppedVideoOpensEditor() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata")); // a phone in India, UTC+5:30
        String mp4 = recordClip();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();

        // As the album's video cell does: the item is probed, then the crop screen opens.
        VideoItem item = new VideoItem();
        item.setPath(mp4);
        item.setViewType(2);
        item.setDuration(FRAMES * 1000 / 15);
        assertTrue(AlbumHelper.getInstance(main.getApplicationContext()).fillVideoInfo(item));
        // The crop screen's player gets its surface (the renderer stand-in) and plays the clip.
        FragmentRouter.getInstance().showCropVideo(mp4, item);
        waitFor(CropVideoFragment.class);
        assertTrue("the crop screen is not shown", top() instanceof CropVideoFragment);

        for (int i = 0; i < 42; i++) { // the user waits on the screen; OK takes one tap per 2 s
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        // The range's labels give the clip's start and end, whatever the phone's time zone.
        assertEquals("0:00", ((TextView) main.findViewById(R.id.start_time)).getText().toString());
        assertEquals("0:03", ((TextView) main.findViewById(R.id.end_time)).getText().toString());
        assertTrue(main.findViewById(R.id.ok_icon).performClick());
        // The crop runs off the main thread and saves the clip as a draft before it is handed on.
        List<DraftModel> drafts = DraftManager.getInstance().getAllDrafts();
        for (int i = 0; i < 300 && drafts.isEmpty(); i++) {
            Thread.sleep(50);
            drafts = DraftManager.getInstance().getAllDrafts();
        }
        assertEquals("the cropped clip was not saved as a draft", 1, drafts.size());
        File clip = new File(MediaFileSystem.getOriginVideoPath(drafts.get(0).getMediaName()));
        assertTrue("no cropped video in " + clip, clip.length() > 0);
        FileFormatDescriptor format = YoYoAvUtils.getInstance().getMP4FileFormatDescriptor(clip.getPath());
        assertEquals("the clip is not cut to the square", 480, format.getWidth());
        assertEquals(480, format.getHeight());
    }

    private static Object top() {
        return FragmentRouter.getInstance().getNavigator().getTopFragment();
    }

    private static void waitFor(Class<?> screen) throws InterruptedException {
        for (int i = 0; i < 300 && !screen.isInstance(top()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A 3 s clip (gray frames, a 440 Hz tone) recorded through the app's Mp4Muxer. */
    private String recordClip() throws Exception {
        File yuv = tmp.newFile("clip.yuv");
        try (FileOutputStream out = new FileOutputStream(yuv)) {
            byte[] frame = new byte[W * H * 3 / 2];
            for (int i = 0; i < FRAMES; i++) {
                Arrays.fill(frame, 0, W * H, (byte) (40 + 4 * i));
                Arrays.fill(frame, W * H, frame.length, (byte) 128);
                out.write(frame);
            }
        }
        int samples = FRAMES * 44100 / 15;
        byte[] wav = new byte[44 + samples * 4];
        for (int n = 0; n < samples; n++) {
            short s = (short) (8000 * Math.sin(2 * Math.PI * 440 * n / 44100.0));
            wav[44 + n * 4] = wav[46 + n * 4] = (byte) s;
            wav[45 + n * 4] = wav[47 + n * 4] = (byte) (s >> 8);
        }
        File audio = tmp.newFile("clip.wav");
        try (FileOutputStream out = new FileOutputStream(audio)) {
            out.write(wav);
        }
        String mp4 = new File(tmp.getRoot(), "clip.mp4").getPath();
        Mp4Muxer muxer = new Mp4Muxer("test");
        muxer.setInputWidth(W);
        muxer.setInputHeight(H);
        muxer.setWidth(W);
        muxer.setHeight(H);
        muxer.setInputFrameFmt(4);
        muxer.setFps(15);
        muxer.setVideoDuration(FRAMES / 15.0);
        muxer.setVideoFrameNum(FRAMES);
        muxer.setVideoPath(yuv.getPath());
        muxer.setAudioPath(audio.getPath());
        muxer.setFilename(mp4);
        assertTrue(muxer.muxFile(null));
        return mp4;
    }
}
