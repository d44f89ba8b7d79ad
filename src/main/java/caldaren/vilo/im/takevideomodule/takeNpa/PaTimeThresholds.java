/*
 * Minimum gaps NpaRecorder requires before each of its five GIF frames.
 */
package caldaren.vilo.im.takevideomodule.takeNpa;

public class PaTimeThresholds {
    public static final double[] PA_TIMES = new double[]{0.0D, 0.3D, 0.6D,
            0.9D, 1.2D};
}
