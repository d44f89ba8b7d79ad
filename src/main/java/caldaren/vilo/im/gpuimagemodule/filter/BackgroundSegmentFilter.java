/*
 * Makes the background of each frame transparent using a segmentation mask. updateMaskTexture
 * takes the latest image from FaceDetector, has YoYoAV.getBackgroundSegment fill a byte mask, and
 * uploads it as a luminance texture that the fragment shader samples beside the input. start,
 * onDestroy and stop post the init, draw and release tasks to the GL thread, and those tasks read
 * and write the package-private fields here directly.
 */
package caldaren.vilo.im.gpuimagemodule.filter;

import static android.opengl.GLES20.*;

import caldaren.vilo.im.gpuimagemodule.core.GlThreadRunner;
import caldaren.vilo.im.gpuimagemodule.core.ShaderUtils;
import caldaren.vilo.im.gpuimagemodule.extern.GpuSize;
import caldaren.vilo.im.gpuimagemodule.face.FaceDetector;

import com.sensetime.stmobile.model.STImage;
import com.vallaria.jni.avffmpeg.YoYoAV;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class BackgroundSegmentFilter extends BaseFilter {

    private static float topLineCoords[] = {
            0.0f,0.12533334f,
            1.0f,0.12533334f,
            0.0f,0.8746667f,
            1.0f,0.8746667f,
    };
    private static float bottomLineCoords[] = {
            0.0f, 0.21866667f,
            1.0f, 0.21866667f,
            0.0f, 0.7813333f,
            1.0f, 0.7813333f,
    };

    /**
     * Name of the mask texture; it is -1 after deleteMaskTexture and is replaced whenever the
     * detector image size changes.
     */
    int maskTextureId;
    int maskSamplerLocation;
    private ByteBuffer topCoordBuffer;
    private ByteBuffer bottomCoordBuffer;
    int drawLineLocation;
    boolean drawLine = false;
    int lineColorLocation;
    private byte[] maskBytes = null;
    private int segmentType = 5;
    /**
     * Size the current mask texture was created with; null forces the next update to create a new
     * texture.
     */
    private GpuSize maskSize = null;

    public BackgroundSegmentFilter() {
        // The mask's red channel, read with y flipped, becomes alpha. A mask of 1.0 gives output
        // alpha 0, and a mask of 0.0 keeps the pixel opaque. With drawline set, a mask value such
        // as 0.5, inside the 0.3 to 0.95 band, is painted in lineRGB at full alpha.
        super(BaseFilter.IDENTITY_VERTEX_SHADER,
                "varying highp vec2 textureCoordinate;\n" +
                "              uniform lowp int drawline;\n" +
                "              \n" +
                "              uniform lowp vec3 lineRGB;\n" +
                "              \n" +
                "              uniform sampler2D inputImageTexture;\n" +
                "              uniform sampler2D inputImageTexture2;\n" +
                "              \n" +
                "              void main() {\n" +
                "                  highp vec4 origin = texture2D(inputImageTexture, textureCoordinate);\n" +
                "                  highp float alpha = texture2D(inputImageTexture2, vec2(textureCoordinate.x, 1.0-textureCoordinate.y)).r;\n" +
                "                  if (alpha > 0.3 && alpha < 0.95 && drawline == 1)\n" +
                "                      gl_FragColor = vec4(lineRGB.r, lineRGB.g, lineRGB.b, 1.0);\n" +
                "                  else\n" +
                "                      gl_FragColor = vec4(origin.rgb , (1.0-alpha));\n" +
                "              }");
        FaceDetector.getInstance().setScale(0.2f);

        // Direct, native-order buffers of 8 floats times 4 bytes, or 32 bytes, the layout GL
        // vertex pointers read from.
        topCoordBuffer = ByteBuffer.allocateDirect(topLineCoords.length * 4).order(ByteOrder.nativeOrder());
        topCoordBuffer.asFloatBuffer().put(topLineCoords);


        bottomCoordBuffer = ByteBuffer.allocateDirect(bottomLineCoords.length * 4).order(ByteOrder.nativeOrder());
        bottomCoordBuffer.asFloatBuffer().put(bottomLineCoords);
    }

    @Override
    public void start() {
        super.start();
        GlThreadRunner.post(new BackgroundSegmentInitTask(this));
    }

    @Override
    public void onDestroy() {
        GlThreadRunner.post(new BackgroundSegmentDrawTask(this));
    }

    /**
     * Returns false without touching GL when the detector has no image; otherwise it refreshes the
     * mask and returns true.
     */
    final boolean updateMaskTexture() {
        STImage st_image=null;

        st_image = FaceDetector.getInstance().image;
        if (st_image == null) {

            return false;
        }

        // Example: a 320x240 image with no mask yet deletes the old texture, records 320x240 and
        // creates a new texture; a later 320x240 image skips this and reuses that texture.
        if ((maskSize == null || maskSize.width != st_image.width || maskSize.height != st_image.height)) {
            deleteMaskTexture();
            maskSize = new GpuSize(st_image.width, st_image.height);
            maskTextureId = ShaderUtils.createTexture(maskSize.width, maskSize.height);
        }

        if(maskBytes == null || maskBytes.length != st_image.imageData.length) {
            maskBytes = new byte[st_image.imageData.length];
        }

        YoYoAV.getYoYoAV().getBackgroundSegment(st_image.imageData, st_image.width, st_image.height, maskBytes, segmentType);

        glBindTexture(GL_TEXTURE_2D, maskTextureId);
        // GL_LUMINANCE with unsigned bytes reads one byte per texel, width times height bytes from
        // maskBytes, into the existing texture.
        glTexSubImage2D(GL_TEXTURE_2D, 0, 0, 0, maskSize.width, maskSize.height, GL_LUMINANCE, GL_UNSIGNED_BYTE, ByteBuffer.wrap(maskBytes));

        return true;
    }

    final void deleteMaskTexture() {
        // maskTextureId starts at 0 before any texture exists, and GL ignores a request to delete
        // name 0.
        if (maskTextureId >= 0) {
            glDeleteTextures(1, new int[]{maskTextureId}, 0);
        }
        maskTextureId = -1;
        maskSize = null;
    }

    public void setDrawLine(boolean drawLine) {
        this.drawLine = drawLine;
        // The flag is stored so BackgroundSegmentInitTask can send it again once drawLineLocation
        // is known, since the posted task uses the location as it is at call time.
        setInteger(drawLineLocation, drawLine ? 1 : 0);
    }

    public void setLineColor(float r, float g, float b) {
        setFloatVec3(lineColorLocation, r, g, b);
    }

    public void setSegmentType(int type) {
        // Passed unchanged to getBackgroundSegment on the next mask update.
        this.segmentType = type;
    }

    @Override
    public void stop() {
        super.stop();
        GlThreadRunner.post(new BackgroundSegmentReleaseTask(this));
    }
}
