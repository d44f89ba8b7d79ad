/*
 * Renders a frame and, when a face is found, overlays a picture-sequence animation anchored to a
 * point on that face. renderFrame advances the animation player and tracks elapsed milliseconds in
 * lastContext. onDestroy posts a RenderTask to the GL thread, which draws the input and then calls
 * updateFaceRect, buildVertexBuffer and drawQuad in that order, because the quad is built from the
 * scale, rotation and center that updateFaceRect stores. startFace and stopFace post music trigger
 * events only when face presence changes.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.headmask;

import android.graphics.Matrix;
import android.opengl.GLES20;
import android.os.Message;

import caldaren.vilo.im.gpuimagemodule.core.GlThreadRunner;
import caldaren.vilo.im.gpuimagemodule.core.TextureCoords;
import caldaren.vilo.im.gpuimagemodule.extern.GpuSize;
import caldaren.vilo.im.gpuimagemodule.extern.Rotation;
import caldaren.vilo.im.gpuimagemodule.filter.BaseFilter;
import caldaren.vilo.im.gpuimagemodule.newplay.NewPlayMusicTriggerEvent;
import caldaren.vilo.im.gpuimagemodule.newplay.YoYoFaceInfo;
import caldaren.vilo.im.gpuimagemodule.newplay.common.MultiPictureFileRenderAgent;
import caldaren.vilo.im.gpuimagemodule.newplay.common.ext.FilterExtCfg;
import caldaren.vilo.im.gpuimagemodule.newplay.common.ext.FilterExtTyp2Cfg;

import com.sensetime.stmobile.model.STPoint;
import com.sensetime.stmobile.model.STRect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import re.vilo.framework.event.EventBus;
import re.vilo.framework.log.Logger2;

/**
 * Draws an animated picture sequence over the face, positioned, scaled and rotated
 * according to the detected face.
 */
public class HeadMaskFilter extends BaseFilter {
    private static final String TAG = HeadMaskFilter.class.getSimpleName();
    /**
     * Elapsed playback time in milliseconds; once setLastContext has been called, hasContext stays
     * true and renderFrame stops overwriting it.
     */
    private long lastContext = 0;
    private boolean hasContext = false;
    private double lastTime = -1, time = 0;
    private GpuSize faceRect = new GpuSize();
    private float scale, centerX, centerY, faceWidth, rotation3;
    private boolean faceActive;

    private FilterExtTyp2Cfg config;

