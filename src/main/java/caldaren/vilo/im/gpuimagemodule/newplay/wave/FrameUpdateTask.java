/*
 * Runs on the GL thread to pick the image for one frame time and push it into BowenBodianFilter's
 * PictureInput. The index is the position inside the current frameInterval cycle, scaled to
 * textureCount and clamped to the last image. A valid overrideIndex replaces that calculation.
 * When no valid file name results, the picture is left as it was.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.wave;

import android.graphics.Bitmap;

import caldaren.vilo.im.gpuimagemodule.filter.GBitmap;
import re.vilo.framework.utils.SystemInfoUtils;

class FrameUpdateTask implements Runnable {
    final BowenBodianFilter filter;
    final double frameTime;

    FrameUpdateTask(BowenBodianFilter filter, double frameTime) {
        this.filter = filter;
        this.frameTime = frameTime;
    }

    @Override
    public void run() {
        String fileName = "";
        if (BowenBodianFilter.overrideIndex == -1) {
            // Remainder of frameTime over frameInterval. For example, with frameTime 5.3 and
            // interval 2, (int)2.65 gives 2, so the cycle start is 4 and diff is 1.3.
            double diff = frameTime - ((int)(frameTime / (double)filter.frameInterval) * filter.frameInterval);
            // Continuing the example: 1.3 / 2 * 11 = 7.15, which truncates to index 7. A negative
            // frameTime gives a negative index, which the range check below rejects.
            filter.currentIndex = (int) (diff / (double)filter.frameInterval * (double)filter.textureCount);
            filter.currentIndex = Math.min(filter.currentIndex, filter.textureCount - 1);

            if (filter.currentIndex >= 0 && filter.currentIndex < filter.textureFiles.size())
                fileName = filter.textureFiles.get(filter.currentIndex);
        }
        else if (BowenBodianFilter.overrideIndex >= 0 && BowenBodianFilter.overrideIndex < filter.textureFiles.size())
            fileName = filter.textureFiles.get(BowenBodianFilter.overrideIndex);

        if (!SystemInfoUtils.isEmpty(fileName)) {
            // Each update decodes the file again, scaled to fit 480x480.
            Bitmap bitmap = GBitmap.loadScaledBitmap(fileName, 480, 480);
            filter.mainFilter.replaceBitmapSource(new GBitmap(bitmap));
            filter.mainFilter.notifyNewFrame();
        }
    }
}
