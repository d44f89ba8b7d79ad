/*
 * Overlays an animated sticker on a detected face. Each renderFrame picks one of stickerCount
 * frame images from a millisecond context, which is either elapsed time or a pinned value, and
 * loads that image into stickerFilter before the base render. The draw pass queued from onDestroy
 * asks buildFaceVertices for a quad. That quad is scaled by the spacing of two face landmarks,
 * rotated by the roll angle and moved onto a third landmark, and drawSticker then blends the
 * sticker texture there.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.facesticker;

import android.graphics.Matrix;
import android.opengl.GLES20;

import caldaren.vilo.im.gpuimagemodule.core.GlThreadRunner;
import caldaren.vilo.im.gpuimagemodule.extern.GpuSize;
import caldaren.vilo.im.gpuimagemodule.face.FaceDetector;
import caldaren.vilo.im.gpuimagemodule.filter.BaseFilter;
import caldaren.vilo.im.gpuimagemodule.filter.GBitmap;
import caldaren.vilo.im.gpuimagemodule.newplay.FaceFrameBuffers;
import caldaren.vilo.im.gpuimagemodule.render2.PictureInput;

import com.sensetime.stmobile.model.STPoint;
import com.sensetime.stmobile.model.STRect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.NumberFormat;
import java.util.Locale;

import re.vilo.framework.log.Logger2;

public class FaceStickerFilter extends BaseFilter
{
    private static final String TAG = FaceStickerFilter.class.getSimpleName();

    PictureInput stickerFilter;
    private PictureInput backgroundFilter;

    public float[] stickerCoords = new float[]{-0.5f, -0.5f,
            0.5f, -0.5f,
            -0.5f, 0.5f,
            0.5f, 0.5f,
    };

    private String[] stickerPaths;
    /**
     * Number of numbered sticker frames; initStickers builds paths 0 to 52 and renderFrame picks
     * one of them each frame.
     */
    private int stickerCount = 53;

    private double minTime = -1;
    private double currentTime = 0;
    /**
     * Length in milliseconds of one pass through all sticker frames; with 53 frames, each shows
     * for about 38 ms.
     */
    private int durationMs = 2010;

    /**
     * Millisecond position in the sticker loop. Once contextSet is true, renderFrame stops
     * deriving it from frame times, so the chosen frame stays at the pinned value.
     */
    private long lastContext = 0;
    private boolean contextSet = false;

    private FaceFrameBuffers frameBuffers = new FaceFrameBuffers(1);


    public long getLastContext()
    {
        Logger2.verbose(TAG, " getLastContext:  " + lastContext);
        return lastContext;
    }


    public void setLastContext(long context)
    {
        lastContext = context;
        contextSet = true;
        Logger2.verbose(TAG, " setLastContext:  " + lastContext);
    }

    public FaceStickerFilter()
    {
        super("attribute vec4 position;\n" +
                        "attribute vec4 inputTextureCoordinate;\n" +
                        " \n" +
                        "varying vec2 textureCoordinate;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                "    gl_Position = position;\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}",
                "varying highp vec2 textureCoordinate;\n" +
                        " \n" +
                        "uniform sampler2D inputImageTexture;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                        "}"
        );

        initStickers();
    }

    /**
     * Only the background image is decoded here; sticker bitmaps are decoded one per frame in
     * renderFrame.
     */
    private void initStickers()
    {
        frameBuffers.setFaceParams(new float[]{184f, 211f, 42f, 0f});

        backgroundFilter = new PictureInput(new GBitmap(GBitmap.loadScaledBitmap("assets_resources/images/wuyifan_bg.png", 1, 1)));

        stickerFilter = new PictureInput();

        stickerPaths = new String[stickerCount];
        for (int i = 0; i < stickerCount; i++) {
            // Locale.US keeps the %d index in ASCII digits whatever the device locale, so the
            // built paths match the asset names.
            String path = String.format(Locale.US, "assets_resources/images/wukong_%d.png", i);
            stickerPaths[i] = path;
        }
    }

    @Override
    public void start()
    {
        super.start();
        // Both inputs are null after stop(), so they are recreated here.
        if (stickerFilter == null) {
            stickerFilter = new PictureInput();
        }
        if (backgroundFilter == null) {
            backgroundFilter = new PictureInput(new GBitmap(GBitmap.loadScaledBitmap("assets_resources/images/wuyifan_bg.png", 1, 1)));
        }
        if (backgroundFilter != null) {
            backgroundFilter.start();
        }
    }

    @Override
    public void stop()
    {
        super.stop();
        stickerFilter.stop();
        stickerFilter = null;

        backgroundFilter.stop();
        backgroundFilter = null;
    }

    @Override
    public void renderFrame(double frameTime, int frameIndex) {
        currentTime = frameTime;
        // minTime keeps the smallest frame time seen, so the loop is measured from the earliest
        // frame and moves back if an earlier time arrives.
        if (minTime < 0 || minTime > frameTime) {
            minTime = frameTime;
        }
        if (!contextSet) {
            // Frame times are multiplied by 1000 to match the millisecond units of durationMs.
            lastContext = (long) ((currentTime - minTime) * 1000);
        }

        // pick the sticker frame for the current position in the loop
        int count = (int) ((float) (lastContext % durationMs) / durationMs * stickerCount);

        NumberFormat format = NumberFormat.getInstance();
        format.setGroupingUsed(false);
        // Example: lastContext 1005 gives 1005 % 2010 = 1005, then 1005/2010 = 0.5, times 53 =
        // 26.5, truncated to 26. For a non-negative context the largest count is 52
        // (2009/2010*53), and the min keeps the index inside the 53-entry array.
        int index = Math.min(count, stickerCount -1);

        // A new bitmap is decoded and handed to stickerFilter every frame before it is started.
        // The draw pass later samples stickerFilter's output framebuffer texture.
        stickerFilter.replaceBitmapSource(new GBitmap(GBitmap.loadScaledBitmap(stickerPaths[index], 270, 375)));
        stickerFilter.start();

        super.renderFrame(frameTime, frameIndex);
    }

    @Override
    public void onDestroy()
    {
        // Queues the face-sticker draw pass on the GL thread instead of drawing inline.
        GlThreadRunner.post(new FaceStickerDrawTask(this));
    }

    /**
     * Draws one textured quad as a 4-vertex triangle strip with source-over alpha blending, so
     * transparent sticker pixels leave the cleared background visible. Blending is switched off
     * afterwards so later passes draw unblended.
     */
    void drawSticker(ByteBuffer vertexBuffer, ByteBuffer vertexBuffer2, int textureId)
    {
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA,  GLES20.GL_ONE_MINUS_SRC_ALPHA);


        GLES20.glVertexAttribPointer(positionAttribLocation,  2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glVertexAttribPointer(texCoordAttribLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer2);

        // Texture unit 1 matches the sampler value set just below; the texture is unbound after
        // the draw.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(inputTextureUniformLocation, 1);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        GLES20.glDisable(GLES20.GL_BLEND);
    }

    /**
     * Returns null when any edge of the face rectangle is negative, and the caller then skips
     * drawing.
     */
    public ByteBuffer buildFaceVertices()
    {
        ByteBuffer buffer = null;

        STRect rect = FaceDetector.getInstance().rect;
        GpuSize size = FaceDetector.getInstance().getViewport();
        float rotate = FaceDetector.getInstance().rollAngle;
        STPoint[] points = FaceDetector.getInstance().faceLandmarks[0].getPoints_array();

        if (rect.left >= 0 && rect.top >= 0 && rect.right >= 0 && rect.bottom >= 0)
        {
            Logger2.verbose(TAG, "这一帧的人脸坐标 :" + rect.toString() + " 抠出人头宽高比 :" + (1.0f * (rect.right - rect.left) / (rect.bottom - rect.top))
                + " widht: " + size.width + "   height: " + size.height);

            // Both landmarks are converted to clip space first, so their distance is comparable to
            // the clip-space reference span below.
            float distance41 = FaceStickerFilter.this.distance(normalizeX(points[52].getX(), size.width), normalizeY(points[52].getY(), size.height),
                    normalizeX(points[61].getX(), size.width), normalizeY(points[61].getY(), size.height));

            // Reference span from two fixed x values in a 540-wide space: |(175-270)*2/540 -
            // (365-270)*2/540| = 380/540, about 0.704.
            float distance42 = Math.abs(normalizeX(175, 540) - normalizeX(365f, 540));

            // Example: a landmark distance of 0.352 gives a scale of 0.5, which draws the sticker
            // at half its reference size.
            float distance40 = distance41/distance42;
            float[] coords = new float[8];

            Matrix matrix = new Matrix();
            // Y is scaled 750/540 times more than x, the same height-to-width ratio as the 540x750
            // space used for the anchor point below.
            matrix.reset();
            // 计算 SCALE
            matrix.postScale(distance40, distance40 * 750/540);
            // The rotation comes after the scale, so the scaled quad turns about the origin;
            // Matrix.postRotate takes degrees.
            matrix.postRotate(rotate);

            float[] coords1 = new float[2];
            float faceRectX = normalizeX(points[43].getX(), size.width);
            float faceRectY = normalizeY(points[43].getY(), size.height);
            // The anchor in 540x750 space maps to x = (268-270)*2/540, about -0.0074, and y =
            // (375-381)*2/750 = -0.016.
            float pointX = normalizeX(268, 540);
            float pointY = normalizeY(381, 750);

            // move the sticker anchor onto face landmark 43
            matrix.mapPoints(coords1, new float[]{pointX, pointY});

            // The offset is taken after scale and rotation, so this translation adds nothing else
            // to the transform and just lands the anchor on the landmark.
            matrix.postTranslate(faceRectX - coords1[0], faceRectY - coords1[1]);

            // The complete matrix maps the base quad corners into the 8 floats that become vertex
            // positions.
            matrix.mapPoints(coords, QUAD_VERTICES);

            // A fresh native-order direct buffer is allocated on each call, because GL reads
            // client-side vertex arrays from direct memory.
            faceBuffer = ByteBuffer.allocateDirect(coords.length * 4).order(
                    ByteOrder.nativeOrder());
            faceBuffer.asFloatBuffer().put(coords, 0, coords.length);

            buffer = faceBuffer;
        }

        return buffer;
    }

    private ByteBuffer faceBuffer;

    /**
     * Maps a pixel x to clip space: 0 gives -1, width/2 gives 0 and width gives 1.
     */
    private float normalizeX(float point, float widht)
    {
        return (point - widht/2) * 2 / widht;
    }

    /**
     * Works like normalizeX but flips the axis, since pixel y grows downward and clip-space y
     * grows upward: 0 gives 1 and the full extent gives -1.
     */
    private float normalizeY(float point, float widht)
    {
        return (widht/2 - point) * 2/ widht;
    }

    private float distance(float x1, float y1, float x2, float y2)
    {
        return (float) Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));
    }
}
