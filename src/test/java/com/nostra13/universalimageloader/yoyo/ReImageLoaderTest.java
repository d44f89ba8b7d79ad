/*
 * Checks ReImageLoader under Robolectric's native graphics. Synchronous loads from asset and file
 * URIs must come back at the requested size with the right pixels. A second displayImage on the
 * same view must win over an earlier load still running. The png helper writes the test images
 * through the JDK's ImageIO into a temporary folder that also holds the loader's cache.
 */
package com.nostra13.universalimageloader.yoyo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.nostra13.universalimageloader.yoyo.core.assist.FailReason;
import com.nostra13.universalimageloader.yoyo.core.listener.ImageLoadingListener;

import re.vilo.framework.ui.BaseApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReImageLoaderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void loadsAssetsAndFileUrisAtTheSizeAsked() throws Exception {
        ReImageLoader loader = ReImageLoader.getInstance();
        // getInstance gives a shared loader, so each test initialises it with its own cache
        // folder.
        loader.init(RuntimeEnvironment.getApplication(), tmp.newFolder("cache"));

        // a 32x32 image of the app's assets
        Bitmap asset = loader.loadBitmap(ReImageLoader.ASSETS_PREFIX + "assets_resources/images/cheek_00000.png",
                true, true, 16, 16, null);
        assertNotNull(asset);
        // The 32x32 asset asked for at 16x16 must come back at exactly that size.
        assertEquals(16, asset.getWidth());
        assertEquals(16, asset.getHeight());

        // a 40x20 file, red on the left half and blue on the right
        File png = png(tmp.newFile("picture.png"), 40, 20, 0xff0000, 0x0000ff);

        // The 40x20 file asked for at 20x10 is halved each way, so the red and blue halves now
        // meet at x = 10.
        Bitmap file = loader.loadBitmap(ReImageLoader.FILE_PREFIX + png.getPath(), true, true, 20, 10, null);
        assertNotNull(file);
        assertEquals(20, file.getWidth());
        assertEquals(10, file.getHeight());
        // Alpha is forced to opaque so only the colour is compared; x = 3 lies in the red half and
        // x = 16 in the blue.
        assertEquals(Color.RED, file.getPixel(3, 5) | 0xff000000);
        assertEquals(Color.BLUE, file.getPixel(16, 5) | 0xff000000);
    }

    @Test
    @Config(application = BaseApplication.class)
    public void aViewShownAtOnceKeepsItsImageWhenItsEarlierLoadEnds() throws Exception {
        ReImageLoader loader = ReImageLoader.getInstance();
        loader.init(RuntimeEnvironment.getApplication(), tmp.newFolder("cache"));
        File red = png(tmp.newFile("red.png"), 8, 8, 0xff0000, 0xff0000);
        File blue = png(tmp.newFile("blue.png"), 8, 8, 0x0000ff, 0x0000ff);
        final boolean[] ended = new boolean[1];
        ImageLoadingListener earlier = new ImageLoadingListener() {
            public void onLoadingStarted(String imageUri, View view) {}
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) { ended[0] = true; }
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) { ended[0] = true; }
            public void onLoadingCancelled(String imageUri, View view) { ended[0] = true; }
        };

        // a list cell gets a background load, and is then bound again and shown at once
        ImageView cell = new ImageView(RuntimeEnvironment.getApplication());
        // Only this first call has a listener, so the loop below can tell when the red load ends.
        loader.displayImage(ReImageLoader.FILE_PREFIX + red.getPath(), cell, 0, false, false, earlier);
        // Binds the same view again, to the blue file; this later request must decide what the
        // view shows.
        loader.displayImage(ReImageLoader.FILE_PREFIX + blue.getPath(), cell, 0, false, false);
        // a cancelled load may end without a call, so this waits at most 2 s
        for (int i = 0; i < 200 && !ended[0]; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Once the red load has ended or the wait is over, the view must still show blue.
        Bitmap shown = ((BitmapDrawable) cell.getDrawable()).getBitmap();
        assertEquals(Color.BLUE, shown.getPixel(4, 4) | 0xff000000);
    }

    /** Writes a PNG of the given size to file, left half in one colour and right half in another. */
    private static File png(File file, int width, int height, int left, int right) throws Exception {
        // TYPE_INT_RGB has no alpha channel, so the colours are given as 0xRRGGBB.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Columns below width / 2 take left: for width 40, x from 0 to 19 is left and 20
                // to 39 is right.
                image.setRGB(x, y, x < width / 2 ? left : right);
            }
        }
        ImageIO.write(image, "png", file);
        return file;
    }
}
