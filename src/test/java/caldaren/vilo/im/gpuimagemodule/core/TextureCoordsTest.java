/*
 * Checks the texture coordinates TextureCoords returns for each rotation and flip, and that
 * callers get a copy rather than the shared constants.
 */
package caldaren.vilo.im.gpuimagemodule.core;

import static org.junit.Assert.assertArrayEquals;

import caldaren.vilo.im.gpuimagemodule.extern.Rotation;

import org.junit.Test;

/**
 * Coordinates are (s, t) pairs for the quad corners bottom-left, bottom-right, top-left,
 * top-right (BaseFilter.QUAD_VERTICES).
 */
public class TextureCoordsTest {
    /**
     * A zero tolerance makes every float comparison exact.
     */
    private static final float EPS = 0f;

    @Test
    public void normalMapsEachCornerToTheSameTextureCorner() {
        assertArrayEquals(new float[] {0, 0, 1, 0, 0, 1, 1, 1},
                TextureCoords.forRotation(Rotation.NORMAL, false, false), EPS);
    }

    @Test
    public void rotation90TurnsTheTextureClockwise() {
        // The bottom-left corner takes texture (0, 1) and the bottom-right takes (0, 0).
        assertArrayEquals(new float[] {0, 1, 0, 0, 1, 1, 1, 0},
                TextureCoords.forRotation(Rotation.ROTATION_90, false, false), EPS);
    }

    @Test
    public void rotation180SwapsOppositeCorners() {
        assertArrayEquals(new float[] {1, 1, 0, 1, 1, 0, 0, 0},
                TextureCoords.forRotation(Rotation.ROTATION_180, false, false), EPS);
    }

    @Test
    public void rotation270TurnsTheTextureCounterClockwise() {
        assertArrayEquals(new float[] {1, 0, 1, 1, 0, 0, 0, 1},
                TextureCoords.forRotation(Rotation.ROTATION_270, false, false), EPS);
    }

    @Test
    public void verticalFlipTurnsAPictureUpright() {
        // The form the filters use for uploaded bitmaps, whose first row sits at t = 0.
        assertArrayEquals(new float[] {0, 1, 1, 1, 0, 0, 1, 0},
                TextureCoords.getRotation(Rotation.NORMAL, false, true), EPS);
    }

    @Test
    public void horizontalFlipIsAppliedAfterTheRotation() {
        // Rotation 90 gives {0,1,0,0,1,1,1,0}. Flipping s to 1 - s then gives the expected
        // {1,1,1,0,0,1,0,0}.
        assertArrayEquals(new float[] {1, 1, 1, 0, 0, 1, 0, 0},
                TextureCoords.getCoordinates(Rotation.ROTATION_90, true, false), EPS);
    }

    @Test
    public void bothFlipsOfNormalEqualRotation180() {
        // Flipping both s and t of {0,0,1,0,0,1,1,1} gives {1,1,0,1,1,0,0,0}, which is the
        // rotation-180 result.
        assertArrayEquals(TextureCoords.forRotation(Rotation.ROTATION_180, false, false),
                TextureCoords.getRotatedCoords(Rotation.NORMAL, true, true), EPS);
    }

    @Test
    public void resultIsACopySoTheSharedConstantsStayIntact() {
        float[] coords = TextureCoords.getCoords(Rotation.NORMAL, false, false);
        // If the method returned the shared array, this write would change NO_ROTATION and the
        // next assertion would fail.
        coords[0] = 0.5f;
        assertArrayEquals(new float[] {0, 0, 1, 0, 0, 1, 1, 1}, TextureCoords.NO_ROTATION, EPS);
    }
}
