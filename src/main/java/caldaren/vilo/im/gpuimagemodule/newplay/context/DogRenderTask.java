/*
 * Performs the GL drawing for DogFilter on the GL thread. It takes an output framebuffer from the
 * cache and clears it to opaque black. When the detector sees a face, it draws the background,
 * then the input frame into each pointList region, then the sprite in a small rotated quad, and
 * starts music reporting. With no face the output stays black and reporting stops. The input
 * framebuffer is released at the end.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.context;

import android.graphics.Matrix;
import android.opengl.GLES20;

import caldaren.vilo.im.gpuimagemodule.core.FramebufferCache;
import caldaren.vilo.im.gpuimagemodule.core.TextureCoords;
import caldaren.vilo.im.gpuimagemodule.extern.Rotation;
import caldaren.vilo.im.gpuimagemodule.face.FaceDetector;
import caldaren.vilo.im.gpuimagemodule.filter.BaseFilter;

class DogRenderTask implements Runnable {
    final DogFilter filter;

    DogRenderTask(DogFilter dimSunFilter) {
        this.filter = dimSunFilter;
    }

    @Override
    public void run() {
        GLES20.glUseProgram(filter.program);

        filter.outputFramebuffer = FramebufferCache.fetch(filter.outputSize, null, false);
        filter.outputFramebuffer.activate();
        // Locked so the cache does not hand this framebuffer out again while it is the filter's
        // output.
        filter.outputFramebuffer.lock();

        GLES20.glClearColor(0, 0, 0, 1);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        if (FaceDetector.getInstance().faceCount > 0) {	// 有人脸

			// 背景
			filter.drawFloatTexture(BaseFilter.QUAD_VERTICES, TextureCoords.getRotation(Rotation.NORMAL, false, true), filter.backgroundFilter.outputFramebuffer.textureId);
            // Lays out the region quads against the input frame's size before getFaceBuffer and
            // getResultBuffer are read.
            filter.pointList.processFrame(filter.inputFramebuffer.size.width, filter.inputFramebuffer.size.height, 1);
            for (int i = 0; i < filter.pointList.faceCount; i++) {
                    filter.drawBufferTexture(filter.pointList.getFaceBuffer(i), filter.pointList.getResultBuffer(), filter.inputFramebuffer.textureId);
			}

			float[] pointDest = new float[8];
			Matrix matrix = new Matrix();
			matrix.reset();
			// Scales the quad, shifts it up, rotates it by the detector's scale value (postRotate
			// takes degrees), and then moves it toward the upper right. For example, with rotation
			// 0, a corner at (1, 1) goes to (0.149, 0.149), then (0.149, 0.225), then about
			// (0.816, -0.441).
			matrix.postScale(28/187.5f, 28/187.5f);
			matrix.postTranslate(0, 0.076f);
			matrix.postRotate(FaceDetector.getInstance().scale);
			matrix.postTranslate(2/3f, -2/3f);
			matrix.mapPoints(pointDest, BaseFilter.QUAD_VERTICES);
            // The sprite is drawn only after its renderer exists.
            if (filter.dogSprite.renderer != null)
				filter.drawFloatTexture(pointDest, TextureCoords.getRotation(Rotation.NORMAL, false, true), filter.dogSprite.renderer.outputFramebuffer.textureId);

            filter.startReporting();
        }
		else
            filter.stopReporting();

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        // The input is unlocked and cleared only after every draw that samples it has been issued.
        filter.inputFramebuffer.unlock();
        filter.inputFramebuffer = null;
    }
}
