package caldaren.vilo.im.gpuimagemodule.core;

import caldaren.vilo.im.gpuimagemodule.extern.Rotation;

/**
 * Texture coordinates for the full-screen quad (BaseFilter.QUAD_VERTICES: bottom-left,
 * bottom-right, top-left, top-right), as (s, t) pairs. The NORMAL set maps each vertex to the
 * same corner of the texture, so a framebuffer texture is drawn upright; a picture uploaded with
 * texImage2D has its first row at t = 0 and needs the vertical flip.
 *
 * The filters were written against several names for the same arrays; every alias below holds
 * the NORMAL, unflipped set.
 */
public class TextureCoords {
    public static final float[] NO_ROTATION = {
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f
    };

    /** The NORMAL set turned 90 degrees clockwise: (s, t) becomes (t, 1 - s). */
    public static final float[] ROTATED_90 = {
            0.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 1.0f,
            1.0f, 0.0f
    };

    /** The NORMAL set turned 180 degrees: (s, t) becomes (1 - s, 1 - t). */
    public static final float[] ROTATED_180 = {
            1.0f, 1.0f,
            0.0f, 1.0f,
            1.0f, 0.0f,
            0.0f, 0.0f
    };

    /** The NORMAL set turned 270 degrees clockwise: (s, t) becomes (1 - t, s). */
    public static final float[] ROTATED_270 = {
            1.0f, 0.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            0.0f, 1.0f
    };

    public static final float[] DEFAULT = NO_ROTATION;
    public static final float[] DEFAULT_COORDS = NO_ROTATION;
    public static final float[] TEXTURE_COORDS = NO_ROTATION;
    public static final float[] COORDS = NO_ROTATION;
    public static final float[] SIMPLE_TEXTURE_COORDINATES = NO_ROTATION;
    public static final float[] coords = NO_ROTATION;
    public static final float[] coordinates = NO_ROTATION;

    private TextureCoords() {
    }

    /**
     * Returns a new array: the set for the rotation, then mirrored left-right (s becomes 1 - s)
     * and/or upside down (t becomes 1 - t). A null rotation counts as NORMAL.
     */
    public static float[] forRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        float[] base;
        if (rotation == null) {
            base = NO_ROTATION;
        } else {
            switch (rotation) {
                case ROTATION_90:
                    base = ROTATED_90;
                    break;
                case ROTATION_180:
                    base = ROTATED_180;
                    break;
                case ROTATION_270:
                    base = ROTATED_270;
                    break;
                case NORMAL:
                default:
                    base = NO_ROTATION;
                    break;
            }
        }
        float[] result = base.clone();
        for (int i = 0; i < result.length; i += 2) {
            if (flipHorizontal) {
                result[i] = flip(result[i]);
            }
            if (flipVertical) {
                result[i + 1] = flip(result[i + 1]);
            }
        }
        return result;
    }

    public static float[] getRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        return forRotation(rotation, flipHorizontal, flipVertical);
    }

    public static float[] getRotatedCoords(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        return forRotation(rotation, flipHorizontal, flipVertical);
    }

    public static float[] getCoords(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        return forRotation(rotation, flipHorizontal, flipVertical);
    }

    public static float[] getCoordinates(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        return forRotation(rotation, flipHorizontal, flipVertical);
    }

    private static float flip(float value) {
        return value == 0.0f ? 1.0f : 0.0f;
    }
}
