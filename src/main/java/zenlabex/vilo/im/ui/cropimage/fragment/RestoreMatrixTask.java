package zenlabex.vilo.im.ui.cropimage.fragment;

import android.graphics.Matrix;

/**
 * Puts back the display matrix the image had when the screen was left.
 */
class RestoreMatrixTask implements Runnable {
    final CropImageFragment fragment;
    final Matrix imageMatrix;

    RestoreMatrixTask(CropImageFragment fragment, Matrix imageMatrix) {
        this.fragment = fragment;
        this.imageMatrix = imageMatrix;
    }

    @Override
    public void run() {
        if (fragment.attacher != null && imageMatrix != null) {
            fragment.attacher.setDisplayMatrix(imageMatrix);
        }
    }
}
