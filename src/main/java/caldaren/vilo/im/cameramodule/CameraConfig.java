/*
 * Holds camera and encoding settings as mutable statics shared across the app, with 640x480
 * defaults set when the class loads. setMode switches the whole group between a 480 preset and a
 * 720 preset and tells HyperDefine which one is active. Values read before any setMode call are
 * the class-load defaults.
 */
package caldaren.vilo.im.cameramodule;

import com.vallaria.jni.avffmpeg.HyperShot.HyperDefine;

/**
 * 所有配置参数
 *
 */
public class CameraConfig {
    public static int MODE_480 = 0;
    public static int MODE_720 = 1;


    public static int currentMode = MODE_480;

    public static int currentRotation = 0;//全局Rotations

    public static int timeoutMs = 3000;

    public static double aspectRatio = 1.0 / 31.0;
    /**
     * 300 / 100 is integer division and gives 3, which is then widened to 3.0.
     */
    public static double zoomMax = 300 / 100;

    public static int bitrateKbps = 1500;
    public static int previewHeight = 480;
    public static int previewHeightAlt = 480;
    public static int previewWidth = 640;
    public static int previewHeightRaw = 480;
    /**
     * 640 × 480 × 3 / 2 = 460800; it is computed once at class load and is not recomputed when the
     * sizes change.
     */
    public static int frameSizeLarge = previewWidth * previewHeightRaw * 3 / 2;

    public static int captureHeight = 480;
    public static int captureHeightAlt = 480;
    /**
     * 480 × 480 × 3 / 2 = 345600.
     */
    public static int frameSizeSmall = captureHeight * captureHeightAlt * 3 / 2;

    public static int fpsDefault = 15;
    public static int bufferSize = 2411724;

    public static int qualityDefault = 80;

    public static int captureWidth = 640;
    public static int captureWidthAlt = 640;
    public static int qualityAlt = 80;
    public static int qualityMax = 280;


    /**
     * It takes 1 for the 480 preset and 2 for the 720 preset, not the MODE_ values 0 and 1; any
     * other argument leaves everything unchanged.
     */
    public static void setMode(int size) {

        if (size == 1) {

            currentMode = MODE_480;
            previewHeight = 480;
            previewHeightAlt = 480;
            previewWidth = 640;
            previewHeightRaw = 480;
            frameSizeLarge = 460800;

            captureHeight = 480;
            captureHeightAlt = 480;
            frameSizeSmall = 345600;

            fpsDefault = 15;
            bufferSize = 1572864;

            // qualityDefault copies qualityAlt here, or qualityMax in the 720 branch, as they are
            // at the time of the call.
            qualityDefault = qualityAlt;
            HyperDefine.set480Region(true);

        }


        if (size == 2) {

            currentMode = MODE_720;

            previewHeight = 720;
            previewHeightAlt = 720;
            previewWidth = 1280;
            previewHeightRaw = 720;
            // 1280 × 720 × 3 / 2 = 1382400; it is written as a literal, so it must change along
            // with the sizes above.
            frameSizeLarge = 1382400;

            captureHeight = 720;
            captureHeightAlt = 720;
            // 720 × 720 × 3 / 2 = 777600.
            frameSizeSmall = 777600;

            fpsDefault = 15;
            bufferSize = 1572864;

            qualityDefault = qualityMax;
            HyperDefine.set480Region(false);

        }
    }
}
