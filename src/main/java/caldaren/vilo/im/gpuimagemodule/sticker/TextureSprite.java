/*
 * Picks one texture from a list for a given time. sequence maps play steps to textures,
 * texDurations gives each step's length, and cumulativeTimes holds running end times whose last
 * value is totalTime. selectTexture wraps the time into one cycle and takes the first step that
 * ends after it. The constructor scales the fractional box by the first texture's size and resets
 * the order through setSequence. start, stop and pause go to each texture.
 */
package caldaren.vilo.im.gpuimagemodule.sticker;

import caldaren.vilo.im.gpuimagemodule.core.Lifecycle;
import caldaren.vilo.im.gpuimagemodule.extern.CropRect;
import caldaren.vilo.im.gpuimagemodule.extern.GpuSize;
import caldaren.vilo.im.gpuimagemodule.extern.SpriteId;
import caldaren.vilo.im.gpuimagemodule.filter.GBitmap;
import caldaren.vilo.im.gpuimagemodule.render2.PictureInput;

import java.util.Arrays;

/**
 * Sprite that plays a sequence of textures over time.
 */
public class TextureSprite implements Lifecycle {
    public SpriteId spriteId;
    public float width;
    public float height;
    public CropRect box;
    protected PictureInput[] textures;
    /**
     * The box as passed in, before scaling.
     */
    protected CropRect originalBox;
    protected float[] texDurations;
    protected float[] cumulativeTimes;
    protected int[] sequence;
    /**
     * Texture index for each play step, filled by setSequence and read by selectTexture.
     */
    protected int[] shotIndices;

    protected double totalTime;
    /**
     * -1 means no texture is chosen; the getters then return 0 or null.
     */
    protected int curTexIdx = -1;
    /**
     * From this time on, selection fails unless the limit is above 1000, as the default is.
     */
    protected double timeLimit = 10000.0;

    /**
     * Creates a sprite.
     *
     * @param texs           the texs
     * @param texDurations   the tex durations
     * @param seq            the seq
     * @param sprId          the spr id
     * @param boxBounds      the box bounds
     * @param bTextureOrient bTextureOrient
     */
    public TextureSprite(GBitmap[] texs, float[] texDurations,
                         int[] seq, SpriteId sprId, CropRect boxBounds, boolean bTextureOrient) {
        // Stores a new SpriteId built from sprId's fields rather than sprId itself.
        this.spriteId = new SpriteId(sprId.groupId, sprId.ttieId, sprId.timestamp);
        if (texs == null || texs.length <= 0) {
            this.textures = null;
            this.width = 0;
            this.height = 0;
        } else {
            this.textures = new PictureInput[texs.length];
            for (int i = 0; i < texs.length; ++i) {
                // Width and height come from the first texture only; with no textures both stay 0.
                if (i == 0) {
                    GpuSize size = texs[i].getSize();
                    this.width = size.width;
                    this.height = size.height;
                }
                this.textures[i] = new PictureInput(texs[i], bTextureOrient);
            }
        }

        // 序列是 texture 顺序
        this.sequence = new int[seq.length];
        System.arraycopy(seq, 0, this.sequence, 0, this.sequence.length);
        this.texDurations = new float[texDurations.length];
        System.arraycopy(texDurations, 0, this.texDurations, 0, texDurations.length);
        int[] indexSeq = new int[this.sequence.length];// 默认（0，1，2，3...）
        for (int i = 0; i < this.sequence.length; ++i) {
            indexSeq[i] = i;
        }
        // The identity order 0..n-1 also fills shotIndices, cumulativeTimes and totalTime.
        // texDurations must be at least as long as seq.
        this.setSequence(indexSeq);
        this.curTexIdx = -1;
        this.originalBox = new CropRect(boxBounds);
        this.box = new CropRect();
        // boxBounds is a fraction of the texture size: width 0.5 on a 200-wide texture gives 100.
        // A zero width or height means the full size.
        this.box.x = boxBounds.x * this.width;
        this.box.y = boxBounds.y * this.height;
        this.box.width = boxBounds.width * this.width;
        this.box.height = boxBounds.height * this.height;
        if (this.box.width == 0)
            this.box.width = this.width;
        if (this.box.height == 0)
            this.box.height = this.height;
        this.timeLimit = 10000.0;
    }

    /**
     * Creates a sprite with oriented textures.
     *
     * @param texs         the texs
     * @param texDurations the tex durations
     * @param seq          the seq
     * @param sprId        the spr id
     * @param boxBounds    the box bounds
     */
    public TextureSprite(GBitmap[] texs, float[] texDurations, int[] seq, SpriteId sprId, CropRect boxBounds) {
        this(texs, texDurations, seq, sprId, boxBounds, true);
    }

    /**
     * Gets the cur texture id.
     *
     * @return the cur texture id
     */
    public int getCurTextureId() {
        // Returns 0 when no index is chosen, the index is out of range, or the texture has no
        // output framebuffer.
        if (this.curTexIdx <= -1 || (this.textures == null || this.curTexIdx >= this.textures.length))
            return 0;
        else if (this.textures[this.curTexIdx] == null || this.textures[this.curTexIdx].outputFramebuffer == null)
            return 0;
        return this.textures[this.curTexIdx].outputFramebuffer.textureId;
    }

