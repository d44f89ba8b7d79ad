/*
 * Draws an animated picture sequence on the first detected face, scaled to face width and rotated
 * by head roll. renderFrame advances the picture renderer at 110 by 110 and then calls the parent.
 * onDestroy posts AngryTextureDrawTask, which calls updateFaceState, then buildTextureCoords, then
 * drawFaceQuad on the GL thread. The scale, rollAngle, facePosition and viewport fields are
 * written by updateFaceState and read by buildTextureCoords. When no face is found, they keep
 * their previous values.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.sticker;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.opengl.GLES20;

import caldaren.vilo.im.gpuimagemodule.core.TextureCoords;
import caldaren.vilo.im.gpuimagemodule.core.GlThreadRunner;
import caldaren.vilo.im.gpuimagemodule.extern.GpuSize;
import caldaren.vilo.im.gpuimagemodule.extern.Rotation;
import caldaren.vilo.im.gpuimagemodule.face.FaceDetector;
import caldaren.vilo.im.gpuimagemodule.filter.BaseFilter;
import caldaren.vilo.im.gpuimagemodule.newplay.common.MultiPictureFileRenderAgent;
import caldaren.vilo.im.gpuimagemodule.newplay.common.ext.FilterExtCfg;
import caldaren.vilo.im.gpuimagemodule.newplay.common.ext.FilterExtConstant;
import caldaren.vilo.im.gpuimagemodule.newplay.common.ext.FilterExtTyp2Cfg;
import caldaren.vilo.im.gpuimagemodule.newplay.YoYoFaceInfo;

import com.sensetime.stmobile.model.STPoint;
import com.sensetime.stmobile.model.STRect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AngryTextureFilter2 extends BaseFilter {

    private static final String TAG = AngryTextureFilter2.class.getSimpleName();
    MultiPictureFileRenderAgent renderer = new MultiPictureFileRenderAgent();
    /**
     * Texture coordinates from TextureCoords with both flags set, used for every face quad.
     */
    ByteBuffer vertexBuffer6;
    public YoYoFaceInfo faceData = new YoYoFaceInfo();
    private GpuSize viewport;
    private PointF facePosition = new PointF();
    private float rollAngle;                       // 人脸旋转角度
    private float scale;                            // 贴图缩放系数
    float rotationStep = 0f;
    float rotationAngle;

    private float faceWidth;
    /**
     * Its parity modulo 4 chooses the sign of rotationAngle; it wraps to 0 at Integer.MAX_VALUE.
     */
    int frameCounter = 0;

    private FilterExtTyp2Cfg config;
    public AngryTextureFilter2(FilterExtTyp2Cfg config) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     lowp vec4 origin = texture2D(inputImageTexture, textureCoordinate);     gl_FragColor = vec4(origin.rgb * origin.a, origin.a);\n}");
        this.config = config;
        initBuffers();
    }

    private void initBuffers() {
        renderer.setFilePaths(FilterExtCfg.getResources(config,FilterExtConstant.AngryTexture.icon.ordinal()),400);

        // Four bytes per float in native order, as GL expects for client-side vertex arrays.
        vertexBuffer6 = ByteBuffer.allocateDirect(TextureCoords.coords.length * 4).order(ByteOrder.nativeOrder());
        // Writing through a float view leaves the byte buffer's position at 0, so GL reads from
        // the start.
        vertexBuffer6.asFloatBuffer().put(TextureCoords.getRotatedCoords(Rotation.NORMAL, true, true));
    }

    @Override
    public void start() {
        super.start();
    }

    @Override
    public void stop() {
        super.stop();
        // Releases the picture renderer's resources after the parent stops.
        renderer.release();
    }

    @Override
    public void renderFrame(double timeStamp,int textureID) {
        if(frameCounter == Integer.MAX_VALUE){
           frameCounter = 0;
        }
        // With rotationStep at 0 both branches give 0.
        rotationAngle = frameCounter%4==0?rotationStep:-rotationStep;
        // The 110 by 110 size matches the 110-pixel sticker size used in updateFaceState.
        renderer.renderFrame(timeStamp,110,110);

        super.renderFrame(timeStamp,textureID);

    }

    /**
     * Draws one four-vertex strip from texture unit 1 with premultiplied-alpha blending, then
     * unbinds the texture and disables blending.
     */
    void drawFaceQuad(ByteBuffer vertex_buffer, ByteBuffer Coord_buffer,int framebuf_textureID) {

        // 启用blend混合
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA); // blending


        GLES20.glVertexAttribPointer(this.positionAttribLocation, 2,
                GLES20.GL_FLOAT, false, 0, vertex_buffer);
        GLES20.glVertexAttribPointer(this.texCoordAttribLocation, 2,
                GLES20.GL_FLOAT, false, 0, Coord_buffer);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, framebuf_textureID);
        GLES20.glUniform1i(inputTextureUniformLocation, 1);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        // 解绑纹理贴图，以免影响后续Filter
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        // 禁用混合
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    @Override
    public void onDestroy() {
        GlThreadRunner.post(new AngryTextureDrawTask(this));
    }

    /**
     * Reads detector data and, for face 0, derives sticker scale, roll and the NDC anchor at
     * landmark 42.
     */
    final void updateFaceState() {
        faceData.loadFromDetector();
        if (FaceDetector.getInstance().faceCount > 0) {
            final STRect faceBounds = faceData.faceRect;
            final STPoint[] facePoints = faceData.points106[0].getPoints_array();
            viewport = faceData.faceSize;


            // 第一步，根据人脸rect的宽度，计算贴图缩放比例scale

            rollAngle = faceData.faceRoll;
            // Example: a face rect 400 pixels wide in a 720-pixel viewport gives faceWidth 100 and
            // scale 200 / 720, about 0.28.
            faceWidth = (faceBounds.right - faceBounds.left) / 4.0f;
            scale = faceWidth * 2 / viewport.width;

            // 第二步，根据第42个人脸点的像素位置，减去半个缩放后的贴图尺寸（110像素），
            // 换算成NDC坐标系（取值范围是-1~1）的点，y轴需要倒置
            facePosition.x = toNdcX(facePoints[42].getX() - 110 * scale / 2, viewport.width);
            facePosition.y = toNdcY(facePoints[42].getY() - 110 * scale / 2, viewport.height);
        }

        // Before any face is seen, viewport falls back to the output size so it is never left
        // null.
        if (viewport == null) {
            viewport = new GpuSize(outputSize);
        }
    }

    /**
     * Scales the inherited QUAD_VERTICES, rotates them by roll about the origin, and translates
     * them onto facePosition. toNdcX(50, 100) and toNdcY(50, 100) are both 0, and the origin stays
     * fixed under scale and rotate. So the translation equals facePosition. A new direct buffer is
     * allocated on every call.
     */
    final ByteBuffer buildTextureCoords() {
        Matrix matrix = new Matrix();
        matrix.reset();
        // 先缩放，再旋转
        matrix.postScale(scale, scale);
        matrix.postRotate(rollAngle);
        final float textureCenterX = toNdcX(50, 100);
        final float textureCenterY = toNdcY(50, 100);
        final float[] textureCenter = new float[2];
        matrix.mapPoints(textureCenter, new float[]{textureCenterX, textureCenterY});
        matrix.postTranslate(facePosition.x - textureCenter[0], facePosition.y - textureCenter[1]);

        // 现在matrix就是一个保存了最终变换参数的矩阵了

        // 有了原始点坐标以及matrix矩阵的变换参数，直接乘出来就是了
        float[] out = new float[8];
        matrix.mapPoints(out, QUAD_VERTICES);
        ByteBuffer  final_buffer = ByteBuffer.allocateDirect(out.length * 4).order(ByteOrder.nativeOrder());
        final_buffer.asFloatBuffer().put(out, 0, out.length);
        return final_buffer;
    }

    /**
     * Example: width 720 maps x 0 to -1, x 360 to 0 and x 720 to 1.
     */
    private float toNdcX(float x, float width) {
        return (x - width / 2) * 2 / width;
    }

    /**
     * The y axis is flipped: y 0 maps to 1 (top) and y equal to height maps to -1.
     */
    private float toNdcY(float y, float height) {
        return (height / 2 - y) * 2 / height;
    }
}
