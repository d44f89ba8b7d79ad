package com.nostra13.universalimageloader.yoyo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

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
}
