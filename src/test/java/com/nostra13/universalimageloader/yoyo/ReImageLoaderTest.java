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
        loader.init(RuntimeEnvironment.getApplication(), tmp.newFolder("cache"));

        // a 32x32 image of the app's assets
        Bitmap asset = loader.loadBitmap(ReImageLoader.ASSETS_PREFIX + "assets_resources/images/cheek_00000.png",
                true, true, 16, 16, null);
        assertNotNull(asset);
        assertEquals(16, asset.getWidth());
        assertEquals(16, asset.getHeight());

        // a 40x20 file, red on the left half and blue on the right
        BufferedImage image = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 20; y++) {
            for (int x = 0; x < 40; x++) {
                image.setRGB(x, y, x < 20 ? 0xff0000 : 0x0000ff);
            }
        }
        File png = tmp.newFile("picture.png");
        ImageIO.write(image, "png", png);

        Bitmap file = loader.loadBitmap(ReImageLoader.FILE_PREFIX + png.getPath(), true, true, 20, 10, null);
        assertNotNull(file);
        assertEquals(20, file.getWidth());
        assertEquals(10, file.getHeight());
        assertEquals(Color.RED, file.getPixel(3, 5) | 0xff000000);
        assertEquals(Color.BLUE, file.getPixel(16, 5) | 0xff000000);
    }

    @Test
    @Config(application = BaseApplication.class)
    public void aViewShownAtOnceKeepsItsImageWhenItsEarlierLoadEnds() throws Exception {
        ReImageLoader loader = ReImageLoader.getInstance();
        loader.init(RuntimeEnvironment.getApplication(), tmp.newFolder("cache"));
        File red = tmp.newFile("red.png");
        File blue = tmp.newFile("blue.png");
        for (File file : new File[] {red, blue}) {
            BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 8; y++) {
                for (int x = 0; x < 8; x++) {
                    image.setRGB(x, y, file == red ? 0xff0000 : 0x0000ff);
                }
            }
            ImageIO.write(image, "png", file);
        }
        final boolean[] ended = new boolean[1];
        ImageLoadingListener earlier = new ImageLoadingListener() {
            public void onLoadingStarted(String imageUri, View view) {}
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) { ended[0] = true; }
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) { ended[0] = true; }
            public void onLoadingCancelled(String imageUri, View view) { ended[0] = true; }
        };

        // a list cell gets a background load, and is then bound again and shown at once
        ImageView cell = new ImageView(RuntimeEnvironment.getApplication());
        loader.displayImage(ReImageLoader.FILE_PREFIX + red.getPath(), cell, 0, false, false, earlier);
        loader.displayImage(ReImageLoader.FILE_PREFIX + blue.getPath(), cell, 0, false, false);
        // a cancelled load may end without a call, so this waits at most 2 s
        for (int i = 0; i < 200 && !ended[0]; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Bitmap shown = ((BitmapDrawable) cell.getDrawable()).getBitmap();
        assertEquals(Color.BLUE, shown.getPixel(4, 4) | 0xff000000);
    }
}
