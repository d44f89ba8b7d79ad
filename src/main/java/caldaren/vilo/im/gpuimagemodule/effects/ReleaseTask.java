/*
 * Releases a filter's GL state on the GL thread. It deletes any linked program and sets programId
 * to -1, so drawToViewport returns early, then drops the lock held on outputTexture.
 */
package caldaren.vilo.im.gpuimagemodule.effects;

import android.opengl.GLES20;

class ReleaseTask implements Runnable {
    final BaseFilter owner;

    ReleaseTask(BaseFilter filter) {
        owner = filter;
    }

    @Override
    public void run() {
        if (owner.released) {
            return;
        }
        if (owner.programId >= 0) {
            GLES20.glDeleteProgram(owner.programId);
        }
        owner.programId = -1;
        if (owner.outputTexture != null) {
            owner.outputTexture.unlock();
        }
        owner.outputTexture = null;
    }
}
