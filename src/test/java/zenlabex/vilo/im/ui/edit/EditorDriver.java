package zenlabex.vilo.im.ui.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import org.bytedeco.ffmpeg.global.avutil;
import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.bytedeco.javacv.Frame;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.Arrays;
import java.util.Map;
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
    static final int W = 320, H = 240, FPS = 15, TONE = 1000;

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

    /** The amplitude (0 to 32767) of each frequency in the film's sound; 0 in a film without sound. */
    static double[] toneLevels(String mp4, double... hz) throws Exception {
        double[] re = new double[hz.length], im = new double[hz.length], levels = new double[hz.length];
        long n = 0;
        try (FFmpegFrameGrabber grabber = new FFmpegFrameGrabber(mp4)) {
            grabber.setSampleFormat(avutil.AV_SAMPLE_FMT_S16);
            grabber.setSampleRate(44100);
            grabber.setAudioChannels(1);
            grabber.start();
            for (Frame frame; (frame = grabber.grabSamples()) != null; ) {
                ShortBuffer samples = (ShortBuffer) frame.samples[0];
                for (int i = samples.position(); i < samples.limit(); i++, n++) {
                    for (int k = 0; k < hz.length; k++) {
                        re[k] += samples.get(i) * Math.cos(2 * Math.PI * hz[k] * n / 44100);
                        im[k] += samples.get(i) * Math.sin(2 * Math.PI * hz[k] * n / 44100);
                    }
                }
            }
        }
        for (int k = 0; k < hz.length && n > 0; k++) {
            levels[k] = 2 * Math.hypot(re[k], im[k]) / n;
        }
        return levels;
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

    /** Where each thread that runs the app's code stands, for the message of a wait that ran out. */
    static String appThreads() {
        StringBuilder dump = new StringBuilder(), others = new StringBuilder("\nother threads:");
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (!Arrays.toString(thread.getValue()).matches("(?s).*\\b(zenlabex|caldaren|re\\.vilo)\\..*")) {
                others.append(' ').append(thread.getKey().getName()).append(';');
                continue;
            }
            dump.append("\n").append(thread.getKey().getName()).append(' ').append(thread.getKey().getState());
            int shown = 0;
            for (StackTraceElement frame : thread.getValue()) {
                if (shown < 12 && !frame.getClassName().startsWith("java.lang.invoke.")) {
                    dump.append("\n    at ").append(frame);
                    shown++;
                }
            }
        }
        return dump.append(others).toString();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A clip of gray frames, dark left and light right halves (each brighter each frame), and a TONE Hz
     * tone, recorded through the app's Mp4Muxer. */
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
            ByteBuffer pcm = ByteBuffer.allocate(44 + frames * 44100 / FPS * 4).order(ByteOrder.LITTLE_ENDIAN);
            pcm.position(44); // a blank header, which the muxer takes as sound too
            for (int i = 0; pcm.hasRemaining(); i++) {
                short sample = (short) (8000 * Math.sin(2 * Math.PI * TONE * i / 44100));
                pcm.putShort(sample).putShort(sample);
            }
            out.write(pcm.array());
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
