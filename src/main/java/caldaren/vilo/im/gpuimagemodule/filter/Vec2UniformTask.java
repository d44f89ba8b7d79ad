/*
 * Sets a vec2 uniform by name, looking the location up on each run; if the name is not an active
 * uniform, the location is -1 and GL ignores the set.
 */
package caldaren.vilo.im.gpuimagemodule.filter;

import static android.opengl.GLES20.*;

class Vec2UniformTask implements Runnable {

    final BaseFilter filter;
    final String name;
    final float x;
    final float y;

    Vec2UniformTask(BaseFilter filter, String name, float x, float y) {
        this.filter = filter;
        this.name = name;
        this.x = x;
        this.y = y;
    }

    @Override
    public void run() {

        glUseProgram(filter.program);
        int location = glGetUniformLocation(filter.program, name);
        glUniform2f(location, x, y);
    }
}
