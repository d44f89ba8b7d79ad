/*
 * Encodes three small ARGB bitmaps into a GIF with GifEncoder under Robolectric, then decodes the
 * file with javax.imageio to check each frame's size and the RGB of every pixel. The encoder is
 * driven in order: start on a path, the repeat, delay and colour settings, addFrame per frame,
 * then finish, each step reporting success as a boolean. The third frame's transparent half checks
 * what the setColor value does to pixels with zero alpha.
 */
package com.vallaria.jni.gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GifEncoderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static final int W = 8;
    private static final int H = 6;
    /**
     * Opaque light grey, passed to setColor and used as the expected RGB wherever an input pixel
     * has zero alpha.
     */
    private static final int BACKGROUND = 0xffebebeb;

    @Test
    public void outputDecodesToTheFramesGiven() throws Exception {
        // Each frame is two flat colours split at column W/2, so errors in either half or at the
        // split show up per pixel.
        int[][] frames = {
                pattern(0xffff0000, 0xff0000ff),
                pattern(0xff00ff00, 0xffffff00),
                pattern(0x00000000, 0xff202020),   // left half transparent
        };
        // Only a path is made here; the file is not created in advance.
        File gif = new File(tmp.getRoot(), "out.gif");
        GifEncoder encoder = new GifEncoder();
        assertTrue(encoder.start(gif.getPath()));
        encoder.setRepeat(0);
        encoder.setDelay(100);
        encoder.setColor(BACKGROUND);
        for (int[] frame : frames) {
            // createBitmap reads the int array row by row, index y * W + x, the same layout
            // pattern fills and the check below reads.
            assertTrue(encoder.addFrame(Bitmap.createBitmap(frame, W, H, Bitmap.Config.ARGB_8888)));
        }
        assertTrue(encoder.finish());

        ImageInputStream in = ImageIO.createImageInputStream(gif);
        Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
        ImageReader reader = readers.next();
        reader.setInput(in);
        // getNumImages(true) scans the whole stream, so it counts the frames actually written
        // rather than trusting a header.
        assertEquals(frames.length, reader.getNumImages(true));
        for (int f = 0; f < frames.length; f++) {
            BufferedImage image = reader.read(f);
            assertEquals(W, image.getWidth());
            assertEquals(H, image.getHeight());
            for (int y = 0; y < H; y++) {
                for (int x = 0; x < W; x++) {
                    int given = frames[f][y * W + x];
                    // GIF has no alpha: transparent pixels come out in the setColor colour
                    int expected = (given >>> 24) == 0 ? BACKGROUND & 0xffffff : given & 0xffffff;
                    assertEquals("frame " + f + " pixel " + x + "," + y, expected, image.getRGB(x, y) & 0xffffff);
                }
            }
        }
        reader.dispose();
        in.close();
    }

    /**
     * Builds a W x H row-major pixel array with the left colour where x < 4 and the right colour
     * where x >= 4.
     */
    private static int[] pattern(int left, int right) {
        int[] pixels = new int[W * H];
        for (int y = 0; y < H; y++) {
            for (int x = 0; x < W; x++) {
                pixels[y * W + x] = x < W / 2 ? left : right;
            }
        }
        return pixels;
    }
}
