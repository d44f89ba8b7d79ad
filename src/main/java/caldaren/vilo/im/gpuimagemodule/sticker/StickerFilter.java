/*
 * Renders one keyframed sprite sticker over the incoming frame. When the sprite or the list is
 * set, updateBounds trims key frames to the sprite's time limit and lays out each active one. On
 * each frame, applyKeyframe picks the sprite texture for the elapsed time, can run it through an
 * attached filter chain into a TextureHolder, and copies the key frame's vertices into
 * vertexBuffer4. onDestroy then queues a DrawTask that reads these fields to blend the quad.
 */
package caldaren.vilo.im.gpuimagemodule.sticker;

import android.opengl.GLES20;

import caldaren.vilo.im.gpuimagemodule.core.GlThreadRunner;
import caldaren.vilo.im.gpuimagemodule.effects.TextureHolder;
import caldaren.vilo.im.gpuimagemodule.extern.GpuSize;
import caldaren.vilo.im.gpuimagemodule.extern.SpriteId;
import caldaren.vilo.im.gpuimagemodule.extern.StickerData;
import caldaren.vilo.im.gpuimagemodule.extern.StickerPositionState;
import caldaren.vilo.im.gpuimagemodule.filter.BaseFilter;
import caldaren.vilo.im.gpuimagemodule.filter.FilterChain;
import caldaren.vilo.im.gpuimagemodule.filter.StickerDefine;
import caldaren.vilo.im.gpuimagemodule.render2.PictureInput;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Vector;

public class StickerFilter extends KeyframeFilter {
    protected TextureSprite context;
    protected FilterChain filterChain = null;
    protected TextureHolder frameBuffer = null;
    protected boolean enabled = true;
    /**
     * The default factors blend with premultiplied alpha; DrawTask reads both fields.
     */
    protected int blendSrc = GLES20.GL_ONE;
    protected int blendDst = GLES20.GL_ONE_MINUS_SRC_ALPHA;
    protected StickerDefine.SpriteAlignment alignment;
    /**
     * A direct buffer in native byte order with four bytes per float of QUAD_VERTICES, as
     * glVertexAttribPointer needs.
     */
    protected ByteBuffer vertexBuffer4 = ByteBuffer.allocateDirect(QUAD_VERTICES.length * 4).order(ByteOrder.nativeOrder());

    /**
     * A null sprite is ignored and the previous context is kept; a new one triggers updateBounds,
     * because the trimming and layout depend on the sprite.
     */
    private void setContext(TextureSprite sprite) {
        if (sprite == null) {
            return;
        }

        context = sprite;
        updateBounds();
    }

    public StickerFilter(Vector<StickerPositionState> keyframes, TextureSprite sprite) {
        // The super constructor's updateBounds runs while context is still null, so trimming
        // happens only in setContext.
        super(keyframes);
        dirty = false;
        valid = true;
        alignment = StickerDefine.SpriteAlignment.HORIZONTAL;
        setContext(sprite);
    }

