/*
 * Reads GL limits, renderer strings and fragment-shader float formats, then picks a neural-network
 * size, a model index and a CPU-only flag for the rest of the app to read from static fields.
 * query drives all of this. It fills in the limits, hands them to NNUtils, sets a renderer-based
 * preset, and finally lets a small float range override that preset. Because every field is
 * static, the values reflect the most recent query call.
 */
package caldaren.vilo.im.gpuimagemodule.core;

import android.opengl.GLES20;

import com.vallaria.jni.neuralnetwork.NNUtils;

import caldaren.vilo.im.gpuimagemodule.extern.GlLog;
import re.vilo.framework.ui.BaseApplication;
import re.vilo.framework.utils.SystemInfoUtils;

import java.util.Arrays;

/**
 * gl property
 */
public class GlCapabilities {
    // GLES2 Global Information

    /**
     * Graphics Board Capabilities
     */
    public static int maxTextureImageUnits;
    public static int maxVaryingVectors;
    public static int maxTextureSize;
    /**
     * query caps this at 64, even when the driver reports more.
     */
    public static int maxFragmentUniformVectors;

    /**
     * Fragment shader float range and precision
     */
    public static int[] highFloatRange = new int[2];
    public static int[] mediumFloatRange = new int[2];
    public static int[] lowFloatRange = new int[2];

    /**
     * Filled by glGetShaderPrecisionFormat. The range pairs hold log2 of the smallest and largest
     * magnitudes, and the first element of each precision array receives log2 of the precision.
     */
    public static int[] highFloatPrecision = new int[2];
    public static int[] mediumFloatPrecision = new int[2];
    public static int[] lowFloatPrecision = new int[2];

    /**
     * Defaults in effect until query runs; the renderer presets replace them on each query call.
     */
    public static int preferredNnSize = 352;
    public static int preferredModelIndex = 114;
    public static boolean preferredCpuOnly = false;

    public static String renderer = "";
    public static String vendor = "";
    public static String version = "";
    public static String extensions = "";

    /**
     * GPU主频
     */
    public static long gpuHz = 0;

