/*
 * Runs on the GL thread after the program-init task that start posts first. It looks up the mask
 * sampler, line colour and drawline uniform locations, then sends the stored drawLine flag again
 * now that its location is valid.
 */
package caldaren.vilo.im.gpuimagemodule.filter;

import static android.opengl.GLES20.*;

class BackgroundSegmentInitTask implements Runnable {
    final BackgroundSegmentFilter filter;

    BackgroundSegmentInitTask(BackgroundSegmentFilter filter) {
        this.filter = filter;
    }

    @Override
    public void run() {
        glUseProgram(filter.program);

        filter.maskSamplerLocation = glGetUniformLocation(filter.program, "inputImageTexture2");
        filter.lineColorLocation = glGetUniformLocation(filter.program, "lineRGB");
        filter.drawLineLocation = glGetUniformLocation(filter.program, "drawline");
        filter.setDrawLine(filter.drawLine);
    }
}
