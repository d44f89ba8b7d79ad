/*
 * Looks up the second texture-coordinate attribute and the second sampler uniform in the filter's
 * program and stores both for the draw task.
 */
package caldaren.vilo.im.gpuimagemodule.blend;

import android.opengl.GLES20;

class InitSecondInputTask implements Runnable   {

    final TwoInputFilter filter;

     InitSecondInputTask(TwoInputFilter filter) {
            this.filter = filter;
    }

    @Override
    public void run() {
        // Needs a current GL context on this thread and a linked program.
        filter.texCoord2Handle = GLES20.glGetAttribLocation(
                filter.program, "inputTextureCoordinate2");
        filter.texture2Handle = GLES20.glGetUniformLocation(filter.program,
                "inputImageTexture2");

        GLES20.glEnableVertexAttribArray(filter.texCoord2Handle);
    }
}
