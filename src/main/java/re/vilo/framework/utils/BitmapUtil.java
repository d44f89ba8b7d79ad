/*
 * Each decoder makes two passes. A bounds-only decode reads the image size, sampleSize turns the
 * asked size into a power-of-two divisor, and a second decode loads the reduced pixels. The
 * convenience decoders all end in decodeFileOptimized or decodeOptimized with a 0x0 request, which
 * means full size. Cropping and scaling return new bitmaps and, when asked, recycle the source
 * once a distinct result exists. compressToSize reuses the JPEG encoder scaleBitmap(Bitmap, int),
 * and the three public save methods share one private writer.
 */
package re.vilo.framework.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.ui.BaseApplication;

/**
 * Decoding, scaling, cropping and saving of bitmaps. Decoders sample large images down to about the
 * asked size and give null instead of throwing (also on OutOfMemoryError).
 */
public class BitmapUtil
{
    /**
     * Tag for the Logger2 messages from the decoders and the writer.
     */
    private static final String TAG = "BitmapUtil";

    // ---- decoding ----

    /**
     * The largest power-of-two sample size that keeps the image at least reqWidth x reqHeight.
     */
    static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
        int sample = 1;
        // A zero or negative request means no limit, so the image is decoded at full size.
        if (reqWidth <= 0 || reqHeight <= 0) {
            return sample;
        }
        // Doubling stops before either side would fall below the request. Example: 4000x3000 asked
        // as 1000x700 takes 2 (2000x1500), then 4 (1000x750, still enough), then fails 8 on 500 <
        // 1000, so 4 is returned.
        while (width / (sample * 2) >= reqWidth && height / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        return sample;
    }

    /**
     * The 0x0 request makes sampleSize return 1, so the whole image is decoded in ARGB_8888.
     */
    public static Bitmap decodeFile(String path) {
        return decodeFileOptimized(path, Bitmap.Config.ARGB_8888, 0, 0);
    }

    public static Bitmap decodeFileDefault(String path) {
        return decodeFile(path);
    }

    public static Bitmap decodeFileOptimized(String path, int reqWidth, int reqHeight) {
        return decodeFileOptimized(path, Bitmap.Config.ARGB_8888, reqWidth, reqHeight);
    }

