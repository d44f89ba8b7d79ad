/*
 * Sets a float uniform found by name on every run. The filter's program is made current first
 * because glUniform1f writes to the bound program. An unknown name gives location -1, which GL
 * ignores.
 */
package caldaren.vilo.im.gpuimagemodule.filter;

import android.opengl.GLES20;

class SetUniformFloatByNameTask implements Runnable {
    final BaseFilter target;
    final String name;
    final float value;

    SetUniformFloatByNameTask(BaseFilter filter, String name, float value) {
        this.target = filter;
        this.name = name;
        this.value = value;
    }

    @Override
    public void run() {
        GLES20.glUseProgram(target.program);
        int location = GLES20.glGetUniformLocation(target.program, name);
        GLES20.glUniform1f(location, value);
    }
}
