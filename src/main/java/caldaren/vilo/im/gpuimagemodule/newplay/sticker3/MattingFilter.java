/*
 * Composites the input frame with an animated picture sequence taken from the first type-2 texture
 * in the configuration. renderFrame turns timestamps into elapsed milliseconds, advances the
 * picture player to that time and, when faces exist, updates the face buffers. The drawing itself
 * happens in MattingTask, posted from onDestroy, which calls drawTexture, drawQuad and
 * drawBuffers. drawTexture places the current picture on a quad whose corners come from
 * MatrixAnimator for the elapsed time within one loop.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.sticker3;

import android.opengl.GLES20;

import caldaren.vilo.im.gpuimagemodule.core.GlThreadRunner;
import caldaren.vilo.im.gpuimagemodule.core.TextureCoords;
import caldaren.vilo.im.gpuimagemodule.extern.Rotation;
import caldaren.vilo.im.gpuimagemodule.face.FaceDetector;
import caldaren.vilo.im.gpuimagemodule.filter.BaseFilter;
import caldaren.vilo.im.gpuimagemodule.newplay.FaceFrameBuffers;
import caldaren.vilo.im.gpuimagemodule.newplay.common.MatrixAnimator;
import caldaren.vilo.im.gpuimagemodule.newplay.common.MultiPictureFileRenderAgent;
import caldaren.vilo.im.gpuimagemodule.newplay.common.ext.FilterExtCfg;
import caldaren.vilo.im.gpuimagemodule.newplay.common.ext.FilterExtTyp3Cfg;
import caldaren.vilo.im.util.CommonUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Draws the matted frame together with the animated texture of type 2 from the configuration.
 */
public class MattingFilter extends BaseFilter {
    private static final String TAG = MattingFilter.class.getSimpleName();

    private MultiPictureFileRenderAgent animPlayer = null;
    private MatrixAnimator animFrames = null;
    /**
     * lastTime starts below -1000 so the first frame always sets the baseline.
     */
    private double lastTime = -2000, time = 0;
    private long elapsed = 0;
    private boolean resetTime = false, loop = false;

    FilterExtTyp3Cfg config;
    FilterExtTyp3Cfg.Texture texture;

    public MattingFilter(FilterExtTyp3Cfg config) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
        this.config = config;

