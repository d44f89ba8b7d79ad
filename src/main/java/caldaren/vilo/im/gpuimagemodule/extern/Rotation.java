/*
 * Lists four orientations in quarter-turn steps, starting from unrotated.
 */
package caldaren.vilo.im.gpuimagemodule.extern;

public enum Rotation {
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270
}
