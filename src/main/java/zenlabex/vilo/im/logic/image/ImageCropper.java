/*
 * Loads an image file as a bitmap bounded by 1024 x 1024 with its EXIF rotation, hands it to an
 * ImageCropCallback, and later turns the user's crop into a 1024-bound output bitmap stored in
 * EditLiveLogic. Bitmaps are held through weak references, so restoreContent decodes the file
 * again when the display bitmap was reclaimed or recycled, and returns it with the matrix saved by
 * setDisplayMatrix. loadImage must run before cropImage with a non-zero type, since that path
 * scales displayBitmap using baseRotation. After a crop, returnedFromEdit makes the next
 * restoreContent ask the callback to reset the crop type.
 */
package zenlabex.vilo.im.logic.image;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

import zenlabex.vilo.im.logic.edit.EditLiveLogic;
import zenlabex.vilo.im.logic.publish.qiniu.QiniuUploadTask2;
import zenlabex.vilo.im.ui.newplay.NewPlayItemUtils;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.BitmapUtil;
import re.vilo.framework.utils.FileUtil;

public class ImageCropper {
    private static final String logTag = ImageCropper.class.getSimpleName() + "_danny";

    // path of the image file
    private String imagePath;

    /**
     * EXIF rotation of the file, read in loadImage and added to the extra rotation when cropping.
     */
    private int baseRotation;
    /**
     * Set by cropImage and consumed once by the next restoreContent.
     */
    private boolean returnedFromEdit = false;
    /**
     * Weak, so the bitmap can be reclaimed between calls; every reader must handle a null from
     * get().
     */
    private WeakReference<Bitmap> displayBitmap;
    private WeakReference<Bitmap> outBitmap;
    /**
     * Saved by setDisplayMatrix and handed back unchanged on restore; null until it is set.
     */
    private Matrix displayMatrix;

    private ImageCropCallback callback;

    public ImageCropper(ImageCropCallback callback) {
        this.callback = callback;
    }

    // set the path of the image file
    public void setImagePath(String path) {
        this.imagePath = path;
    }

    public Matrix getDisplayMatrix() {
        return displayMatrix;
    }

    public void loadImage() {
        Logger2.verbose(logTag, "image path:" + imagePath + ", is file exist:" + FileUtil.isFileExist(imagePath));

        try {
            // decode image to width & height (1024,1024)
            displayBitmap = new WeakReference<>(BitmapUtil.decodeFileOptimized(imagePath, 1024, 1024));
            // Taken into a local at once, so the bitmap stays strongly held while it is checked
            // and passed on.
            Bitmap tmpBitmap = displayBitmap.get();
            // A missing file or a decode that returns null ends the load without calling the
            // callback.
            if (!FileUtil.isFileExist(imagePath) || tmpBitmap == null) {
                Logger2.error(logTag, "Invalid pic!!!!!!!!");
                return;
            }
            int displayBitmapWidth = tmpBitmap.getWidth();
            int displayBitmapHeight = tmpBitmap.getHeight();
            baseRotation = BitmapUtil.readExifRotation(imagePath);
            Logger2.verbose(logTag, "image baseRotate:" + baseRotation + " displayBitmapWidth: " + displayBitmapWidth + "  displayBitmapHeight: "
                    + displayBitmapHeight);

            if (callback != null) {
                callback.onBitmapLoaded(tmpBitmap, baseRotation);
            }
        } catch (Exception e) {
            Logger2.logWithThrowable(logTag, "error,Invalid pic!!!!!!!!", e);
        }
    }

