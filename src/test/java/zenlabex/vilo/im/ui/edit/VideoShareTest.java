package zenlabex.vilo.im.ui.edit;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.bytedeco.javacv.Frame;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import caldaren.vilo.im.takevideomodule.media.MediaFileSystem;
import caldaren.vilo.im.temp.AppSettings;
import cartooncam.vilo.im.R;
import re.vilo.framework.event.EventBus;
import zenlabex.vilo.im.logic.publish.ShareHelper;
import zenlabex.vilo.im.ui.publish.message.ShareMessage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zenlabex.vilo.im.ui.edit.EditorDriver.run;
import static zenlabex.vilo.im.ui.edit.EditorDriver.waitUntil;

/**
 * A video share with no filter chosen, from the editor's next button and the
 * share sheet, ends each time in "uploaded" or "upload failed" (the upload gateway is a placeholder
 * host this machine can't reach); the film made shows the clip and, with no song, carries its sound.
 * The step after an upload sends Instagram and Kakao the film itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VideoShareTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The publisher's ends: ShareMessage 4 (movie making failed), 5 (upload failed), 6 (uploaded). */
    public static class Ends {
        final List<Integer> seen = new CopyOnWriteArrayList<>();

        public void onEvent(ShareMessage message) {
            int what = message.msg.what;
            if (what >= 4 && what <= 6) {
                seen.add(what);
            }
        }
    }

    @Test
    public void videoShareWithNoFilterEndsEachTime() throws Exception {
        Activity main = EditorDriver.openEditor(tmp.getRoot(), 30);
        for (String app : new String[]{"com.instagram.android", "com.kakao.talk"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            shadowOf(main.getPackageManager()).installPackage(info);
        }
        Ends ends = new Ends();
        EventBus.register(ends);
        for (int share = 1; share <= 2; share++) {
            run(1100); // taps a second apart
            assertTrue(main.findViewById(R.id.btn_video_edit_next).performClick());
            run(1100);
            View channel = channel((RecyclerView) main.findViewById(R.id.share_list), main.getString(share == 1 ? R.string.Instagram : R.string.Kakao));
            assertTrue(channel.performClick());
            final int count = share;
            waitUntil(() -> ends.seen.size() >= count, 120000);
            assertEquals("share " + share + " did not end" + (ends.seen.size() < share ? EditorDriver.appThreads() : ""), share, ends.seen.size());
            int end = ends.seen.get(share - 1);
            assertTrue("share " + share + " ended in " + end, end == 5 || end == 6);
            try (FFmpegFrameGrabber film = new FFmpegFrameGrabber(MediaFileSystem.getFinalVideoPath(AppSettings.getInstance().getName()))) {
                film.start(); // the film shows the clip: its dark left and light right halves
                Frame frame = film.grabImage();
                ByteBuffer pixels = (ByteBuffer) frame.image[0];
                int row = frame.imageHeight / 2 * frame.imageStride;
                int left = pixels.get(row + frame.imageWidth / 4 * 3) & 0xff, right = pixels.get(row + frame.imageWidth * 9 / 4) & 0xff;
                assertTrue("film frame's halves: " + left + ", " + right, right - left > 40);
            }
            // After an upload the publisher hands the film to the app (Instagram 2, Kakao 13).
            String app = share == 1 ? "com.instagram.android" : "com.kakao.talk";
            ShareHelper.shareVideo(AppSettings.getInstance().getName(), share == 1 ? 2 : 13);
            Intent send = shadowOf(main).getNextStartedActivity();
            assertEquals(app, send.getComponent() != null ? send.getComponent().getPackageName() : send.getPackage());
            assertEquals("video/*", send.getType());
            File film = new File(MediaFileSystem.getFinalVideoPath(AppSettings.getInstance().getName()));
            try (InputStream in = main.getContentResolver().openInputStream((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM))) {
                assertArrayEquals(Files.readAllBytes(film.toPath()), in.readAllBytes());
            }
            assertTrue(main.findViewById(R.id.share_back_image).performClick());
        }
        EventBus.unregister(ends);
        // With no song the film carries the clip's own sound.
        String film = MediaFileSystem.getFinalVideoPath(AppSettings.getInstance().getName());
        assertTrue("no clip sound in the film", EditorDriver.toneLevels(film, EditorDriver.TONE)[0] > 1000);
    }

    static View channel(RecyclerView list, String name) throws Exception {
        waitUntil(() -> list.getChildCount() > 0, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.third_party_name)).getText().toString())) {
                return row.findViewById(R.id.content_layout);
            }
        }
        throw new AssertionError("no " + name + " in the share sheet");
    }
}
