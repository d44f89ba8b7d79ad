/*
 * Keeps one shared FaceDetector for the process and exposes per-frame face results through public
 * fields such as faceLandmarks, prevLandmarks, faceCount and rollAngle, which callers read
 * directly. Mode changes are not applied on the caller's thread. setMode wraps the mode in a
 * ModeSwitchTask and posts it to GlThreadRunner, and that task later calls applyMode.
 */
package caldaren.vilo.im.gpuimagemodule.face;

import android.graphics.Bitmap;

import caldaren.vilo.im.gpuimagemodule.core.GlThreadRunner;
import caldaren.vilo.im.gpuimagemodule.extern.GpuSize;

import com.sensetime.stmobile.model.STImage;
import com.sensetime.stmobile.model.STMobile106;
import com.sensetime.stmobile.model.STRect;
import com.vallaria.jni.avffmpeg.JniByteArray;

public class FaceDetector {

    /**
     * Created lazily by getInstance; the private constructor leaves getInstance as the only way to
     * obtain a FaceDetector.
     */
    private static FaceDetector instance = null;

    public float scale;
    public int width;
    public int height;

    public STImage image;
    public STRect rect;



    private  byte[] frameData=null;

    /**
     * Synchronized so two threads racing on the first call cannot both see null and build separate
     * instances.
     */
    public static synchronized FaceDetector getInstance()
    {
        if (instance == null)
            instance = new FaceDetector();

        return instance;
    }

    private FaceDetector()
    {

    }

    public void reset()
    {

    }


    public void applyMode(STMode mode)
    {


    }

    public void setMode(STMode mode)
    {
        GlThreadRunner.post(new ModeSwitchTask(this, mode));
    }

    public void stop() {


    }

    private GpuSize viewport = new GpuSize();

    public void detectFromJni(JniByteArray frame, int w, int h, int len) {


    }

    public void detectFromBytes(byte[] data, int w, int h, int len) {


    }


    private float threshold = 0.f;

    public STMobile106[] faceLandmarks = null;
    public STMobile106[] prevLandmarks = null;


    public int faceCount = 0;

    /**
     * Roll of the first face in degrees (head tilt), as the tracker reports it; 0 while no face is
     * tracked.
     */
    public float rollAngle = 0;

    public void detectFromBitmap(Bitmap bitmap) {


    }


    public GpuSize getViewport() {
        return viewport;
    }

    public void setMatrix(float[] matrix) {

    }

    public void setTransform(float[] matrix) {

    }

    public void setScale(float scale) {


    }

    /**
     * The two values accepted by setMode and applyMode.
     */
    public enum STMode {

        STVideo,
        STIMage
    }

}
