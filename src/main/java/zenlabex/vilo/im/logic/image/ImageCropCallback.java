package zenlabex.vilo.im.logic.image;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * ImageCropper's answers to the crop screen.
 */
public interface ImageCropCallback {
    /**
     * The source image was loaded; angle is its base rotation.
     */
    void onBitmapLoaded(Bitmap bitmap, int angle);

    /**
     * The screen came back and gets the image with the rotation and matrix it had.
     */
    void onBitmapRestored(Bitmap bitmap, int angle, Matrix imageMatrix);

    /**
     * Back from the editor after a square crop: the crop type returns to the first one.
     */
    void resetCropType();

    /**
     * The cropped image is ready in EditLiveLogic.
     */
    void onCropFinish();
}