    public PictureInput getCurTexture() {
        if (this.curTexIdx <= -1 || (this.textures == null || this.curTexIdx >= this.textures.length))
            return null;
        return this.textures[this.curTexIdx];
    }


    /**
     * Select texture.
     *
     * @param time the time
     */
    public void selectTexture(double time) {
        // loopTime is time modulo totalTime. With cumulative ends 0.5, 1 and 2, time 5.2 gives
        // 1.2, which falls below 2 first, so step 2's texture is used. A time equal to an end
        // moves to the next step, and no match gives -1.
        double loopTime = time - ((int) (time / this.totalTime)) * this.totalTime;
        int tmpIdx = -1;
        for (int i = 0; i < this.cumulativeTimes.length && (time < this.timeLimit || this.timeLimit > 1000); ++i) {
            if (loopTime < this.cumulativeTimes[i]) {
                tmpIdx = this.shotIndices[i];
                break;
            }
        }
        this.curTexIdx = tmpIdx;
    }

    /**
     * Gets the total time.
     *
     * @return the total time
     */
    public double getTotalTime() {
        return this.totalTime;
    }

    /**
     * Start.
     */
    @Override
    public void start() {
        if (this.textures != null && this.textures.length != 0) {
            for (PictureInput tex : this.textures) {
                tex.start();
            }
        }
    }

    /**
     * Stop.
     */
    @Override
    public void stop() {
        if (this.textures != null && this.textures.length != 0) {
            for (PictureInput tex : this.textures) {
                tex.stop();
            }
        }
    }

    /**
     * Pause.
     */
    @Override
    public void pause() {
        if (this.textures != null && this.textures.length != 0) {
            for (PictureInput tex : this.textures) {
                tex.pause();
            }
        }
    }

    /**
     * Resume.
     */
    @Override
    public void resume() {
        this.stop();
        this.pause();
    }

    /**
     * To string.
     *
     * @return the string
     */
    @Override
    public String toString() {
        return "GPUImageSprite [spriteID=" + this.spriteId + ", width="
                + this.width + ", height=" + this.height + ", box=" + this.box
                + ", mTexture=" + Arrays.toString(this.textures)
                + ", mTexDurations=" + Arrays.toString(this.texDurations)
                + ", mTotalTime=" + this.totalTime + ", mSequence="
                + Arrays.toString(this.sequence) + ", mCurTexIdx="
                + this.curTexIdx + "]";
    }

    /**
     * Sets the tex durations.
     *
     * @param texDurations the new tex durations
     */
    public void setTexDurations(float[] texDurations) {
        // Durations are copied only when the lengths match. In either case the running ends are
        // rebuilt, so 1, 2, 0.5 gives 1, 3, 3.5.
        if (this.texDurations.length == texDurations.length) {
            System.arraycopy(texDurations, 0, this.texDurations, 0,
                    this.texDurations.length);
        }
        float[] cumuTime = new float[this.texDurations.length];
        float time = 0;
        for (int i = 0; i < this.texDurations.length; ++i) {
            time += this.texDurations[i];
            cumuTime[i] = time;
        }
        this.cumulativeTimes = cumuTime;
        this.totalTime = time;
    }

    /**
     * Sets the texture.
     *
     * @param texture the texture
     * @param idx     the idx
     */
    public void setTexture(PictureInput texture, int idx) {
        // Starts the new texture before storing it. A null texture or an out-of-range index is
        // ignored.
        if (texture != null && idx >= 0 && idx < this.textures.length) {
            texture.start();
            this.textures[idx] = texture;
        }
    }

    /**
     * Sets the sequence.
     *
     * @param indexes the new sequence
     */
    public void setSequence(int[] indexes) {
        // Picks entries by position from the current order. With sequence 4, 7, 9, durations 1, 2,
        // 3 and indexes 2, 0, the result is sequence 9, 4, durations 3, 1, ends 3, 4 and total 4.
        // Repeated calls compose, and each index must be below the current length.
        int len = indexes.length;
        int[] newIdx = new int[len];
        float[] cumuTime = new float[len];
        float[] newTexTime = new float[len];
        float totalT = 0;
        if (indexes != null && indexes.length > 0) {
            for (int i = 0; i < indexes.length; i++) {
                int j = indexes[i];
                newIdx[i] = this.sequence[j];
                newTexTime[i] = this.texDurations[j];
                totalT += this.texDurations[j];
                cumuTime[i] = totalT;
            }
        }

        this.shotIndices = newIdx;
        this.cumulativeTimes = cumuTime;
        this.totalTime = totalT;
        this.texDurations = newTexTime;
        this.sequence = newIdx;
    }

    /**
     * Sets the time limit.
     * this.timeLimit 默认为10000
     *
     * @param limit the new time limit
     */
    public void setTimeLimit(double limit) {
        // With a limit of 1000 or less, selectTexture picks nothing once the time reaches it.
        this.timeLimit = limit;
    }

}
