/*
 * Looks up the third texture-coordinate attribute and the third sampler uniform in the filter's
 * program and stores both for DrawThreeInputTask.
 */
package caldaren.vilo.im.gpuimagemodule.blend;

import android.opengl.GLES20;

class InitThirdInputTask implements Runnable {
    final ThreeInputFilter filter;

    InitThirdInputTask(ThreeInputFilter filter) {
        this.filter = filter;
    }

    @Override
    public void run() {
        filter.texCoord3Handle = GLES20.glGetAttribLocation(
                filter.program, "inputTextureCoordinate3");
        filter.texture3Handle = GLES20.glGetUniformLocation(filter.program,
                "inputImageTexture3");

        // Enabling the array makes glDrawArrays read the third coordinate buffer that the draw
        // task passes to glVertexAttribPointer.
        GLES20.glEnableVertexAttribArray(filter.texCoord3Handle);
    }
}
