/*
 * Holds frame sequences as drawable resource ids and builds animators that step an ImageView
 * through them. Three sequences feed the factory methods: zika (35 frames) and tiezhi (34 frames)
 * go to ResourceAnimator with 15, and moxing (93 frames) goes to FrameAnimator with 31, true and
 * false. Every call makes a new animator for the given ImageView, while the arrays live on the one
 * instance that getInstance returns. The other arrays, among them loading, tick, moxing tail and
 * the zero-length ones, are held as fields and are not read by the methods here.
 */
package zenlabex.vilo.im.sticker;

import android.widget.ImageView;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.util.FrameAnimator;
import caldaren.vilo.im.util.ResourceAnimator;

public class StickerFrameFactory {

    /**
     * 获取单例
     *
     * @return 单例对象
     */
    public static final StickerFrameFactory getInstance() {
        return StickerFrameFactoryHolder.INSTANCE;
    }

    /**
     * One frame only; the arrays hold integer resource ids, not images.
     */
    private int[] loadingFrames = new int[]{
            R.drawable.loading_25
    };
    /**
     * emptyFrames1 to emptyFrames6 are zero-length arrays with no frames.
     */
    private int[] emptyFrames1 = new int[]{};
    private int[] emptyFrames2 = new int[]{};
    private int[] emptyFrames3 = new int[]{};
    private int[] emptyFrames4 = new int[]{};
    private int[] emptyFrames5 = new int[]{};
    private int[] emptyFrames6 = new int[]{};
    /**
     * Seven tick frames, duigou_0 to duigou_6, in playback order.
     */
    private int[] tickFrames = new int[]{
            R.drawable.duigou_0,
            R.drawable.duigou_1,
            R.drawable.duigou_2,
            R.drawable.duigou_3,
            R.drawable.duigou_4,
            R.drawable.duigou_5,
            R.drawable.duigou_6
    };
    private int[] emptyFrames7 = new int[]{};
    /**
     * Thirty-four frames, tiezhi_0 to tiezhi_33; index i holds tiezhi_i, and this array is what
     * createStickerAnimation plays.
     */
    private int[] stickerFrames = new int[]{
            R.drawable.tiezhi_0,
            R.drawable.tiezhi_1,
            R.drawable.tiezhi_2,
            R.drawable.tiezhi_3,
            R.drawable.tiezhi_4,
            R.drawable.tiezhi_5,
            R.drawable.tiezhi_6,
            R.drawable.tiezhi_7,
            R.drawable.tiezhi_8,
            R.drawable.tiezhi_9,
            R.drawable.tiezhi_10,
            R.drawable.tiezhi_11,
            R.drawable.tiezhi_12,
            R.drawable.tiezhi_13,
            R.drawable.tiezhi_14,
            R.drawable.tiezhi_15,
            R.drawable.tiezhi_16,
            R.drawable.tiezhi_17,
            R.drawable.tiezhi_18,
            R.drawable.tiezhi_19,
            R.drawable.tiezhi_20,
            R.drawable.tiezhi_21,
            R.drawable.tiezhi_22,
            R.drawable.tiezhi_23,
            R.drawable.tiezhi_24,
            R.drawable.tiezhi_25,
            R.drawable.tiezhi_26,
            R.drawable.tiezhi_27,
            R.drawable.tiezhi_28,
            R.drawable.tiezhi_29,
            R.drawable.tiezhi_30,
            R.drawable.tiezhi_31,
            R.drawable.tiezhi_32,
            R.drawable.tiezhi_33
    };
    /**
     * Thirty-five frames, zika_0 to zika_34, played by createZikaAnimation; adding a frame means
     * appending its id here in order.
     */
    private int[] zikaFrames = new int[]{
            R.drawable.zika_0,
            R.drawable.zika_1,
            R.drawable.zika_2,
            R.drawable.zika_3,
            R.drawable.zika_4,
            R.drawable.zika_5,
            R.drawable.zika_6,
            R.drawable.zika_7,
            R.drawable.zika_8,
            R.drawable.zika_9,
            R.drawable.zika_10,
            R.drawable.zika_11,
            R.drawable.zika_12,
            R.drawable.zika_13,
            R.drawable.zika_14,
            R.drawable.zika_15,
            R.drawable.zika_16,
            R.drawable.zika_17,
            R.drawable.zika_18,
            R.drawable.zika_19,
            R.drawable.zika_20,
            R.drawable.zika_21,
            R.drawable.zika_22,
            R.drawable.zika_23,
            R.drawable.zika_24,
            R.drawable.zika_25,
            R.drawable.zika_26,
            R.drawable.zika_27,
            R.drawable.zika_28,
            R.drawable.zika_29,
            R.drawable.zika_30,
            R.drawable.zika_31,
            R.drawable.zika_32,
            R.drawable.zika_33,
            R.drawable.zika_34
    };
    private int[] emptyFrames8 = new int[]{};
    private int[] emptyFrames9 = new int[]{};
    /**
     * Ninety-three frames, moxing_0 to moxing_92, the longest sequence, played by
     * createMoxingAnimation.
     */
    private int[] moxingFrames = new int[]{
            R.drawable.moxing_0,
            R.drawable.moxing_1,
            R.drawable.moxing_2,
            R.drawable.moxing_3,
            R.drawable.moxing_4,
            R.drawable.moxing_5,
            R.drawable.moxing_6,
            R.drawable.moxing_7,
            R.drawable.moxing_8,
            R.drawable.moxing_9,
            R.drawable.moxing_10,
            R.drawable.moxing_11,
            R.drawable.moxing_12,
            R.drawable.moxing_13,
            R.drawable.moxing_14,
            R.drawable.moxing_15,
            R.drawable.moxing_16,
            R.drawable.moxing_17,
            R.drawable.moxing_18,
            R.drawable.moxing_19,
            R.drawable.moxing_20,
            R.drawable.moxing_21,
            R.drawable.moxing_22,
            R.drawable.moxing_23,
            R.drawable.moxing_24,
            R.drawable.moxing_25,
            R.drawable.moxing_26,
            R.drawable.moxing_27,
            R.drawable.moxing_28,
            R.drawable.moxing_29,
            R.drawable.moxing_30,
            R.drawable.moxing_31,
            R.drawable.moxing_32,
            R.drawable.moxing_33,
            R.drawable.moxing_34,
            R.drawable.moxing_35,
            R.drawable.moxing_36,
            R.drawable.moxing_37,
            R.drawable.moxing_38,
            R.drawable.moxing_39,
            R.drawable.moxing_40,
            R.drawable.moxing_41,
            R.drawable.moxing_42,
            R.drawable.moxing_43,
            R.drawable.moxing_44,
            R.drawable.moxing_45,
            R.drawable.moxing_46,
            R.drawable.moxing_47,
            R.drawable.moxing_48,
            R.drawable.moxing_49,
            R.drawable.moxing_50,
            R.drawable.moxing_51,
            R.drawable.moxing_52,
            R.drawable.moxing_53,
            R.drawable.moxing_54,
            R.drawable.moxing_55,
            R.drawable.moxing_56,
            R.drawable.moxing_57,
            R.drawable.moxing_58,
            R.drawable.moxing_59,
            R.drawable.moxing_60,
            R.drawable.moxing_61,
            R.drawable.moxing_62,
            R.drawable.moxing_63,
            R.drawable.moxing_64,
            R.drawable.moxing_65,
            R.drawable.moxing_66,
            R.drawable.moxing_67,
            R.drawable.moxing_68,
            R.drawable.moxing_69,
            R.drawable.moxing_70,
            R.drawable.moxing_71,
            R.drawable.moxing_72,
            R.drawable.moxing_73,
            R.drawable.moxing_74,
            R.drawable.moxing_75,
            R.drawable.moxing_76,
            R.drawable.moxing_77,
            R.drawable.moxing_78,
            R.drawable.moxing_79,
            R.drawable.moxing_80,
            R.drawable.moxing_81,
            R.drawable.moxing_82,
            R.drawable.moxing_83,
            R.drawable.moxing_84,
            R.drawable.moxing_85,
            R.drawable.moxing_86,
            R.drawable.moxing_87,
            R.drawable.moxing_88,
            R.drawable.moxing_89,
            R.drawable.moxing_90,
            R.drawable.moxing_91,
            R.drawable.moxing_92
    };