    /**
     * Makes GL calls, so it must run on a thread whose GL context is current.
     */
    public static void query() {
        // The four slots hold, in order, texture units, varying vectors, texture size and fragment
        // uniform vectors. The same array then goes to NNUtils.
        int params[] = new int[4];
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_IMAGE_UNITS, params, 0);
        GLES20.glGetIntegerv(GLES20.GL_MAX_VARYING_VECTORS, params, 1);

        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, params, 2);
        GLES20.glGetIntegerv(GLES20.GL_MAX_FRAGMENT_UNIFORM_VECTORS, params, 3);
        // Example: a driver that reports 256 fragment uniform vectors is recorded as 64; one that
        // reports 16 keeps 16.
        params[3] = Math.min(64, params[3]);

        maxTextureImageUnits = params[0];
        maxVaryingVectors = params[1];
        maxTextureSize = params[2];
        maxFragmentUniformVectors = params[3];

        // NNUtils receives the capped uniform count, because the cap is applied first.
        NNUtils.initNeuralNetwork(params);

        renderer = GLES20.glGetString(GLES20.GL_RENDERER);
        vendor = GLES20.glGetString(GLES20.GL_VENDOR);
        version = GLES20.glGetString(GLES20.GL_VERSION);
        extensions = GLES20.glGetString(GLES20.GL_EXTENSIONS);

        GLES20.glGetShaderPrecisionFormat(GLES20.GL_FRAGMENT_SHADER,
                GLES20.GL_HIGH_FLOAT, highFloatRange, 0, highFloatPrecision, 0);
        GLES20.glGetShaderPrecisionFormat(GLES20.GL_FRAGMENT_SHADER,
                GLES20.GL_MEDIUM_FLOAT, mediumFloatRange, 0,
                mediumFloatPrecision, 0);
        GLES20.glGetShaderPrecisionFormat(GLES20.GL_FRAGMENT_SHADER,
                GLES20.GL_LOW_FLOAT, lowFloatRange, 0, lowFloatPrecision, 0);


        gpuHz = SystemInfoUtils.getGpuFrequency(BaseApplication.getContext());

        if(gpuHz < 500000000 && gpuHz > 0)
            preferredNnSize = 352;

        // Must follow the glGetString calls above, because the preset matches on renderer.
        applyRendererPreset();

        // Takes the largest of all six range exponents across high, medium and low precision.
        // Example: a high range of [127,127] gives 127 and keeps the preset. A device reporting at
        // most [15,15] gives 15, which is below 24, so the preset is overridden with 114, 352 and
        // CPU-only.
        int floatPrecision = Math.max(Math.max(highFloatRange[0], highFloatRange[1]), Math.max(mediumFloatRange[0], mediumFloatRange[1]));
        floatPrecision = Math.max(floatPrecision, Math.max(lowFloatRange[0], lowFloatRange[1]));
        // Because this runs after applyRendererPreset, it wins over any renderer match, including
        // one that left CPU-only off.
        if(floatPrecision < 24) {
            preferredModelIndex = 114;
            preferredNnSize = 352;
            preferredCpuOnly = true;
        }

        // Logged last, so the output shows the final preferred size.
        logCapabilities();
    }

    /**
     * The first matching prefix wins, so branch order matters when one prefix begins another.
     * Renderers that match no prefix go to applyFallbackPreset.
     */
    private static void applyRendererPreset() {
        // Reset first, so a true value from an earlier query call does not carry over; only the
        // branches that set it turn CPU-only back on.
        preferredCpuOnly = false;

        // These three renderers are the only explicit matches that turn CPU-only on.
        if (renderer.startsWith("Mali-400 MP")) {
            preferredModelIndex = 114;
            preferredNnSize = 352;
            preferredCpuOnly = true;
        } else if (renderer.startsWith("Mali-450 MP")) {
            preferredModelIndex = 114;
            preferredNnSize = 352;
            preferredCpuOnly = true;
        } else if (renderer.startsWith("PowerVR SGX 544MP")) {
            preferredModelIndex = 114;
            preferredNnSize = 352;
            preferredCpuOnly = true;
        } else if (renderer.startsWith("Adreno (TM) 203")) {
            preferredModelIndex = 114;
            preferredNnSize = 352;
        } else if (renderer.startsWith("Adreno (TM) 225")) {
            preferredModelIndex = 114;
            preferredNnSize = 352;
        } else if (renderer.startsWith("Adreno (TM) 304")) {
            preferredModelIndex = 114;
            preferredNnSize = 352;
        } else if (renderer.startsWith("Adreno (TM) 305")) {
            preferredModelIndex = 114;
            preferredNnSize = 352;
        } else if (renderer.startsWith("Adreno (TM) 306")) {
            preferredModelIndex = 114;
            preferredNnSize = 352;
        } else if (renderer.startsWith("Mali-T720")) {
            preferredModelIndex = 114;
            preferredNnSize = 352;
        } else if (renderer.startsWith("Mali-T760")) {
            preferredModelIndex = 114;
            preferredNnSize = 352;
        } else if (renderer.startsWith("Mali-T830")) {
            preferredModelIndex = 114;
            preferredNnSize = 352;
        } else if (renderer.startsWith("Mali-T860")) {
            preferredModelIndex = 114;
            preferredNnSize = 352;
        } else if (renderer.startsWith("PowerVR Rogue G6200")) {
            preferredModelIndex = 114;
            preferredNnSize = 352;
        } else if (renderer.startsWith("Adreno (TM) 320")) {
            preferredModelIndex = 86;
            preferredNnSize = 352;
        } else if (renderer.startsWith("Adreno (TM) 405")) {
            preferredModelIndex = 86;
            preferredNnSize = 352;
        } else if (renderer.startsWith("Adreno (TM) 330")) {
            preferredModelIndex = 86;
            preferredNnSize = 352;
        } else if (renderer.startsWith("Adreno (TM) 418")) {
            preferredModelIndex = 86;
            preferredNnSize = 352;
        } else if (renderer.startsWith("Adreno (TM) 420")) {
            preferredModelIndex = 86;
            preferredNnSize = 352;
        } else if (renderer.startsWith("Adreno (TM) 430")) {
            preferredModelIndex = 86;
            preferredNnSize = 352;
        } else if (renderer.startsWith("Adreno (TM) 505")) {
            preferredModelIndex = 86;
            preferredNnSize = 352;
        } else if (renderer.startsWith("Adreno (TM) 506")) {
            preferredModelIndex = 86;
            preferredNnSize = 352;
        } else if (renderer.startsWith("Immersion.16")) {
            preferredModelIndex = 86;
            preferredNnSize = 352;
        } else if (renderer.startsWith("Mali-T622")) {
            preferredModelIndex = 86;
            preferredNnSize = 352;
        } else if (renderer.startsWith("Mali-T628")) {
            preferredModelIndex = 86;
            preferredNnSize = 352;
        } else if (renderer.startsWith("Vivante GC7000UL")) {
            preferredModelIndex = 86;
            preferredNnSize = 352;
        } else if (renderer.startsWith("Adreno (TM) 510")) {
            // These last entries raise the size to 480.
            preferredModelIndex = 86;
            preferredNnSize = 480;
        } else if (renderer.startsWith("Adreno (TM) 530")) {
            preferredModelIndex = 86;
            preferredNnSize = 480;
        } else if (renderer.startsWith("Mali-G71")) {
            preferredModelIndex = 86;
            preferredNnSize = 480;
        } else if (renderer.startsWith("Mali-T880")) {
            preferredModelIndex = 86;
            preferredNnSize = 480;
        } else if (renderer.startsWith("NVIDIA Tegra")) {
            preferredModelIndex = 86;
            preferredNnSize = 480;
        } else if (renderer.startsWith("NVIDIA Tegra 3")) {
            preferredModelIndex = 86;
            preferredNnSize = 480;
        } else if (renderer.startsWith("VideoCore IV HW")) {
            preferredModelIndex = 86;
            preferredNnSize = 480;
        } else {
            applyFallbackPreset();
        }

        // Logged here, because logCapabilities does not print the model index or the CPU-only
        // flag.
        GlLog.logGlConst("preferredmodelindex:" + preferredModelIndex);
        GlLog.logGlConst("preferrednnsize:" + preferredNnSize);
        GlLog.logGlConst("preferredcpuonly:" + preferredCpuOnly);
    }

    /**
     * Handles renderers with no exact prefix match, by family, parsing the chip number where a
     * family uses one. Any RuntimeException, such as a NumberFormatException from a non-numeric
     * suffix, falls back to 86 and 480.
     */
    private static void applyFallbackPreset() {
        try {
            if (renderer.startsWith("Adreno (TM) ")) {
                // Example: Adreno (TM) 640 parses to 640 and gets 86 and 480. Adreno (TM) 308 gets
                // 86 and 352, and Adreno (TM) 200 gets 114 and 352.
                int chip = Integer.parseInt(renderer.substring("Adreno (TM) ".length()).trim());
                if (chip < 300) {
                    preferredModelIndex = 114;
                    preferredNnSize = 352;
                } else if (chip < 330) {
                    preferredModelIndex = 86;
                    preferredNnSize = 352;
                } else {
                    preferredModelIndex = 86;
                    preferredNnSize = 480;
                }
            } else if (renderer.startsWith("Mali-G")) {
                preferredModelIndex = 86;
                preferredNnSize = 480;
            } else if (renderer.startsWith("Mali-T")) {
                // Example: Mali-T604 parses to 604, below 880, giving 114 and 352. Mali-T604 MP4
                // fails to parse, so the catch block applies 86 and 480.
                int chip = Integer.parseInt(renderer.substring("Mali-T".length()).trim());
                if (chip < 880) {
                    preferredModelIndex = 114;
                    preferredNnSize = 352;
                } else {
                    preferredModelIndex = 86;
                    preferredNnSize = 480;
                }
            } else if (renderer.startsWith("Mali-") && renderer.endsWith("MP")) {
                preferredModelIndex = 114;
                preferredNnSize = 352;
                preferredCpuOnly = true;
            } else if (renderer.startsWith("NVIDIA Tegra")) {
                preferredModelIndex = 86;
                preferredNnSize = 480;
            } else if (renderer.startsWith("Vivante GC")) {
                preferredModelIndex = 86;
                preferredNnSize = 352;
            } else if (renderer.startsWith("Immersion")) {
                preferredModelIndex = 86;
                preferredNnSize = 352;
            } else {
                // Any other renderer, including an empty string, gets 86 and 480.
                preferredModelIndex = 86;
                preferredNnSize = 480;
            }
        } catch (RuntimeException e) {
            preferredModelIndex = 86;
            preferredNnSize = 480;
        }
    }

    /**
     * Writes the queried limits, strings, float formats, chosen size and GPU frequency to the log,
     * one line each.
     */
    private static void logCapabilities() {
        GlLog.logGlConst("kGL_MAX_TEXTURE_IMAGE_UNITS " + maxTextureImageUnits);
        GlLog.logGlConst("kGL_MAX_VARYING_VECTORS " + maxVaryingVectors);
        GlLog.logGlConst("kGL_MAX_TEXTURE_SIZE " + maxTextureSize);
        GlLog.logGlConst("kGL_MAX_FRAGMENT_UNIFORM_VECTORS "
                + maxFragmentUniformVectors);

        GlLog.logGlConst("kGL_RENDERER " + renderer);
        GlLog.logGlConst("kGL_VENDOR " + vendor);
        GlLog.logGlConst("kGL_VERSION " + version);
        GlLog.logGlConst("kGL_EXTENSIONS " + extensions);

        GlLog.logGlConst("kFRAGMENT_HIGH_FLOAT_RANGE "
                + Arrays.toString(highFloatRange));
        GlLog.logGlConst("kFRAGMENT_HIGH_FLOAT_PRECISION "
                + Arrays.toString(highFloatPrecision));

        GlLog.logGlConst("kFRAGMENT_MEDIUM_FLOAT_RANGE "
                + Arrays.toString(mediumFloatRange));
        GlLog.logGlConst("kFRAGMENT_MEDIUM_FLOAT_PRECISION "
                + Arrays.toString(mediumFloatPrecision));

        GlLog.logGlConst("kFRAGMENT_LOW_FLOAT_RANGE "
                + Arrays.toString(lowFloatRange));
        GlLog.logGlConst("kFRAGMENT_LOW_FLOAT_PRECISION "
                + Arrays.toString(lowFloatPrecision));

        GlLog.logGlConst("kPreferredNeuralNetworkSize " + preferredNnSize);

        GlLog.logGlConst("kGPUHZ " + gpuHz);
    }
}
