/*
 * Runs on the GL thread after start. It binds the filter's program, looks up the mask, line-colour
 * and drawline uniform locations, then applies the stored drawLine flag again now that its
 * location is known.
 */
package caldaren.vilo.im.gpuimagemodule.filter;

import android.opengl.GLES20;

class HeadSegmentInitTask implements Runnable {

    final HeadSegmentFilter owner;

    HeadSegmentInitTask(HeadSegmentFilter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        GLES20.glUseProgram(owner.program);
        owner.maskTextureLocation = GLES20.glGetUniformLocation(owner.program, "inputImageTexture2");
        owner.lineColorLocation = GLES20.glGetUniformLocation(owner.program, "lineRGB");
        owner.drawLineLocation = GLES20.glGetUniformLocation(owner.program, "drawline");
        owner.setDrawLine(owner.drawLine);
    }

}
