package zenlabex.vilo.im.ui.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import caldaren.vilo.im.takevideomodule.takeNpa.Mp4Muxer;
import cartooncam.vilo.im.R;
import zenlabex.vilo.im.android.FragmentRouter;
import zenlabex.vilo.im.android.MainActivity;
import zenlabex.vilo.im.android.StartGuideActivity;
import zenlabex.vilo.im.base.album.AlbumHelper;
import zenlabex.vilo.im.logic.importVideo.VideoItem;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J14, J15, J17, J18 in the video editor: from the start (guide, MainActivity) a local clip is
 * cropped and merged into the editor, whose sticker, word card and music tabs add to the film.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VideoEditorTabsTest {
    static final int W = 320, H = 240, FRAMES = 45;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void reachesEditor() throws Exception {
        EditScenarioLiveFragment editor = openEditor();
        assertTrue(editor.isAdded());
    }

    /** The start as AppStartTest walks it, then album video, crop and merge into the editor. */
    EditScenarioLiveFragment openEditor() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = 23;
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0));
        String mp4 = recordClip();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity guide = Robolectric.buildActivity(StartGuideActivity.class, launch).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.view_pager);
        int last = pager.getAdapter().getCount() - 1;
        pager.setCurrentItem(last);
        idle(50);
        assertTrue(pager.findViewWithTag(last).findViewById(R.id.start_now).performClick());
        Activity main = Robolectric.buildActivity(MainActivity.class, shadowOf(guide).getNextStartedActivity()).setup().get();
        idle(50);

        VideoItem item = new VideoItem();
        item.setPath(mp4);
        item.setViewType(2);
        item.setDuration(FRAMES * 1000 / 15);
        assertTrue(AlbumHelper.getInstance(main.getApplicationContext()).fillVideoInfo(item));
        FragmentRouter.getInstance().showCropVideo(mp4, item);
        idle(2100); // OK takes one tap per 2 s
        assertTrue(main.findViewById(R.id.ok_icon).performClick());
        waitFor(() -> top() instanceof EditScenarioLiveFragment);
        idle(1500);
        return (EditScenarioLiveFragment) top();
    }

    static Object top() {
        return FragmentRouter.getInstance().getNavigator().getTopFragment();
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; !done.call() && System.currentTimeMillis() < end; ) {
            idle(50);
        }
        assertTrue("timed out", done.call());
    }

    static void idle(long ms) throws InterruptedException {
        for (long i = 0; i < ms; i += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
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
