/*
 * GL-thread task posted from ShockRenderFilter.start that looks up the shader's mix uniform and
 * sets it to 1.0, so plain draws are not faded.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.shockrender;

import android.opengl.GLES20;

class ShockProgramInit implements Runnable {

    final ShockRenderFilter renderFilter;

    ShockProgramInit(ShockRenderFilter filter) {
        renderFilter = filter;
    }

    public void run() {
        GLES20.glUseProgram(renderFilter.program);
        // 获取片元着色器 mix 的句柄
        renderFilter.mixLocation = GLES20.glGetUniformLocation(renderFilter.program, "mix");
        renderFilter.setFloat(renderFilter.mixLocation, 1.0f);
    }
}
