/*
 * Checks how StickerPositionState places an image inside its sticker box for each SpriteAlignment,
 * and that its copy constructor gives the copy its own rectangles. Each layout test builds the
 * same state through layout and reads spriteBounds. It then compares those bounds with values
 * worked out from the two scales.
 */
package caldaren.vilo.im.gpuimagemodule.extern;

import static org.junit.Assert.assertEquals;

import caldaren.vilo.im.gpuimagemodule.filter.StickerDefine;

import org.junit.Test;

/**
 * The CropRect arithmetic of sticker layout: the box 200x100 at (10, 20) and an image rectangle
 * 400x400 at (4, 8) give scaleX 0.5 and scaleY 0.25.
 */
public class StickerPositionStateTest {
    private static final float EPS = 1e-4f;

    /**
     * Every layout uses the box (10, 20, 200, 100) and the image rectangle (4, 8, 400, 400), with
     * the same 720x720 size and null last argument, so only the alignment differs between tests.
     */
    private StickerPositionState layout(StickerDefine.SpriteAlignment alignment) {
        StickerPositionState state = new StickerPositionState(true, 0, new CropRect(10, 20, 200, 100), 0);
        state.layoutSprite(new GpuSize(720, 720), new CropRect(4, 8, 400, 400), alignment, null);
        return state;
    }

    @Test
    public void horizontalFitsTheWidthAndKeepsTheBoxSize() {
        CropRect sprite = layout(StickerDefine.SpriteAlignment.HORIZONTAL).spriteBounds;
        // The horizontal scale 0.5 moves the box origin back by the scaled image offset: x = 10 -
        // 2 = 8 and y = 20 - 4 = 16.
        assertEquals(10 - 0.5f * 4, sprite.x, EPS);
        assertEquals(20 - 0.5f * 8, sprite.y, EPS);
        assertEquals(200, sprite.width, EPS);
        assertEquals(100, sprite.height, EPS);
    }

    @Test
    public void verticalFitsTheHeight() {
        CropRect sprite = layout(StickerDefine.SpriteAlignment.VERTICAL).spriteBounds;
        // With the vertical scale 0.25: x = 10 - 1 = 9 and y = 20 - 2 = 18.
        assertEquals(10 - 0.25f * 4, sprite.x, EPS);
        assertEquals(20 - 0.25f * 8, sprite.y, EPS);
    }

    @Test
    public void inboxTakesTheLargerScaleAndCentresTheOverflow() {
        // offsetY = (0.5 * 400 - 100) / 2 = 50
        CropRect sprite = layout(StickerDefine.SpriteAlignment.INBOX).spriteBounds;
        assertEquals(10 - 0.5f * 4, sprite.x, EPS);
        // At scale 0.5 the 400-high image is 200 high against the 100-high box, so half of the
        // extra 100 is taken off: y = 20 - 50 - 4 = -34.
        assertEquals(20 - 50 - 0.5f * 8, sprite.y, EPS);
    }

    @Test
    public void copiesDoNotShareTheirRectangles() {
        StickerPositionState first = new StickerPositionState(true, 1.5, new CropRect(1, 2, 3, 4), 0);
        StickerPositionState copy = new StickerPositionState(first);
        // Moving the copy's box must leave the original's box and sprite x at the 1 it was built
        // with.
        copy.boxBounds.x = 9;
        assertEquals(1, first.boxBounds.x, EPS);
        assertEquals(1, first.spriteBounds.x, EPS);
    }
}
