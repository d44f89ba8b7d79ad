/*
 * Looks up the second texture uniform in owner.program on the GL thread, then starts the second
 * filter, if one is set, from that thread.
 */
package caldaren.vilo.im.gpuimagemodule.render;

import android.opengl.GLES20;

class SecondLocationTask implements Runnable {
    final LookupFilter owner;

    SecondLocationTask(LookupFilter filter) {
        owner = filter;
    }

    @Override
    public void run() {
        owner.secondTextureLocation = GLES20.glGetUniformLocation(owner.program, "inputImageTexture2");
        if (owner.secondFilter != null) {
            owner.secondFilter.start();
        }
    }
}