    public GpuSize getSize() {
        return new GpuSize((int) context.width, (int) context.height);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    protected void updateBounds() {
        // With fewer than two key frames, no trimming or layout is done.
        if (context == null || keyframes == null || keyframes.size() <= 1) {
            super.updateBounds();
            return;
        }

        int end = keyframes.size();
        double startTime = keyframes.firstElement().timestamp;
        // Finds the first key frame at or past timeLimit from the start: with limit 3 and
        // timestamps 0, 1, 2.5, 4, 5, end becomes 3.
        for (int i = 0; i < keyframes.size(); i++) {
            StickerPositionState state = keyframes.get(i);
            if (state.timestamp - startTime >= context.timeLimit) {
                end = i;
                break;
            }

        }

        // clamp the first keyframe past the time limit and drop the ones after it
        if (end < keyframes.size()) {
            // This changes the StickerPositionState objects themselves, the same ones the caller
            // passed in; the example above ends as 0, 1, 2.5, 3.
            keyframes.get(end).timestamp = startTime + context.timeLimit;
            // Removal runs from the back so the indices still to be removed stay valid.
            for (int i = keyframes.size() - 1; i > end; i--) {
                keyframes.remove(i);
            }
        }

        for (StickerPositionState state :
                keyframes) {
            drawKeyframe(state);
        }

        super.updateBounds();
    }

    /**
     * The sprite size is cut to int to form the canvas; target is passed through to layoutSprite.
     */
    protected void drawKeyframe(StickerPositionState current, TextureSprite sprite, StickerPositionState target) {
        GpuSize canvasSize = new GpuSize((int) sprite.width, (int) sprite.height);
        current.layoutSprite(canvasSize, sprite.box, alignment, target);
    }

    protected void drawKeyframe(StickerPositionState current) {
        if(context == null || !current.active) {
                return;
        }

        drawKeyframe(current, context, null);
    }

    @Override
    public void onDestroy() {
        // Each call posts a new DrawTask, which reads this filter's fields when it runs on the GL
        // thread, not at posting time.
        GlThreadRunner.post(new DrawTask(this));
    }

    @Override
    protected void applyKeyframe(StickerPositionState keyframe, double time) {
        // Time relative to the first key frame: startTime 2.0 and time 3.5 give 1.5.
        double timeOffset = time - startTime;
        context.selectTexture(timeOffset);
        applyFilter(timeOffset);

        ((Buffer) vertexBuffer4).clear();
        vertexBuffer4.asFloatBuffer().put(keyframe.vertices);
    }

    @Override
    public void start() {
        super.start();

        if (filterChain != null) {
            filterChain.start();
        }

        if(context != null) {
            context.start();
        }

        if (frameBuffer != null) {
            frameBuffer.start();
        }
    }

    @Override
    public void stop() {
        super.stop();

        if(context != null) {
            context.stop();
        }

        if (filterChain != null) {
            filterChain.stop();
        }

        if (frameBuffer != null) {
            frameBuffer.stop();
        }
    }

    @Override
    public void pause() {
        super.pause();

        if(context != null) {
            context.pause();
        }

        if (filterChain != null) {
            filterChain.pause();
        }

        if (frameBuffer != null) {
            frameBuffer.pause();
        }
    }

    /**
     * The chain and its TextureHolder are created once, on first use, and the holder is attached
     * as the chain's target then.
     */
    public void addFilter(BaseFilter filter) {
        if (filterChain == null) {
            filterChain = new FilterChain();
        }

        if (frameBuffer == null) {
            frameBuffer = new TextureHolder();
            filterChain.addTarget(frameBuffer);
        }

        filterChain.addFilter(filter);
    }

    /**
     * Does nothing when filtering is disabled or the chain has no filters.
     */
    public void applyFilter(double time) {
        if (filterChain == null
                || filterChain.getFilterCount() == 0
                || !enabled) {
            return;
        }

        PictureInput pictureInput = context.getCurTexture();
        if (pictureInput != null) {
            // The links are rebuilt on every call, the current texture into the chain and the
            // chain into the holder, because the current PictureInput can change with time.
            pictureInput.removeAllTargets();
            pictureInput.addTarget(filterChain);

            if (filterChain != null && frameBuffer != null) {
                filterChain.removeAllTargets();
                filterChain.addTarget(frameBuffer);
            }

            if (filterChain != null && frameBuffer.getTextureId() != 0) {
                frameBuffer.clearTexture();
            }

            // Pushing the time through the picture input runs the chain and renders into the
            // holder.
            pictureInput.notifyTime(time);
        }
    }

    /**
     * The filtered texture is used only when the sprite texture id is valid and filtering is
     * active; otherwise the sprite's own id is returned.
     */
    public int getTextureId() {
        int textureId = context.getCurTextureId();
        if (textureId > 0
                && enabled
                && filterChain != null
                && filterChain.getFilterCount() > 0
                ) {
            textureId = frameBuffer.getTextureId();
        }
        return textureId;
    }

    @Override
    public StickerData getState() {
        StickerData data = super.getState();
        if (context != null) {
            data.spriteId = new SpriteId(context.spriteId);
        }
        return data;
    }
}