        initTexture();
    }

    /**
     * Holds one face's buffers; its face parameters are set only for platMatting 2, the mode in
     * which MattingTask draws through them.
     */
    FaceFrameBuffers dots  = new FaceFrameBuffers(1);
    private void initTexture(){
        if(config.platMatting == 2){
            dots.setFaceParams(new float[]{config.headPositionX, config.headPositionY, config.headRadius, 0});
        }
        int count = 	FilterExtCfg.getTextureSize(config);
        // Takes the first texture of type 2 and stops; _Textures must hold at least count entries.
        // When none matches, texture, animPlayer and animFrames stay null and the animation is not
        // drawn.
        for (int i=0;i<count; i++) {
            FilterExtTyp3Cfg.Texture txt= config._Textures.get(i);
            if (txt.type == 2) {
                texture = txt;
                break;
            }
        }
        if (texture != null) {
            animPlayer = new MultiPictureFileRenderAgent();
            animPlayer.setFilePathsWithDurations(texture.resources, texture.animIntervals);
            animFrames = createAnimPlayer(texture);
        }
    }

    private MatrixAnimator createAnimPlayer(FilterExtTyp3Cfg.Texture t) {
        // Loop count times one duration, in milliseconds, truncated. For example, 3 loops of 1.5 give 4500. A count of
        // zero or less gives Integer.MAX_VALUE, which is effectively unbounded.
        long duration = t.animLoopCount > 0?(long) (t.animLoopCount * t.oneDuration * 1000):Integer.MAX_VALUE;
        return new MatrixAnimator()
                .setTimeRange(0, duration);
    }


    @Override
    public void start() {
        super.start();
        if(animPlayer != null){
            // Renders the picture for time 0 at double the texture size; the int cast binds before
            // the multiplication, so sizeX 100.7 becomes 100 and then 200.
            animPlayer.renderFrame(0,(int)texture.sizeX *2, (int)texture.sizeY *2);
        }
    }

    @Override
    public void stop() {
        super.stop();
        if(animPlayer != null){
            animPlayer.release();
        }
    }

    private ByteBuffer vertexBuffer12;
    private ByteBuffer texCoordBuffer;

    @Override
    public void renderFrame(double timestamp, int textureId) {
        time = timestamp;
        // A new baseline is taken on the first frame or when the timestamp goes backwards. With
        // loop set, the baseline is moved back by the current elapsed time so playback continues;
        // e.g. timestamp 10.0 and elapsed 2500 give a baseline of 7.5, and elapsed stays 2500.
        if (lastTime < -1000 || lastTime > timestamp) {
            if (loop) {
                lastTime = timestamp - elapsed * 1.0f / 1000;
            } else {
                lastTime = timestamp;
            }
        }

        // While resetTime is set, elapsed keeps its last value. Otherwise a baseline of 5.0 and a
        // time of 6.25 give 1250 ms.
        if (!resetTime) {
            elapsed = (long) ((time - lastTime) * 1000);
        }

        if(animPlayer != null){
            // The player takes seconds, so 1250 ms is passed as 1.25.
            animPlayer.renderFrame(elapsed * 1.0/1000,(int)texture.sizeX *2, (int)texture.sizeY *2);
        }

        // Face buffers are only updated while the detector reports a face, using the detector's
        // viewport size.
        if(FaceDetector.getInstance().faceCount > 0) {
            dots.processFrameWithMatrix(FaceDetector.getInstance().getViewport().width,FaceDetector.getInstance().getViewport().height);
        }

        super.renderFrame(timestamp, textureId);
    }

    /**
     * Position within one loop in milliseconds: oneDuration 1.5 and time 4000 give 4000 % 1500 =
     * 1000. A oneDuration of zero or less returns time unchanged.
     */
    private long toFrameTime(long time, FilterExtTyp3Cfg.Texture t) {
        return t.oneDuration>0? time % (long) (t.oneDuration * 1000) : time;
    }




    @Override
    public void onDestroy(){
        GlThreadRunner.post(new MattingTask(this));
    }

    void drawTexture(FilterExtTyp3Cfg.Texture t) {
        // Draws when the texture's _Follow value fails CommonUtil.isValid, or when at least one
        // face is detected.
        if (t !=null && (!CommonUtil.isValid((Object) t._Follow) || FaceDetector.getInstance().faceCount > 0)) {
            long frameTime = toFrameTime(elapsed, t);
            if (frameTime >= 0) {
                // The returned array is used as the quad's vertex positions; a null result, or a
                // player with no output framebuffer yet, skips the draw.
                float[] matrix = animFrames.getMappedPoints(frameTime);
                if (matrix != null && animPlayer.renderer!=null && animPlayer.renderer.outputFramebuffer!=null) {
                    drawWithTexture(matrix, TextureCoords.getRotation(Rotation.NORMAL,false,true), animPlayer.renderer.outputFramebuffer.textureId);
                }
            }
        }
    }


    /**
     * Uses source factor GL_ONE, i.e. premultiplied-alpha blending; the float array is passed to
     * drawQuad as vertex positions.
     */
    void drawWithTexture(float[] modelViewProjectionMatrix, float[] textureCoords, int textureId){
        drawQuad(modelViewProjectionMatrix, textureCoords, textureId,GLES20.GL_ONE);
    }

    /**
     * Copies the arrays into fresh native-order direct buffers on every call and keeps them in
     * fields, because glVertexAttribPointer with a client buffer reads the data at draw time, not
     * when the pointer is set. src picks the blend source factor: GL_ONE for premultiplied
     * content, GL_SRC_ALPHA for straight alpha.
     */
    void drawQuad(float[] vertices, float[] textureCoords, int textureId, int src) {
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(src, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        vertexBuffer12 = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder());
        vertexBuffer12.asFloatBuffer().put(vertices, 0, vertices.length);
        // Update attribute values.
        GLES20.glVertexAttribPointer(positionAttribLocation, 2,
                GLES20.GL_FLOAT, false, 0, vertexBuffer12);

        texCoordBuffer = ByteBuffer.allocateDirect(textureCoords.length * 4).order(ByteOrder.nativeOrder());
        texCoordBuffer.asFloatBuffer().put(textureCoords, 0, textureCoords.length);
        GLES20.glVertexAttribPointer(texCoordAttribLocation, 2,
                GLES20.GL_FLOAT, false, 0, texCoordBuffer);
        // Bind texture to fbo's color texture
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(inputTextureUniformLocation, 1);
        // Draw texture
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        //Unbind texture
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        GLES20.glDisable(GLES20.GL_BLEND);
    }
    /**
     * Same draw as drawQuad, but with caller-built buffers and fixed GL_SRC_ALPHA blending, which
     * scales the texture's color by its alpha.
     */
    void drawBuffers(ByteBuffer vertexData,ByteBuffer texData,int textureId){
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);


        // Update attribute values.
        GLES20.glVertexAttribPointer(positionAttribLocation, 2,
                GLES20.GL_FLOAT, false, 0, vertexData);

        GLES20.glVertexAttribPointer(texCoordAttribLocation, 2,
                GLES20.GL_FLOAT, false, 0, texData);

        // Bind texture to fbo's color texture
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(inputTextureUniformLocation, 1);

        // Draw texture
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        //Unbind texture
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        GLES20.glDisable(GLES20.GL_BLEND);

}
}
