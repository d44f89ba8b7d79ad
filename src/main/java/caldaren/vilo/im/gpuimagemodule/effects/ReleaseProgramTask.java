/*
 * Runs on the GL thread and, unless keepAlive is set, deletes the shader program and releases the
 * frame being shown.
 */
package caldaren.vilo.im.gpuimagemodule.effects;

import android.opengl.GLES20;

class ReleaseProgramTask implements Runnable {
    final OverlayRenderer owner;
    ReleaseProgramTask(OverlayRenderer owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        if(!owner.keepAlive) {
            if(owner.programId >= 0) {
                GLES20.glDeleteProgram(owner.programId);
            }
            // With programId at -1, both RenderFrameTask and drawToViewport return without
            // drawing.
            owner.programId = -1;
            if(owner.currentTexture != null) {
                owner.currentTexture.unlock();
            }
            owner.currentTexture = null;
            owner.outputTexture = null;
        }
    }
}
