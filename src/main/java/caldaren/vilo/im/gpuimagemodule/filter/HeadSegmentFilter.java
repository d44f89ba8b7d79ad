/*
 * Makes each frame transparent where a segmentation mask is high. The mask is computed on the CPU
 * from the face detector's current image and face points, then uploaded as a one-byte-per-pixel
 * texture. The shader writes the input colour with alpha 1 - mask and samples the mask with y
 * flipped. When drawline is 1, mask values between 0.3 and 0.95 are drawn instead in an opaque
 * line colour, tracing the mask edge. GL work runs in posted tasks: start looks up uniforms,
 * onDestroy renders and stop deletes the mask texture.
 */
package caldaren.vilo.im.gpuimagemodule.filter;

import android.opengl.GLES20;

import caldaren.vilo.im.gpuimagemodule.core.GlThreadRunner;
import caldaren.vilo.im.gpuimagemodule.core.ShaderUtils;
import caldaren.vilo.im.gpuimagemodule.extern.GpuSize;
import caldaren.vilo.im.gpuimagemodule.face.FaceDetector;

import com.sensetime.stmobile.model.STImage;
import com.vallaria.jni.avffmpeg.YoYoAV;

import java.nio.ByteBuffer;

/**
 * 功能：人像分割
 * -------------------
 * 1. 分割效果
 */
public class HeadSegmentFilter extends BaseFilter {
    protected int maskTextureLocation;
    /**
     * GL texture id of the mask, recreated when the detector image size changes.
     */
    protected int maskTexture;
    /**
     * Segmentation output; the upload reads width * height bytes from it.
     */
    private byte[] maskData = null;
    /**
     * Filled by the detector's setTransform before each segmentation call.
     */
    private float[] facePoints = new float[212];

    private GpuSize maskSize = null;
    private int segmentMode = 5;
    private int faceIndex = 0;
    private float[] segmentParams = new float[128 * 2];

    int drawLineLocation;
    int lineColorLocation;
    boolean drawLine = false;

    public HeadSegmentFilter() {
        super(
                "attribute vec4 position;\n" +
                        "attribute vec4 inputTextureCoordinate;\n" +
                        " \n" +
                        "varying vec2 textureCoordinate;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "    gl_Position = position;\n" +
                        "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                        "}",

                "              varying highp vec2 textureCoordinate;\n" +
                        "              uniform lowp int drawline;\n" +
                        "              \n" +
                        "              uniform lowp vec3 lineRGB;\n" +
                        "              \n" +
                        "              uniform sampler2D inputImageTexture;\n" +
                        "              uniform sampler2D inputImageTexture2;\n" +
                        "              \n" +
                        "              void main() {\n" +
                        "                  lowp vec4 origin = texture2D(inputImageTexture, textureCoordinate);\n" +
                        "                  lowp float alpha = texture2D(inputImageTexture2, vec2(textureCoordinate.x, 1.0-textureCoordinate.y)).r;\n" +
                        "                  if (alpha > 0.3 && alpha < 0.95 && drawline == 1)\n" +
                        "                      gl_FragColor = vec4(lineRGB.r, lineRGB.g, lineRGB.b, 1.0);\n" +
                        "                  else\n" +
                        "                      gl_FragColor = vec4(origin.rgb , (1.0-alpha));\n" +
                        "              }"
        );

        // Sets the scale on the shared detector instance, so the change affects every other user
        // of FaceDetector.
        FaceDetector.getInstance().setScale(0.2f);
    }

    /**
     * 启动处理
     */
    @Override
    public void start() {
        super.start();
        GlThreadRunner.post(new HeadSegmentInitTask(this));
    }

    /**
     * 停止处理
     */
    @Override
    public void stop() {
        super.stop();
        GlThreadRunner.post(new HeadSegmentReleaseTask(this));
    }

    /**
     * Update mask texture.
     */
    protected void updateMask() {
        STImage image = FaceDetector.getInstance().image;

        if (maskData == null || (maskData.length != image.imageData.length)) {
            maskData = new byte[image.width * image.height];
        }

        // Face points are refreshed first because the segmentation call reads them.
        FaceDetector.getInstance().setTransform(facePoints);
        YoYoAV.getYoYoAV().getHeadSegment(maskData, image.imageData, image.width, image.height, facePoints, segmentMode, faceIndex,
                segmentParams);


        // The texture is rebuilt only when the image size changes; otherwise the existing texture
        // is updated in place below.
        if (maskSize == null || maskSize.width != image.width || maskSize.height != image.height) {
            releaseMask();

            maskSize = new GpuSize(image.width, image.height);
            maskTexture = ShaderUtils.createTexture(maskSize.width, maskSize.height);
        }

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTexture);
        // GL_LUMINANCE with unsigned bytes puts each mask byte into the r channel, which the
        // shader reads as alpha.
        GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, maskSize.width, maskSize.height, GLES20.GL_LUMINANCE,
                GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(maskData));
    }

    /**
     * Release mask.
     */
    final void releaseMask() {
        if (maskTexture >= 0) {
            int[] textures = new int[1];
            textures[0] = maskTexture;
            GLES20.glDeleteTextures(1, textures, 0);
        }
    }

    /**
     * 渲染分割结果
     */
    @Override
    public void onDestroy() {
        GlThreadRunner.post(new HeadSegmentRenderTask(this));
    }

    /**
     * 设置分割模式。
     *
     * @param mode 分割模式。
     */
    public void setSegmentMode(int mode) {
        segmentMode = mode;
    }

    /**
     * 设置人脸参数。
     *
     * @param faceIndex 人脸标识。
     * @param params    人脸参数。
     */
    public void setFaceParams(int faceIndex, float[] params) {
        this.faceIndex = faceIndex;
        // A params array longer than segmentParams' 256 floats makes arraycopy throw. A shorter
        // one leaves later entries from earlier calls.
        System.arraycopy(params, 0, segmentParams, 0, params.length);
    }

    /**
     * 是否绘制边缘线。
     *
     * @param drawLine 是否绘制边缘线。
     */
    public void setDrawLine(boolean drawLine) {
        this.drawLine = drawLine;
        // The flag is kept so that the init task can apply it again once drawLineLocation has been
        // looked up.
        setInteger(drawLineLocation, drawLine ? 1 : 0);
    }

    /**
     * 设置绘制颜色。
     *
     * @param r 红色通道分量。
     * @param g 绿色通道分量。
     * @param b 蓝色通道分量。
     */
    public void setLineColor(float r, float g, float b) {
        // The colour is only sent as a uniform and is not stored, so it needs lineColorLocation
        // from the init task.
        setFloatVec3(lineColorLocation, r, g, b);
    }
}