    public HeadMaskFilter(FilterExtTyp2Cfg config) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
        this.config = config;
        initTexture();
    }

    public long getLastContext() {
        Logger2.verbose(TAG, " getLastContext:  " + lastContext);
        return lastContext;
    }

    /**
     * Stores a fixed context value and freezes it for this instance, since hasContext is never set
     * back to false.
     */
    public void setLastContext(long context) {
        this.lastContext = context;
        hasContext = true;
        Logger2.verbose(TAG, " setLastContext:  " + context);
    }
    /**
     * Initialized as a field, so it already exists when the constructor calls initTexture.
     */
    MultiPictureFileRenderAgent effectPlayer  = new MultiPictureFileRenderAgent();

    private void initTexture(){
        // Four bytes per float, sized from SIMPLE_TEXTURE_COORDINATES; the put below needs
        // getRotation to return no more floats than that, or it throws BufferOverflowException.
        pointBuffer = ByteBuffer.allocateDirect(TextureCoords.SIMPLE_TEXTURE_COORDINATES.length * 4).order(ByteOrder.nativeOrder());
        pointBuffer.asFloatBuffer().put(TextureCoords.getRotation(Rotation.NORMAL,false,true));
        effectPlayer.setFilePaths(FilterExtCfg.getResources(config,0), 4000);
    }
    

    @Override
    public void start() {
        super.start();
    }

    @Override
    public void stop() {
        super.stop();
        effectPlayer.release();
    }

    @Override
    public void renderFrame(double timestamp, int textureId) {
        time = timestamp;
        // The first frame (lastTime still -1) and any timestamp earlier than the baseline reset
        // the baseline, so elapsed time restarts at zero when playback jumps backwards.
        if (lastTime < 0 || lastTime > timestamp) {
            lastTime = timestamp;
        }

        // Without a restored context the elapsed time since the first frame is tracked
        if(!hasContext){
            // For example, a baseline of 2.0 s and a timestamp of 3.25 s give 1250 ms; the cast
            // truncates fractions of a millisecond.
            lastContext = (long) ((time - lastTime) * 1000);
        }

        // Advances the animation player to this timestamp, so its output texture holds the current
        // picture when RenderTask draws it.
        effectPlayer.renderFrame(timestamp, 375, 375);

        super.renderFrame(timestamp, textureId);
    }


    @Override
    public void onDestroy(){
        // Drawing is done by RenderTask on the GL thread; this method only posts it.
        GlThreadRunner.post(new RenderTask(this));
    }

    ByteBuffer pointBuffer;
    /**
     * Draws one textured quad into the bound framebuffer with premultiplied-alpha blending (source
     * factor GL_ONE). Both buffers hold four vertices of two floats each, drawn as a triangle
     * strip on texture unit 1, and blending is switched off afterwards so later draws are
     * unaffected.
     */
    void drawQuad(ByteBuffer vertices, ByteBuffer points, int textureId) {
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        GLES20.glVertexAttribPointer(positionAttribLocation, 2,
                GLES20.GL_FLOAT, false, 0, vertices);

        GLES20.glVertexAttribPointer(texCoordAttribLocation, 2,
                GLES20.GL_FLOAT, false, 0, points);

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
     * Reads the detector's current faces and, when at least one exists, stores scale, roll and a
     * GL-space anchor taken from the first face; with no face the previous values are kept.
     */
    final void updateFaceRect() {
        YoYoFaceInfo faceInfo = new YoYoFaceInfo();
        faceInfo.loadFromDetector();
        if (faceInfo.faceCount > 0) {
            STRect r = faceInfo.faceRect;
            STPoint[] points = faceInfo.points106[0]
                    .getPoints_array();

            faceRect = new GpuSize(faceInfo.faceSize);
            rotation3 = faceInfo.faceRoll;
            // Twice the face rectangle width, e.g. left 100 and right 250 give 300; divided by a
            // frame width of 720 that yields a scale of about 0.417.
            faceWidth = 2 * (r.right - r.left);
            scale = faceWidth / faceRect.width;
            // Landmark 98 of the first face becomes the anchor; e.g. x 180 in a 720-wide frame
            // maps to -0.5.
            centerX = toGlX(points[98].getX(), faceRect.width);
            centerY = toGlY(points[98].getY(), faceRect.height);
        }

        if (faceRect == null) {
            faceRect = new GpuSize(outputSize);
        }
    }

    /**
     * Builds the quad's vertices by scaling, rotating, then translating so that GL point (0, 1),
     * the top middle of the -1..1 range, lands on the face anchor. For example, with scale 0.5, no
     * rotation and anchor (0.2, 0.3), (0, 1) maps to (0, 0.5) and the translation is (0.2, -0.2).
     * Android's postRotate takes degrees, so faceRoll is applied as degrees.
     */
    final ByteBuffer buildVertexBuffer() {
        Matrix matrix = new Matrix();
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postRotate(rotation3);
        // toGlX(50, 100) is 0 and toGlY(0, 100) is 1, giving the reference point (0, 1).
        float centerX1 = toGlX(50, 100), centerY1 = toGlY(0, 100), mappedPoints[] = new float[2];
        matrix.mapPoints(mappedPoints, new float[] { centerX1, centerY1 });
        matrix.postTranslate(centerX - mappedPoints[0], centerY - mappedPoints[1]);
        float[] vertexTransform = new float[8];
        // QUAD_VERTICES is mapped as four x,y pairs, filling all eight floats.
        matrix.mapPoints(vertexTransform, QUAD_VERTICES);
        ByteBuffer vertexBuffer = ByteBuffer.allocateDirect(vertexTransform.length * 4)
                .order(ByteOrder.nativeOrder());
        vertexBuffer.asFloatBuffer().put(vertexTransform, 0, vertexTransform.length);
        return vertexBuffer;
    }

    // Maps an image x coordinate to the range -1..1
    private float toGlX(float x, float width) {
        // For example, x 180 with width 720 gives (180 - 360) * 2 / 720 = -0.5; a zero width makes
        // the float division yield infinity or NaN rather than throw.
        return (x - width / 2) * 2 / width;
    }

    // Maps an image y coordinate to the range -1..1, with y pointing up
    private float toGlY(float y, float height) {
        // y 0 maps to 1 and y equal to the height maps to -1.
        return (height / 2 - y) * 2 / height;
    }

    /**
     * Posts the start trigger only on the change from no face to a face, so a face held over many
     * frames sends one event.
     */
    final void startFace() {
        if (!faceActive) {
            EventBus.post(new NewPlayMusicTriggerEvent(Message.obtain(null, 111)));
            faceActive = true;
        }
    }

    /**
     * Posts the stop trigger once when the face goes away and does nothing while no face was
     * active.
     */
    final void stopFace() {
        if (faceActive) {
            EventBus.post(new NewPlayMusicTriggerEvent(Message.obtain(null, 112)));
            faceActive = false;
        }
    }
}
