/*
 * Looks up the fourth input's coordinate attribute and texture uniform in owner.program and
 * enables that attribute, so it must run after the program is linked.
 */
package caldaren.vilo.im.gpuimagemodule.render;

import android.opengl.GLES20;

class LocationInitTask implements Runnable {
    final TextureRenderer owner;

    LocationInitTask(TextureRenderer renderer) {
        this.owner = renderer;
    }

    @Override
    public void run() {
        owner.coordLocation = GLES20.glGetAttribLocation(owner.program, "inputTextureCoordinate4");
        owner.textureLocation = GLES20.glGetUniformLocation(owner.program, "inputImageTexture4");
        GLES20.glEnableVertexAttribArray(owner.coordLocation);
    }
}
