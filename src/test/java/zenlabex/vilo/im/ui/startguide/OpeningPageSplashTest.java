package zenlabex.vilo.im.ui.startguide;

import android.os.Looper;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import cartooncam.vilo.im.R;
import catalogue.CatalogueServer;
import zenlabex.vilo.im.android.MainActivity;
import zenlabex.vilo.im.logic.startguide.SplashPageInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J02 against the server stand-in: the first start shows the camera screen and fetches the splash ad
 * in the background (check version, then the ad's zip); the next start opens on the opening page
 * with the ad's frames.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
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

        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View openingPage = next.findViewById(R.id.iv_open_page);
        assertTrue("the next start does not open on the splash", openingPage != null && openingPage.isShown());
    }
}
