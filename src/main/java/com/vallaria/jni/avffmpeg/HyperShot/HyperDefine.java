/*
 * Shared constants and tunable region sizes for the package. HyperRushesInfo compares frame types
 * against the kHFrameType codes and reads kHyperShot_Count. The four non-final kHyperStable_
 * fields without the 720 prefix are process-wide mutable state that set480Region rewrites.
 * Anything reading them should run after that call.
 */
package com.vallaria.jni.avffmpeg.HyperShot;

public class HyperDefine {
    public final static String ErrorTag = "pancake";
    
    public final static float   kHyperSampler_CP_T0 = 0.36f;
    
    
    /**
     * Rewritten by set480Region. The 720-prefixed fields below keep their values whatever that
     * method is given. In both modes the visible size is 40 smaller than the full size in each
     * dimension.
     */
    public static int kHyperStable_VisibleRegion_W = 680;
    public static int kHyperStable_VisibleRegion_H = 680;
    public static int kHyperStable_FullRegion_W = 720;
    public static int kHyperStable_FullRegion_H = 720;
    /**
     * A left and top offset of 20 centres the 680 box inside 720, because 20 + 680 + 20 = 720.
     */
    public static int kHyperStable_720VisibleRegion_L = 20;
    public static int kHyperStable_720VisibleRegion_T = 20;
    public static int kHyperStable_720VisibleRegion_H = 680;
    public static int kHyperStable_720VisibleRegion_W = 680;

    public static int kHyperStable_720FullRegion_W = 720;
    public static int kHyperStable_720FullRegion_H = 720;
    
    public final static int kHyperShot_Count            = 3;
    public final static int kHyperVersion               = 1;
    
    public final static int kHTransitionType_Fast           = 1;
    public final static int kHTransitionType_White          = 2;
    public final static int kHTransitionType_Rotate         = 3;
    public final static int kHTransitionType_FastMoreSlow   = 6;
    
    public final static int kHyperFilter_CommonShader = 0;
    public final static int kHyperFilter_RGB2YUVShader = 1;
    public final static int kHyperFilter_RGB2YUVDynamicShader = 2;
    public final static int kHyperFilter_BilateralDynamicShader = 3;
    public final static int kHyperFilter_ChebyshevMaskShader = 4;
    public final static int kHyperFilter_XSquareShader = 5;
    public final static int kHyperFilter_XYShader = 6;
    public final static int kHyperFilter_FastGuidedStepAShader = 7;
    public final static int kHyperFilter_FastGuidedStepBShader = 8;
    public final static int kHyperFilter_DehazeShader = 9;
    
    public final static int kHEffectType_Zoom = 1;
    public final static int kHEffectType_White = 2;
    public final static int kHEffectType_Rotate = 3;
    public final static int kHEffectType_Dissolve = 4;
    
    /**
     * Frame type codes returned by getType(). In HyperRushesInfo, Shot marks shot frames and Tail
     * marks tail frames, and Cut ends gif sampling.
     */
    public final static int kHFrameType_Normal = 0x01;
    public final static int kHFrameType_Normal_Log = 0x02;
    public final static int kHFrameType_Shot = 0x03;
    public final static int kHFrameType_Tail = 0x04;
    public final static int kHFrameType_Cut = 0x07;
    
    public final static int kHFrameType_Slow2 = 0x0C;
    public final static int kHFrameType_Slow4 = 0x0E;

    public final static int kHFrameType_Fast2 = 0x20;
    public final static int kHFrameType_Fast3 = 0x21;
    
    public final static int kHFrameType_Insert_RefB = 0x15;
    public final static int kHFrameType_Insert_RefF = 0x16;
    public final static int kHFrameType_Insert_SlomoRefB = 0x33;
    public final static int kHFrameType_Insert_SlomoRefF = 0x34;
    
    public final static int kHFrameType_Slomo1 = 0x29;
    public final static int kHFrameType_Slomo10 = 0x32;
    
    /**
     * true selects the 448/480 sizes and false restores the 680/720 defaults. The fields are
     * static, so the choice affects every later reader in the process.
     */
    public static void set480Region(boolean val) {
        if (val) {
            kHyperStable_VisibleRegion_W = 448;
            kHyperStable_VisibleRegion_H = 448;
            kHyperStable_FullRegion_W = 480;
            kHyperStable_FullRegion_H = 480;
        } else {
            kHyperStable_VisibleRegion_W = 680;
            kHyperStable_VisibleRegion_H = 680;
            kHyperStable_FullRegion_W = 720;
            kHyperStable_FullRegion_H = 720;            
        }
    }
}