    public static Bitmap decodeFileOptimized(String path, Bitmap.Config config, int reqWidth, int reqHeight) {
        // Empty strings, missing paths and folders give null before any decode runs.
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This pass only fills outWidth and outHeight and takes no pixel memory.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = sampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
            // The flag must be cleared, or the second decode would again read only the bounds and
            // return no bitmap.
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = config;
            return BitmapFactory.decodeFile(path, options);
        } catch (Throwable t) {
            Logger2.error(TAG, "decode " + path + " fail: " + t);
            return null;
        }
    }

    public static Bitmap decodeByteArrayOptimized(byte[] data, int reqWidth, int reqHeight) {
        if (data == null || data.length == 0) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            options.inSampleSize = sampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            // No preferred config is set here, so BitmapFactory uses its default.
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (Throwable t) {
            Logger2.error(TAG, "decode bytes fail: " + t);
            return null;
        }
    }

    /**
     * Uses the same two-pass sampling as decodeFileOptimized, for a resource id, and leaves the
     * config to BitmapFactory.
     */
    public static Bitmap decodeOptimized(Context context, int resId, int reqWidth, int reqHeight) {
        try {
            Resources res = context.getResources();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(res, resId, options);
            options.inSampleSize = sampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeResource(res, resId, options);
        } catch (Throwable t) {
            Logger2.error(TAG, "decode resource " + resId + " fail: " + t);
            return null;
        }
    }

    public static Bitmap decodeResourceSafely(Context context, int resId) {
        return decodeOptimized(context, resId, 0, 0);
    }

    /**
     * Decodes at full size through the application context from BaseApplication, so no activity is
     * needed.
     */
    public static Bitmap decodeResource(int resId) {
        return decodeResourceSafely(BaseApplication.getAppContext(), resId);
    }

    /**
     * A drawable resource decoded at the screen density (scaled from its bucket's density).
     */
    public static Bitmap decodeResourceScaled(Resources res, int resId) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inScaled, BitmapFactory scales from the density of the resource's folder to the
            // screen's dpi. Example: a 100 px image in a 160 dpi folder comes out 300 px on a 480
            // dpi screen.
            options.inScaled = true;
            options.inTargetDensity = res.getDisplayMetrics().densityDpi;
            return BitmapFactory.decodeResource(res, resId, options);
        } catch (Throwable t) {
            Logger2.error(TAG, "decode resource " + resId + " fail: " + t);
            return null;
        }
    }

    /**
     * The clockwise rotation in degrees (0, 90, 180, 270) the image's EXIF orientation asks for.
     */
    public static int readExifRotation(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // A missing tag reads as normal, and flipped or transposed orientations fall to
            // default, so both give 0.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            // A file that can't be read gives 0 instead of throwing.
            return 0;
        }
    }

    // ---- cropping and scaling ----

    public static Bitmap cropBitmap(Bitmap src, int x, int y, int width, int height, boolean recycleSource) {
        if (src == null || src.isRecycled()) {
            return null;
        }
        // These steps clamp the box into the source: x and y land inside it, and width and height
        // shrink to what remains, at least 1. Example: a 100x80 source with x 90 and width 30
        // gives x 90, width 10; x -5 becomes 0.
        x = Math.max(0, Math.min(x, src.getWidth() - 1));
        y = Math.max(0, Math.min(y, src.getHeight() - 1));
        width = Math.max(1, Math.min(width, src.getWidth() - x));
        height = Math.max(1, Math.min(height, src.getHeight() - y));
        Bitmap result = Bitmap.createBitmap(src, x, y, width, height);
        // createBitmap can hand back the source itself when the box covers all of it, and
        // recycling it then would destroy the result.
        if (recycleSource && result != src) {
            src.recycle();
        }
        return result;
    }

    public static Bitmap cropCenter(Bitmap src, int width, int height, boolean recycleSource) {
        if (src == null || src.isRecycled()) {
            return null;
        }
        // The offsets go negative when the asked size exceeds the source. cropBitmap clamps them
        // to 0 and trims the size, so the result is never larger than the source.
        return cropBitmap(src, (src.getWidth() - width) / 2, (src.getHeight() - height) / 2, width, height,
                recycleSource);
    }

    /**
     * A width x height bitmap with the source drawn as the scale type says (FIT_XY stretches,
     * CENTER_CROP fills and crops, anything else fits inside and centers).
     */
    public static Bitmap scaleBitmap(Bitmap src, int width, int height, ImageView.ScaleType scaleType,
                                     boolean recycleSource) {
        // For bad sizes the source itself is returned and is not recycled, whatever recycleSource
        // says.
        if (src == null || src.isRecycled() || width <= 0 || height <= 0) {
            return src;
        }
        // The new bitmap starts transparent, so any area the image doesn't cover stays clear. The
        // source's config is kept unless it is null.
        Bitmap result = Bitmap.createBitmap(width, height,
                src.getConfig() != null ? src.getConfig() : Bitmap.Config.ARGB_8888);
        RectF dst;
        if (scaleType == ImageView.ScaleType.FIT_XY) {
            dst = new RectF(0, 0, width, height);
        } else {
            float sx = (float) width / src.getWidth();
            float sy = (float) height / src.getHeight();
            // Example: a 200x100 source into 100x100 gives sx 0.5 and sy 1. CENTER_CROP takes 1
            // and draws 200x100 from left -50, cutting 50 px off each side. Fitting takes 0.5 and
            // draws 100x50 from top 25.
            float s = scaleType == ImageView.ScaleType.CENTER_CROP ? Math.max(sx, sy) : Math.min(sx, sy);
            float w = src.getWidth() * s;
            float h = src.getHeight() * s;
            dst = new RectF((width - w) / 2f, (height - h) / 2f, (width + w) / 2f, (height + h) / 2f);
        }
        // A null source rect draws the whole source, and the filter flag smooths the scaling.
        new Canvas(result).drawBitmap(src, null, dst, new Paint(Paint.FILTER_BITMAP_FLAG));
        // The result here is always a new bitmap, so the source can be recycled without the
        // identity check used elsewhere.
        if (recycleSource) {
            src.recycle();
        }
        return result;
    }

    /**
     * The bitmap scaled so it fits the box as the scale type says: CENTER_INSIDE only shrinks and keeps
     * the aspect, FIT_XY stretches to the box, others fit the box keeping the aspect.
     */
    public static Bitmap scaleToFit(Bitmap src, float maxWidth, float maxHeight, ImageView.ScaleType scaleType,
                                    boolean recycleSource) {
        if (src == null || src.isRecycled()) {
            return null;
        }
        // sx and sy are the factors that make each side meet the box exactly.
        float sx = maxWidth / src.getWidth();
        float sy = maxHeight / src.getHeight();
        Matrix matrix = new Matrix();
        if (scaleType == ImageView.ScaleType.FIT_XY) {
            matrix.setScale(sx, sy);
        } else {
            float s = Math.min(sx, sy);
            // Example: a 100x50 bitmap in a 400x400 box has a smallest factor of 4. CENTER_INSIDE
            // caps it to 1 and keeps 100x50, while the other fitting types give 400x200.
            if (scaleType == ImageView.ScaleType.CENTER_INSIDE) {
                s = Math.min(s, 1f);
            }
            matrix.setScale(s, s);
        }
        // The true flag asks for filtered scaling. The source can come back as it is when nothing
        // changes, hence the check below.
        Bitmap result = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        if (recycleSource && result != src) {
            src.recycle();
        }
        return result;
    }

    /**
     * The bitmap as JPEG bytes of the given quality (0-100).
     */
    public static byte[] scaleBitmap(Bitmap bitmap, int quality) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Any alpha is lost, since JPEG has no transparency.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }

    /**
     * JPEG data re-encoded at falling quality (and then smaller size) until it is at most maxBytes
     * long. Data already small enough comes back unchanged.
     */
    public static byte[] compressToSize(byte[] data, int maxBytes) {
        // Data that can't be decoded also comes back unchanged, so the result may still exceed
        // maxBytes.
        if (data == null || data.length <= maxBytes) {
            return data;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            return data;
        }
        byte[] result = data;
        // Qualities 90, 80 and so on down to 20 are tried first. After that, each round halves
        // both sides and encodes at 10. Example: a 4000x3000 image still too big at 20 goes to
        // 2000x1500, then 1000x750, and so on.
        int quality = 90;
        while (result.length > maxBytes) {
            if (quality > 10) {
                result = scaleBitmap(bitmap, quality);
                quality -= 10;
            } else {
                int w = bitmap.getWidth() / 2;
                int h = bitmap.getHeight() / 2;
                // The loop stops once a side would reach 0, and the last, smallest encoding is
                // returned even if it is still over maxBytes.
                if (w < 1 || h < 1) {
                    break;
                }
                Bitmap smaller = Bitmap.createScaledBitmap(bitmap, w, h, true);
                // Each smaller copy replaces the previous one, which is recycled at once so its
                // memory is freed before the next round.
                bitmap.recycle();
                bitmap = smaller;
                result = scaleBitmap(bitmap, 10);
            }
        }
        // The decoded bitmap is only a work copy; the caller gets back bytes.
        bitmap.recycle();
        return result;
    }

    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    // ---- saving ----

    /**
     * Saves as JPEG of quality 100, or PNG when the path ends with ".png".
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        return saveBitmap(bitmap, path, 100, false);
    }

    public static boolean saveBitmap(Bitmap bitmap, String path, int quality, boolean recycle) {
        // Only a ".png" ending, in any case, picks PNG; every other path, null included, gives
        // JPEG. PNG ignores quality.
        Bitmap.CompressFormat format = path != null && path.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        return save(bitmap, path, format, quality, recycle);
    }

    public static boolean saveBitmapAsPng(Bitmap bitmap, String path) {
        return save(bitmap, path, Bitmap.CompressFormat.PNG, 100, false);
    }

    private static boolean save(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality,
                                boolean recycle) {
        if (bitmap == null || bitmap.isRecycled() || TextUtils.isEmpty(path)) {
            return false;
        }
        // Missing parent folders are created. If that fails, the FileOutputStream below throws and
        // the method returns false.
        File parent = new File(path).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(path));
            // compress returns false when encoding fails, and that becomes the result.
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            Logger2.logException(TAG, e);
            return false;
        } finally {
            // Errors on close are ignored, so the result is whatever compress answered.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            // Recycling runs in finally, so with recycle set the bitmap is freed on success and
            // failure alike.
            if (recycle) {
                bitmap.recycle();
            }
        }
    }
}
