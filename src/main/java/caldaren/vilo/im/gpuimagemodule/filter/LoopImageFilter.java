/*
 * Overlays a cycling series of images on frames, moving to the next image whenever progress
 * changes. Images are loaded lazily as PictureInput sources, at most one new source per frame, and
 * the drawing happens in a posted render task.
 */
package caldaren.vilo.im.gpuimagemodule.filter;

import caldaren.vilo.im.gpuimagemodule.core.GlThreadRunner;
import caldaren.vilo.im.gpuimagemodule.render2.PictureInput;

import java.util.Vector;

public class LoopImageFilter extends BaseFilter {
    Vector<PictureInput> loopImages = new Vector<>();
    double lastProgress;
    int imageCount;
    int currentIndex;
    private Vector<String> imagePaths;

    public void setImagePaths(Vector<String> imagePaths) {
        // Null or empty paths set imageCount to 0, which stops both drawing and index advancing.
        if (imagePaths == null || imagePaths.size() == 0) {
            this.imagePaths = null;
            imageCount = 0;
        }
        else {
            for (int i = 0; i < loopImages.size(); i++) {
                loopImages.get(i).stop();
            }
            loopImages.clear();
            // A lastProgress of -1 makes the first rendered frame count as new.
            lastProgress = -1;
            this.imagePaths = imagePaths;
            currentIndex = 0;
            imageCount = imagePaths.size();
        }
    }

    @Override
    public void renderFrame(double progress, int nip) {
        if (imageCount > 0) {
            // Example: with 3 paths, frames one to three each load one image, and the index then
            // wraps to 0, so no more loads happen.
            while (currentIndex >= loopImages.size() && loopImages.size() < imagePaths.size()) {
                PictureInput pictureInput = new PictureInput(new GBitmap(imagePaths.get(loopImages.size())));
                pictureInput.start();
                loopImages.add(pictureInput);
            }
        }
        super.renderFrame(progress, nip);
        // Renders within 0.001 of the last progress keep showing the same image.
        if ((Math.abs(lastProgress-progress) > 0.001) && imageCount > 0) currentIndex = (currentIndex+1)%imageCount;
        lastProgress = progress;
    }

    /**
     * 渲染当前循环图片
     */
    @Override
    public void onDestroy() {
        GlThreadRunner.post(new LoopImageRenderTask(this));
    }

    /**
     * 停止处理
     */
    @Override
    public void stop() {
        super.stop();
        for (int i = 0; i < loopImages.size(); i++) {
            loopImages.get(i).stop();
        }
        loopImages.clear();
    }
}
