package zenlabex.vilo.im.ui.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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
import zenlabex.vilo.im.ui.cropvideo.fragment.CropVideoFragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app from its start to the video editor as a user does: the launcher opens the guide,
 * its start button opens MainActivity, a video from the album opens on the crop screen (entered as
 * the album's video cell does), and OK cuts the clip and merges it into the editor.
 */
final class EditorDriver {
    static final int W = 320, H = 240, FPS = 15;

    private EditorDriver() {
    }

    /** Opens the editor on a clip of the given length; returns MainActivity. */
    static Activity openEditor(File dir, int frames) throws Exception {
        Activity main = start();
        cropIntoEditor(main, dir, frames);
        return main;
    }

    /** The launcher opens the guide; its start button on the last page opens MainActivity. */
    static Activity start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity guide = Robolectric.buildActivity(StartGuideActivity.class, launch).setup().get();
        idle();
        Intent next = shadowOf(guide).getNextStartedActivity();
        if (next == null) { // a first start shows the guide; later ones go straight on
            ViewPager pager = (ViewPager) guide.findViewById(R.id.view_pager);
            int last = pager.getAdapter().getCount() - 1;
            pager.setCurrentItem(last);
            idle();
            assertTrue(pager.findViewWithTag(last).findViewById(R.id.start_now).performClick());
            next = shadowOf(guide).getNextStartedActivity();
        }
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        return main;
    }

    /** A new video of the given length opens on the crop screen; OK merges it into the editor. */
    static void cropIntoEditor(Activity main, File dir, int frames) throws Exception {
        String mp4 = recordClip(new File(dir, "clip" + frames), frames);
        VideoItem item = new VideoItem();
        item.setPath(mp4);
        item.setViewType(2);
        item.setDuration(frames * 1000 / FPS);
        assertTrue(AlbumHelper.getInstance(main.getApplicationContext()).fillVideoInfo(item));
        FragmentRouter.getInstance().showCropVideo(mp4, item);
        waitUntil(() -> top() instanceof CropVideoFragment, 15000);
        run(2100); // OK takes one tap per 2 s
        assertTrue(main.findViewById(R.id.ok_icon).performClick());
        waitUntil(() -> top() instanceof EditScenarioLiveFragment, 120000);
        assertTrue("the video editor did not open", top() instanceof EditScenarioLiveFragment);
        run(1000);
    }

    static Object top() {
        return FragmentRouter.getInstance().getNavigator().getTopFragment();
    }

    /** Lets the main looper and the app's threads run for about ms milliseconds. */
    static void run(long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
        }
    }

    static void waitUntil(Callable<Boolean> done, long ms) throws Exception {
        for (long end = System.currentTimeMillis() + ms; !done.call() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A clip of gray frames, dark left and light right halves (each brighter each frame), and silence. */
    static String recordClip(File dir, int frames) throws Exception {
        assertTrue(dir.mkdirs());
        File yuv = new File(dir, "clip.yuv");
        try (FileOutputStream out = new FileOutputStream(yuv)) {
            byte[] frame = new byte[W * H * 3 / 2];
            for (int i = 0; i < frames; i++) {
                for (int row = 0; row < H; row++) {
                    Arrays.fill(frame, row * W, row * W + W / 2, (byte) (40 + i % 120));
                    Arrays.fill(frame, row * W + W / 2, row * W + W, (byte) (120 + i % 120));
                }
                Arrays.fill(frame, W * H, frame.length, (byte) 128);
                out.write(frame);
            }
        }
        File audio = new File(dir, "clip.wav");
        try (FileOutputStream out = new FileOutputStream(audio)) {
            out.write(new byte[44 + frames * 44100 / FPS * 4]);
        }
        String mp4 = new File(dir, "clip.mp4").getPath();
        Mp4Muxer muxer = new Mp4Muxer("test");
        muxer.setInputWidth(W);
        muxer.setInputHeight(H);
        muxer.setWidth(W);
        muxer.setHeight(H);
        muxer.setInputFrameFmt(4);
        muxer.setFps(FPS);
        muxer.setVideoDuration(frames / (double) FPS);
        muxer.setVideoFrameNum(frames);
        muxer.setVideoPath(yuv.getPath());
        muxer.setAudioPath(audio.getPath());
        muxer.setFilename(mp4);
        assertTrue(muxer.muxFile(null));
        return mp4;
    }
}
