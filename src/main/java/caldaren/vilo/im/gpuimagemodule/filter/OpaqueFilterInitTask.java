/*
 * Looks up the opaque uniform location on the GL thread once the filter's program exists.
 */
package caldaren.vilo.im.gpuimagemodule.filter;

import static android.opengl.GLES20.*;

class OpaqueFilterInitTask implements Runnable {
    final OpaqueFilter filter;

    OpaqueFilterInitTask(OpaqueFilter filter) {
        this.filter = filter;
    }

    @Override
    public void run() {
        glUseProgram(filter.program);
        filter.opaqueLocation = glGetUniformLocation(filter.program, "opaque");
    }
}
