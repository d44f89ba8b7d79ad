/*
 * Deletes the renderer's three textures and its program on the GL runner, then sets program to -1
 * so later DrawTask2 runs return early.
 */
package caldaren.vilo.im.gpuimagemodule.render2;

import android.opengl.GLES20;

class ReleaseTask implements Runnable {
    final YuvRenderer renderer;

    ReleaseTask(YuvRenderer render) {
        renderer = render;

    }

    @Override public void run() {

        if (!renderer.released) {
            GLES20.glDeleteTextures(renderer.textures.length, renderer.textures, 0);

            if (renderer.program>=0)
                GLES20.glDeleteProgram(renderer.program);

            renderer.program= -1;
        }
    }
}
