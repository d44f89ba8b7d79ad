/*
 * Runs on the GL thread to compose one output frame: it takes a locked framebuffer from the cache
 * and clears it to transparent black. It then layers the input and the animation in an order set
 * by platMatting and face presence, and finally unbinds the framebuffer and releases the input
 * framebuffer.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.sticker3;

import android.opengl.GLES20;

import caldaren.vilo.im.gpuimagemodule.core.FramebufferCache;
import caldaren.vilo.im.gpuimagemodule.core.TextureCoords;
import caldaren.vilo.im.gpuimagemodule.face.FaceDetector;
import caldaren.vilo.im.gpuimagemodule.filter.BaseFilter;

class MattingTask implements Runnable {

    final MattingFilter owner;
    MattingTask(MattingFilter owner){
        this.owner = owner;
    }

    @Override
    public void run() {
        GLES20.glUseProgram(owner.program);

		owner.outputFramebuffer = FramebufferCache.fetch(owner.outputSize, null, false);
		owner.outputFramebuffer.lock();
		owner.outputFramebuffer.activate();

        GLES20.glClearColor(0,0,0,0);
        // Clearing to alpha 0 leaves every area outside the face buffers transparent in mode 2.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        float[] vertex = BaseFilter.QUAD_VERTICES;
        float[] tex = TextureCoords.SIMPLE_TEXTURE_COORDINATES;

        // With a face in modes 1 and 2, the animation is drawn first and the input blended over
        // it: mode 2 through each face's buffer, mode 1 full screen with alpha blending. In every
        // other case the input is drawn first and the animation on top, so draw order decides
        // which layer covers the other.
        if(owner.config.platMatting == 1 || owner.config.platMatting == 2) {
            if (FaceDetector.getInstance().faceCount > 0) {
                    owner.drawTexture(owner.texture);
                    if(owner.config.platMatting == 2) {
                        for(int i=0;i<owner.dots.faceCount;i++){
                            owner.drawBuffers(owner.dots.getFaceBuffer(i),owner.dots.getResultBuffer(),owner.inputFramebuffer.textureId);
                        }
                    }else {
                        owner.drawQuad(vertex, tex, owner.inputFramebuffer.textureId,GLES20.GL_SRC_ALPHA);
                    }
            } else {
                owner.drawWithTexture(vertex, tex, owner.inputFramebuffer.textureId);
                owner.drawTexture( owner.texture);
            }
        }else{
            owner.drawWithTexture(vertex,tex,owner.inputFramebuffer.textureId);
            owner.drawTexture( owner.texture);
        }

		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
		owner.inputFramebuffer.unlock();
		owner.inputFramebuffer = null;
    }
}
