/*
 * GL-thread task that draws one shock frame into a cached framebuffer, in layers: flash animation,
 * the frozen face enlarged, eye, brow and face outline pictures, fleck and title animations, and a
 * mask pass faded by intensity. It reads and writes ShockRenderFilter's fields directly. On first
 * use after a release it picks the frame to freeze and loads face points, keeping that frame
 * locked until releaseFrameBuffers unlocks it.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.shockrender;

import android.opengl.GLES20;

import caldaren.vilo.im.gpuimagemodule.core.FramebufferCache;
import re.vilo.framework.log.Logger2;

class ShockFrameRender implements Runnable {

    final ShockRenderFilter renderFilter;

    ShockFrameRender(ShockRenderFilter filter) {
        renderFilter = filter;
    }

    public void run() {
        GLES20.glUseProgram(renderFilter.program);
        // 创建并绑定帧缓冲
        renderFilter.outputFramebuffer = FramebufferCache.fetch(renderFilter.outputSize, null, false);
        renderFilter.outputFramebuffer.activate();
        renderFilter.outputFramebuffer.lock();

        // currentFrame persists across frames, so the frozen image and face points are chosen once
        // per run until releaseFrameBuffers clears it.
        if (renderFilter.currentFrame == null) {
            // 凍結幀只在第一次調用一次就可以了
            if (renderFilter.cachedFrame == null) {
                // 使用当前帧
                renderFilter.currentFrame = renderFilter.inputFramebuffer;
                // The live input gets an extra lock to balance the unlock at the end of run, so
                // the frozen copy outlives this frame; a cachedFrame was already locked by the
                // state machine.
                renderFilter.currentFrame.lock();
            } else {
                // 取出关键时刻的帧
                renderFilter.currentFrame = renderFilter.cachedFrame;
            }
            Logger2.verbose(ShockRenderFilter.tag, "kim _freezeFrameBuffer lock  count: " + renderFilter.currentFrame.getReferenceCount());
            renderFilter.updateFacePoints();
        }

        // Draw order sets the layering, since every quad blends over what is already drawn.
        renderFilter.drawQuad(renderFilter.vertexBuffer, renderFilter.texCoordBuffer, renderFilter.flashAnimation.renderer.outputFramebuffer.textureId);

        // Rebuilt each frame because faceScale and faceOffset change during the flash ramp.
        renderFilter.updateQuadVertices(); //获取顶点坐标

        renderFilter.drawQuad( renderFilter.quadVertices, renderFilter.textureCoordBuffer, renderFilter.currentFrame.textureId );

        renderFilter.drawQuad( renderFilter.leftEyeQuad(), renderFilter.texCoordBuffer, renderFilter.whiteEyeTexture.outputFramebuffer.textureId );
        renderFilter.drawQuad( renderFilter.rightEyeQuad(), renderFilter.texCoordBuffer, renderFilter.whiteEyeTexture.outputFramebuffer.textureId );
        renderFilter.drawQuad( renderFilter.leftBrowQuad(), renderFilter.texCoordBuffer, renderFilter.eyeLineTexture.outputFramebuffer.textureId );
        renderFilter.drawQuad( renderFilter.rightBrowQuad(), renderFilter.texCoordBuffer, renderFilter.eyeLineTexture.outputFramebuffer.textureId );
        renderFilter.drawQuad( renderFilter.faceMaskQuad(), renderFilter.texCoordBuffer, renderFilter.blackLineTexture.outputFramebuffer.textureId );

        renderFilter.drawQuad( renderFilter.vertexBuffer, renderFilter.texCoordBuffer, renderFilter.fleckAnimation.renderer.outputFramebuffer.textureId );
        renderFilter.drawQuad( renderFilter.vertexBuffer, renderFilter.texCoordBuffer, renderFilter.titleAnimation.renderer.outputFramebuffer.textureId );

        // The mask pass runs only on flash frames 10 to 23, faded by intensity.
        if ( renderFilter.shockActive ) {
            renderFilter.drawQuadWithIntensity( renderFilter.vertexBuffer, renderFilter.texCoordBuffer, renderFilter.maskTexture.outputFramebuffer.textureId );
        }

        // Binds the default framebuffer again so later GL calls do not draw into this output.
        GLES20.glBindFramebuffer( GLES20.GL_FRAMEBUFFER, 0 );

        // 手动解锁
        renderFilter.inputFramebuffer.unlock();
        renderFilter.inputFramebuffer = null;
    }
}
