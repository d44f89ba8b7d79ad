package zenlabex.vilo.im.logic.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import caldaren.vilo.im.takevideomodule.media.MediaFileSystem;
import caldaren.vilo.im.temp.AppSettings;
import cartooncam.vilo.im.R;
import zenlabex.vilo.im.android.FragmentRouter;
import zenlabex.vilo.im.android.MainActivity;

/**
 * On the GIF screen's share sheet, Twitter (10) sends the GIF to the Twitter app and More (4)
 * opens the system chooser; Line (11) gets a picture the same way. Each is an ACTION_SEND stream
 * through the app's file provider.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareIntentTest {

    private static void tap(MainActivity main, RecyclerView list, int label) throws Exception {
        Thread.sleep(1100); // the share list drops taps less than a second apart
        String text = main.getString(label);
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            if (text.equals(((TextView) item.findViewById(R.id.third_party_name)).getText().toString())) {
                assertTrue(item.findViewById(R.id.content_layout).performClick());
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no share item " + text);
    }

    private static void assertSendsGif(Intent send, String type, File gif) {
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(type, send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull("no stream", stream);
        assertEquals("zenlabexCartoon.fileprovider", stream.getAuthority());
        assertTrue(stream.getPath(), stream.getPath().endsWith("/" + gif.getParentFile().getName() + "/" + gif.getName()));
    }

    /**
     * Robolectric keeps static state from earlier tests in this JVM, while each test has its own
     * storage folders: the folders MediaFileSystem and FileProvider remember are forgotten here.
     */
    @Before
    public void forgetEarlierTestsFolders() throws Exception {
        for (String name : new String[]{"baseDir", "videoDir"}) {
            Field field = MediaFileSystem.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void twitterChooserAndLineReceiveTheGif() throws Exception {
        PackageInfo twitter = new PackageInfo();
        twitter.packageName = "com.twitter.android";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main.getPackageManager()).installPackage(twitter);
        File gif = new File(MediaFileSystem.getVideoGifPath(AppSettings.getInstance().getName()));
        Files.write(gif.toPath(), "GIF89a".getBytes("US-ASCII"));

        FragmentRouter.getInstance().showMakeGif();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.gif_share_more_layout).findViewById(R.id.share_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 200);

        tap(main, list, R.string.Twitter);
        Intent toTwitter = shadowOf(main).getNextStartedActivity();
        assertNotNull("nothing started for Twitter", toTwitter);
        assertEquals("com.twitter.android", toTwitter.getPackage());
        assertSendsGif(toTwitter, "image/*", gif);

        tap(main, list, R.string.More);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertNotNull("no chooser started", chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertSendsGif((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT), "image/*", gif);

        // Line (11) is on the picture and video sheets; a picture goes out as MediaPublisher
        // hands it on.
        PackageInfo line = new PackageInfo();
        line.packageName = "jp.naver.line.android";
        shadowOf(main.getPackageManager()).installPackage(line);
        ShareHelper.shareImage(gif.getPath(), 11);
        Intent toLine = shadowOf(main).getNextStartedActivity();
        assertNotNull("nothing started for Line", toLine);
        assertEquals("jp.naver.line.android", toLine.getPackage());
        assertSendsGif(toLine, "image/*", gif);
    }
}
