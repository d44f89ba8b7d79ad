package zenlabex.vilo.im.ui.startguide;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import cartooncam.vilo.im.R;
import catalogue.CatalogueServer;
import zenlabex.vilo.im.android.FragmentRouter;
import zenlabex.vilo.im.android.MainActivity;
import zenlabex.vilo.im.logic.startguide.SplashPageInfo;
import zenlabex.vilo.im.ui.startguide.fragment.AdWebViewFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Against the server stand-in: the first start shows the camera screen and fetches the splash ad
 * in the background (check version, then the ad's zip); the next start opens on the opening page
 * with the ad's frames, which change with its countdown, and a tap on the ad opens its page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OpeningPageSplashTest {

    @BeforeClass
    public static void startServer() throws Exception {
        CatalogueServer.start();
    }

    @Test
    public void splashFetchedOnFirstStartShowsOnTheNext() throws Exception {
        assertNull("a fresh install has a splash already", SplashPageInfo.getSplashPageInfo());
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(first.findViewById(R.id.iv_open_page));
        SplashPageInfo splash = null;
        for (int i = 0; i < 300 && splash == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            splash = SplashPageInfo.getSplashPageInfo();
        }
        assertNotNull("the splash ad never arrived", splash);
        assertEquals(2, splash.mFileNames.size());
        // The finished download is stored, so a next start does not fetch the ad again.
        for (int i = 0; i < 100 && SplashPageInfo.getSplashPageInfo().adModels.get(0).getDownloadStatus() != 1; i++) {
            Thread.sleep(50);
        }
        assertEquals("the ad is fetched again on each start", 1,
                SplashPageInfo.getSplashPageInfo().adModels.get(0).getDownloadStatus());

        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ImageView openingPage = (ImageView) next.findViewById(R.id.iv_open_page);
        assertTrue("the next start does not open on the splash", openingPage != null && openingPage.isShown());

        // Its two frames take turns with the countdown's seconds; a tap opens the ad's page.
        int shown = centre(openingPage);
        shadowOf(Looper.getMainLooper()).idleFor(1000, TimeUnit.MILLISECONDS);
        assertNotEquals("the frame did not change with the countdown", shown, centre(openingPage));
        assertTrue(openingPage.performClick());
        shadowOf(Looper.getMainLooper()).idle();
        Object page = FragmentRouter.getInstance().getNavigator().getTopFragment();
        assertTrue("the tap did not open the ad's page", page instanceof AdWebViewFragment);
        String url = shadowOf((WebView) next.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertEquals(splash.mH5URL, url);
        assertEquals("the stand-in does not serve " + url, 200,
                ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
    }

    private static int centre(ImageView view) {
        Bitmap frame = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2);
    }
}