    /**
     * The last sixty moxing frames: entry i equals moxingFrames[i + 33], so index 0 is moxing_33
     * and index 59 is moxing_92. If moxingFrames is renumbered, this array has to change with it.
     */
    private int[] moxingTailFrames = new int[]{
            R.drawable.moxing_33,
            R.drawable.moxing_34,
            R.drawable.moxing_35,
            R.drawable.moxing_36,
            R.drawable.moxing_37,
            R.drawable.moxing_38,
            R.drawable.moxing_39,
            R.drawable.moxing_40,
            R.drawable.moxing_41,
            R.drawable.moxing_42,
            R.drawable.moxing_43,
            R.drawable.moxing_44,
            R.drawable.moxing_45,
            R.drawable.moxing_46,
            R.drawable.moxing_47,
            R.drawable.moxing_48,
            R.drawable.moxing_49,
            R.drawable.moxing_50,
            R.drawable.moxing_51,
            R.drawable.moxing_52,
            R.drawable.moxing_53,
            R.drawable.moxing_54,
            R.drawable.moxing_55,
            R.drawable.moxing_56,
            R.drawable.moxing_57,
            R.drawable.moxing_58,
            R.drawable.moxing_59,
            R.drawable.moxing_60,
            R.drawable.moxing_61,
            R.drawable.moxing_62,
            R.drawable.moxing_63,
            R.drawable.moxing_64,
            R.drawable.moxing_65,
            R.drawable.moxing_66,
            R.drawable.moxing_67,
            R.drawable.moxing_68,
            R.drawable.moxing_69,
            R.drawable.moxing_70,
            R.drawable.moxing_71,
            R.drawable.moxing_72,
            R.drawable.moxing_73,
            R.drawable.moxing_74,
            R.drawable.moxing_75,
            R.drawable.moxing_76,
            R.drawable.moxing_77,
            R.drawable.moxing_78,
            R.drawable.moxing_79,
            R.drawable.moxing_80,
            R.drawable.moxing_81,
            R.drawable.moxing_82,
            R.drawable.moxing_83,
            R.drawable.moxing_84,
            R.drawable.moxing_85,
            R.drawable.moxing_86,
            R.drawable.moxing_87,
            R.drawable.moxing_88,
            R.drawable.moxing_89,
            R.drawable.moxing_90,
            R.drawable.moxing_91,
            R.drawable.moxing_92
    };
    private int[] emptyFrames10 = new int[]{};
    /**
     * The only public array, so other classes can read it or swap in a different array; it starts
     * with no frames.
     */
    public int[] extraFrames = new int[]{};

    /**
     * Package-private, so code outside zenlabex.vilo.im.sticker has to go through getInstance().
     */
    StickerFrameFactory(){

    }

    public ResourceAnimator createZikaAnimation(ImageView target){
        // A new animator is built on every call with the zika ids and 15, so two calls on one
        // ImageView give two separate animators.
        return new ResourceAnimator(target, zikaFrames, 15);
    }

    public ResourceAnimator createStickerAnimation(ImageView target){
        // Same construction as createZikaAnimation, but with the 34 tiezhi frames.
        return new ResourceAnimator(target, stickerFrames, 15);
    }

    public FrameAnimator createMoxingAnimation(ImageView target){
        // Unlike the other two methods this builds a FrameAnimator, passing the 93 moxing ids, 31,
        // true and false.
        return new FrameAnimator(target, moxingFrames, 31, true, false);
    }
}