    public void restoreContent() {
        try {
            // Decodes again only when the weak reference is absent or empty, or holds a recycled
            // bitmap.
            if (displayBitmap == null || displayBitmap.get() == null || (displayBitmap.get() != null && displayBitmap.get().isRecycled())) {
                displayBitmap = new WeakReference<>(BitmapUtil.decodeFileOptimized(imagePath, 1024, 1024));
                Logger2.verbose(logTag, "onResume mDisPlayBitmap: " + displayBitmap);
            }
            if (callback != null) {
                Logger2.verbose(logTag, "restoreImageContent, base Rotation:" + baseRotation + ", displayMatrix:" + displayMatrix);
                // The restored bitmap may still be null if decoding failed; it is passed on as is.
                callback.onBitmapRestored(displayBitmap.get(), baseRotation, displayMatrix);
            }
            // The flag is cleared first, so the crop type is reset once per crop.
            if (returnedFromEdit) {
                returnedFromEdit = false;
                Logger2.verbose(logTag, "back from EditLive, isCropSquare:" + EditLiveLogic.enabled);
                if (EditLiveLogic.enabled) {
                    callback.resetCropType();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setDisplayMatrix(Matrix matrix) {
        this.displayMatrix = matrix;
        Logger2.verbose(logTag, "onPause, matrix:" + matrix);
    }

    public void release() {

    }

    /**
     * Returns null or recycled input unchanged, and returns null if createBitmap throws.
     */
    private Bitmap scaleAndRotate(Bitmap bitmap, float dimension, int rotation) {
        if (bitmap == null || bitmap.isRecycled()) {
            return bitmap;
        }

        // Uniform scale that fits both sides within the dimension: a 2048 x 1536 bitmap with 1024
        // gives min(0.5, 0.667) = 0.5, so 1024 x 768 before rotation.
        float scale = Math.min(dimension / bitmap.getWidth(), dimension / bitmap.getHeight());

        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);

        Matrix mRotateMatrix = new Matrix();
        mRotateMatrix.setRotate(rotation);

        // postConcat applies the rotation after the scale.
        matrix.postConcat(mRotateMatrix);

        try {
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Type 0 scales the given crop bitmap; any other type ignores cropBitmap and rebuilds from
     * displayBitmap with the combined rotation.
     */
    public void cropImage(Bitmap cropBitmap, int type, int extraRotation) {
        try {
            // type 0: square crop
            if (type == 0) {
                // scaling bitmap to 1024*1024
                Logger2.verbose(logTag, "type == TYPE_SQUARE");
                outBitmap = new WeakReference<>(BitmapUtil.scaleToFit(cropBitmap, 1024.0F, 1024.0F, ImageView.ScaleType.CENTER_INSIDE, false));
            } else {
                // Rotation wraps at 360: base 270 plus extra 180 gives 90. If displayBitmap.get()
                // is null here, scaleAndRotate returns null and the crop ends at the error log.
                outBitmap = new WeakReference<>(scaleAndRotate(displayBitmap.get(), 1024.0F, (baseRotation + extraRotation) % 360));
            }
            // Local strong reference, so the weakly held result is not reclaimed during the steps
            // below.
            Bitmap tmpBitmap = outBitmap.get();
            if (outBitmap != null && tmpBitmap != null) {

                Bitmap newBitmap = null;
                // EditLiveLogic always receives an ARGB_8888 bitmap; any other config is copied to
                // ARGB_8888 first.
                if (tmpBitmap.getConfig() == Bitmap.Config.ARGB_8888) {
                    EditLiveLogic.getInstance().setBitmap(tmpBitmap);
                } else {
                    Logger2.verbose(logTag, "outBitmap config:  " + tmpBitmap.getConfig());
                    newBitmap = tmpBitmap.copy(Bitmap.Config.ARGB_8888, false);
                    outBitmap = new WeakReference<>(newBitmap);
                    EditLiveLogic.getInstance().setBitmap(newBitmap);

                }
                // A separate copy goes out with the statistics, so the bitmap held by
                // EditLiveLogic is not the one sent.
                Bitmap result = EditLiveLogic.getInstance().getBitmap().copy(Bitmap.Config.ARGB_8888, false);

                Logger2.verbose(logTag, "setPictureBitmap final bitmap w=" + EditLiveLogic.getInstance().getBitmap().getWidth() + " h="
                        + EditLiveLogic.getInstance().getBitmap().getHeight() + " config: " + EditLiveLogic.getInstance().getBitmap().getConfig());

                // notify callback
                if (callback != null) {
                    callback.onCropFinish();
                }

                returnedFromEdit = true;

                // The statistics value is "1" for type 0 and "2" for any other type.
                if (type == 0) {
                    QiniuUploadTask2.sendPipStatisticsWithBitmap(21414, "", "", "", result, "1", NewPlayItemUtils.getRegionCode());
                } else {
                    QiniuUploadTask2.sendPipStatisticsWithBitmap(21414, "", "", "", result, "2",
                            NewPlayItemUtils.getRegionCode());

                }
            } else {
                Logger2.error(logTag, "outBitmap is  null!!!!");
            }
        } catch (Exception e) {
            Logger2.logWithThrowable(logTag, "cropImage error", e);
        }

    }
}
