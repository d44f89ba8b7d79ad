/*
 * Sets a float uniform at a known location. The filter's program is made current first because
 * glUniform1f writes only to the bound program.
 */
package caldaren.vilo.im.gpuimagemodule.filter;

import android.opengl.GLES20;

class SetUniformFloatTask implements Runnable {
    final BaseFilter target;
    final int location;
    final float value;

    SetUniformFloatTask(BaseFilter filter, int location, float value) {
        this.target = filter;
        this.location = location;
        this.value = value;
    }

    @Override
    public void run() {
        GLES20.glUseProgram(target.program);
        GLES20.glUniform1f(location, value);
    }
}
