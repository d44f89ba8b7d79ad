/*
 * Deletes the filter's GL program if one exists, then sets program to -1 so InitProgramTask will
 * link it again.
 */
package caldaren.vilo.im.gpuimagemodule.filter;

import android.opengl.GLES20;

class DestroyProgramTask implements Runnable {
    final BaseFilter target;

    DestroyProgramTask(BaseFilter filter) {
        this.target = filter;
    }

    @Override
    public void run() {
        if (target.program >= 0) {
            GLES20.glDeleteProgram(target.program);
        }
        this.target.program = -1;
    }
}
