package com.vallaria.common.image;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Builds bitmaps from the raw pixel buffers of the media pipeline:
 * <ul>
 * <li>RGBA: 4 bytes per pixel in R, G, B, A order, as glReadPixels returns them;</li>
 * <li>ARGB: an ARGB_8888 bitmap's own memory order, which is R, G, B, A bytes as RGBA's, as the
 * ARGB frame files (glReadPixels output) and the YoYoAV.i420ToARGBByte output hold them;</li>
 * <li>I420 (YUV 4:2:0 planar, format 4): the Y plane, then the U and V planes of a quarter
 * size each, BT.601 video range.</li>
 * </ul>
 */
public class ImageUtils {

    protected ImageUtils() {
    }

    public static Bitmap rgbaToBitmap(byte[] rgba, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(rgba, 0, width * height * 4));
        return bitmap;
    }

    public static Bitmap fromRgba(byte[] rgba, int width, int height) {
        return rgbaToBitmap(rgba, width, height);
    }

    public static Bitmap createBitmapFromArgb(byte[] argb, int width, int height) {
        int[] colors = new int[width * height];
        for (int i = 0, p = 0; i < colors.length; i++, p += 4) {
            colors[i] = ((argb[p + 3] & 0xff) << 24) | ((argb[p] & 0xff) << 16)
                    | ((argb[p + 1] & 0xff) << 8) | (argb[p + 2] & 0xff);
        }
        return Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888);
    }

    public static Bitmap bytesToBitmap(byte[] argb, int width, int height) {
        return createBitmapFromArgb(argb, width, height);
    }

    public static Bitmap toBitmap(byte[] i420, int width, int height) {
        return Bitmap.createBitmap(i420ToColors(i420, width, height), width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Converts an I420 frame of srcWidth x srcHeight and scales it to dstWidth x dstHeight.
     */
    public static Bitmap createBitmap(byte[] i420, int srcWidth, int srcHeight, int dstWidth, int dstHeight,
                                      Bitmap.Config config) {
        Bitmap frame = Bitmap.createBitmap(i420ToColors(i420, srcWidth, srcHeight), srcWidth, srcHeight, config);
        if (srcWidth == dstWidth && srcHeight == dstHeight) {
            return frame;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(frame, dstWidth, dstHeight, true);
        if (scaled != frame) {
            frame.recycle();
        }
        return scaled;
    }

    /**
     * Saves an I420 frame scaled to thumbWidth x thumbHeight as a JPEG file. Returns false if the
     * file cannot be written.
     */
    public static boolean saveThumbnail(byte[] i420, int width, int height, int thumbWidth, int thumbHeight,
                                        String path) {
        Bitmap thumb = createBitmap(i420, width, height, thumbWidth, thumbHeight, Bitmap.Config.ARGB_8888);
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return thumb.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        } finally {
            thumb.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // the data is already flushed by compress
                }
            }
        }
    }

    private static int[] i420ToColors(byte[] i420, int width, int height) {
        int[] colors = new int[width * height];
        int frameSize = width * height;
        int chromaWidth = (width + 1) / 2;
        int chromaSize = chromaWidth * ((height + 1) / 2);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int c = (y / 2) * chromaWidth + x / 2;
                int yy = (i420[y * width + x] & 0xff) - 16;
                int u = (i420[frameSize + c] & 0xff) - 128;
                int v = (i420[frameSize + chromaSize + c] & 0xff) - 128;
                if (yy < 0) {
                    yy = 0;
                }
                int r = clamp((298 * yy + 409 * v + 128) >> 8);
                int g = clamp((298 * yy - 100 * u - 208 * v + 128) >> 8);
                int b = clamp((298 * yy + 516 * u + 128) >> 8);
                colors[y * width + x] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return colors;
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : (value > 255 ? 255 : value);
    }
}
