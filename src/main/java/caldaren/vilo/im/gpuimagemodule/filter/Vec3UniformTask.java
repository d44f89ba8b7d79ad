/*
 * Sets a vec3 uniform at a location fixed when the task was built, making the filter's program
 * current first since uniforms apply to the current program.
 */
package caldaren.vilo.im.gpuimagemodule.filter;

import static android.opengl.GLES20.*;

class Vec3UniformTask implements Runnable {

    final BaseFilter filter;
    final int location;
    final float x;
    final float y;
    final float z;

    Vec3UniformTask(BaseFilter filter, int location, float x, float y, float z) {
        this.filter = filter;
        this.location = location;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public void run() {

        glUseProgram(filter.program);
        glUniform3f(location, x, y, z);
    }
}
