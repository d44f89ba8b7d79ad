package com.vallaria.jni.gif;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import com.squareup.gifencoder.ImageOptions;

/**
 * Animated GIF writer: start(path), the settings, addFrame for each frame, then finish. The
 * logical screen takes the size of the first frame. GIF has no partial alpha, so every pixel is
 * blended over the colour given to setColor. Encoding (palette, dithering, LZW) is done by
 * com.squareup.gifencoder.
 */
public class GifEncoder {
    private OutputStream out;
    private com.squareup.gifencoder.GifEncoder encoder;
    private int repeat = 0;
    private int delayMillis = 0;
    private int backgroundColor = 0xffffffff;

    /**
     * Opens the output file. Returns false if it cannot be created.
     */
    public boolean start(String path) {
        try {
            out = new BufferedOutputStream(new FileOutputStream(path));
            encoder = null;
            return true;
        } catch (IOException e) {
            out = null;
            return false;
        }
    }

    /**
     * Loop count written into the Netscape block; 0 repeats forever.
     */
    public void setRepeat(int repeat) {
        this.repeat = Math.max(0, repeat);
    }

    /**
     * Display time of each following frame in milliseconds.
     */
    public void setDelay(int delayMillis) {
        this.delayMillis = delayMillis;
    }

    /**
     * ARGB colour that transparent and translucent pixels are blended over.
     */
    public void setColor(int argb) {
        this.backgroundColor = argb;
    }

    public boolean addFrame(Bitmap frame) {
        if (out == null || frame == null) {
            return false;
        }
        try {
            int width = frame.getWidth();
            int height = frame.getHeight();
            if (encoder == null) {
                encoder = new com.squareup.gifencoder.GifEncoder(out, width, height, repeat);
            }
            int[] pixels = new int[width * height];
            frame.getPixels(pixels, 0, width, 0, 0, width, height);
            for (int i = 0; i < pixels.length; i++) {
                pixels[i] = flatten(pixels[i]);
            }
            ImageOptions options = new ImageOptions().setDelay(delayMillis, TimeUnit.MILLISECONDS);
            encoder.addImage(pixels, width, options);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Writes the trailer and closes the file.
     */
    public boolean finish() {
        if (out == null) {
            return false;
        }
        boolean ok = true;
        try {
            if (encoder != null) {
                encoder.finishEncoding();
            }
        } catch (IOException e) {
            ok = false;
        }
        try {
            out.close();
        } catch (IOException e) {
            ok = false;
        }
        out = null;
        encoder = null;
        return ok;
    }

    private int flatten(int argb) {
        int a = argb >>> 24;
        if (a == 0xff) {
            return argb & 0xffffff;
        }
        int r = blend((argb >> 16) & 0xff, (backgroundColor >> 16) & 0xff, a);
        int g = blend((argb >> 8) & 0xff, (backgroundColor >> 8) & 0xff, a);
        int b = blend(argb & 0xff, backgroundColor & 0xff, a);
        return (r << 16) | (g << 8) | b;
    }

    private static int blend(int c, int bg, int alpha) {
        return (c * alpha + bg * (255 - alpha) + 127) / 255;
    }
}
