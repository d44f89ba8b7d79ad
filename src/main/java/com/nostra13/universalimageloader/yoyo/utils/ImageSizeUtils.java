package com.nostra13.universalimageloader.yoyo.utils;

import android.opengl.GLES10;

import com.nostra13.universalimageloader.yoyo.core.assist.ViewScaleType;

/**
 * Provides calculations with image sizes, image scales
 */
public final class ImageSizeUtils {

    private static com.nostra13.universalimageloader.yoyo.core.assist.ImageSize maxTextureSize;

    static {
        int[] maxTextureSizeArray = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxTextureSizeArray, 0);
        // If the query leaves the array at its initial 0, the floor of 2048 still gives a usable
        // limit.
        int maxTextureSizeValue = Math.max(maxTextureSizeArray[0], 2048);
        maxTextureSize = new com.nostra13.universalimageloader.yoyo.core.assist.ImageSize(maxTextureSizeValue, maxTextureSizeValue);
    }

    /**
     * Replaces non-positive dimensions of imageSize with those of desiredSizeTemp (if given).
     *
     * @param imageSize        Original image size
     * @param desiredSizeTemp  Size used for missing dimensions
     * @return Image size with missing dimensions replaced
     */
    public static com.nostra13.universalimageloader.yoyo.core.assist.ImageSize replaceZeroDimensions(final com.nostra13.universalimageloader.yoyo.core.assist.ImageSize imageSize, final com.nostra13.universalimageloader.yoyo.core.assist.ImageSize desiredSizeTemp){
        // Only non-positive dimensions are replaced. With a null desiredSizeTemp they stay as they
        // are. For example, 0x300 with 480x800 gives 480x300.
        int replaceWidth = imageSize.getWidth();
        if (replaceWidth <= 0) {
            if (desiredSizeTemp != null) {
                replaceWidth = desiredSizeTemp.getWidth();
            }
        }
        int replaceHeight = imageSize.getHeight();
        if (replaceHeight <= 0) {
            if (desiredSizeTemp != null) {
                replaceHeight = desiredSizeTemp.getHeight();
            }
        }
        return new com.nostra13.universalimageloader.yoyo.core.assist.ImageSize(replaceWidth, replaceHeight);
    }

    /**
     * Takes the size of the image aware, filling missing dimensions from desiredSizeTemp
     */
    public static com.nostra13.universalimageloader.yoyo.core.assist.ImageSize getTargetSize(final com.nostra13.universalimageloader.yoyo.core.imageaware.ImageAware imageAware, final com.nostra13.universalimageloader.yoyo.core.assist.ImageSize desiredSizeTemp) {
        // The view's non-positive width or height is filled from desiredSizeTemp.
        int shrinkWidth = imageAware.getWidth();
        int shrinkHeight = imageAware.getHeight();
        return replaceZeroDimensions(new com.nostra13.universalimageloader.yoyo.core.assist.ImageSize(shrinkWidth, shrinkHeight), desiredSizeTemp);
    }

    /**
     * Computes minimal sample size for downsampling image when it's loaded into memory. Sample size is the power of 2.
     * <br />
     * <br />
     * <p/>
     * <b>Examples:</b>
     * <pre>
     * srcSize(100x100), targetSize(10x10), powerOf2Scale = true -> sampleSize = 8
     * srcSize(100x100), targetSize(10x10), powerOf2Scale = false -> sampleSize = 10
     *
     * srcSize(100x100), targetSize(20x40), viewScaleType = FIT_INSIDE -> sampleSize = 4
     * srcSize(100x100), targetSize(20x40), viewScaleType = CROP -> sampleSize = 2
     * </pre>
     *
     * @param imageSize     Original image size
     * @param desiredSize   Target size
     * @param scaleType     Scale type
     * @param powerOf2Scale Whether we need to scale image to power of 2
     * @return Computed sample size
     * @see ViewScaleType
     */
    public static int computeSampleSize(final com.nostra13.universalimageloader.yoyo.core.assist.ImageSize imageSize, final com.nostra13.universalimageloader.yoyo.core.assist.ImageSize desiredSize, final ViewScaleType scaleType, final boolean powerOf2Scale) {

        // A sample size of 1 means no downsampling. It is also the result for a scaleType other
        // than FIT_INSIDE or CROP.
        int initialSize = 1;

        int shrinkWidth = imageSize.getWidth();
        int shrinkHeight = imageSize.getHeight();
        int specWidth = desiredSize.getWidth();
        int specHeight = desiredSize.getHeight();

        switch (scaleType) {
            case FIT_INSIDE:
                if (powerOf2Scale) {
                    // Halving first keeps the decoded image at least as large as the target. For
                    // example, 100x100 to 10x10 checks 50, 25, 12 and 6 against 10, ending at 8.
                    final int halfWidth = shrinkWidth / 2;
                    final int halfHeight = shrinkHeight / 2;

                    // Double the sample size while either half dimension still exceeds the requested size.
                    while ((halfWidth / initialSize) > specWidth || (halfHeight / initialSize) > specHeight) {
                        initialSize *= 2;
                    }
                } else {
                    // desiredSize must have positive dimensions here, or the integer division
                    // throws. The larger ratio makes both sides fit. For example, 100x100 to 20x40
                    // gives max(5, 2) = 5.
                    initialSize = Math.max(shrinkWidth / specWidth, shrinkHeight / specHeight);
                }
                break;
            case CROP:
                if (powerOf2Scale) {
                    final int halfWidth = shrinkWidth / 2;
                    final int halfHeight = shrinkHeight / 2;

                    // Calculate the largest sampleSize value that is a power of 2 and keeps both
                    // height and width larger than the requested height and width.
                    while ((halfWidth / initialSize) > specWidth && (halfHeight / initialSize) > specHeight) {
                        initialSize *= 2;
                    }
                } else {
                    // Using the smaller ratio keeps both sides at least the target size. For
                    // example, 100x100 to 20x40 gives min(5, 2) = 2.
                    initialSize = Math.min(shrinkWidth / specWidth, shrinkHeight / specHeight);
                }
                break;
        }

        // Integer division gives 0 when the source is smaller than the target, so the size is
        // raised to 1.
        if (initialSize < 1) {
            initialSize = 1;
        }

        // Keep the decoded size within the maximum texture size.
        initialSize = adjustSampleSize(shrinkWidth, shrinkHeight, initialSize, powerOf2Scale);

        return initialSize;
    }

    /**
     * Grows the sample size until both scaled sides fit maxTextureSize, doubling for power-of-2
     * scaling and stepping by one otherwise. For example, width 5000 against 2048 gives 4 with
     * doubling and 3 when stepping.
     */
    private static int adjustSampleSize(int widthValue, int heightValue, int initialSizeValue, boolean powerOf2Scale){
        final int width = maxTextureSize.getWidth();
        final int height = maxTextureSize.getHeight();
        int sampleSize = initialSizeValue;
        while (true) {
            // The loop ends only when both scaled sides are within the limit. The empty branch
            // falls through to grow the sample size.
            if ((widthValue / sampleSize) > width || (heightValue / sampleSize) > height) {
            } else {
                break;
            }
            if (powerOf2Scale) {
                sampleSize *= 2;
            } else {
                sampleSize++;
            }
        }
        return sampleSize;
    }

    /**
     * Computes maximum sample size for downsampling image when it's loaded into memory. Meaning that image MUST NOT be
     * subsampled more than this in memory to avoid OOM.
     *
     * @param imageSize Original image size
     * @return Maximum sample size
     */
    public static int computeMaxSampleSize(final com.nostra13.universalimageloader.yoyo.core.assist.ImageSize imageSize) {
        final int width = imageSize.getWidth();
        final int height = imageSize.getHeight();
        final int maxWidth = maxTextureSize.getWidth();
        final int maxHeight = maxTextureSize.getHeight();
        // This is ceiling division. For example, width 5000 with a 2048 limit gives ceil(2.44) =
        // 3.
        final int widthScale = (int) Math.ceil((float) width / maxWidth);
        final int heightScale = (int) Math.ceil((float) height / maxHeight);
        return Math.max(widthScale, heightScale);
    }

    /**
     * Computes scale of image relative to real image by given target image size or {@link ViewScaleType
     * viewScaleType}.
     *
     * @param srcSize       Real image
     * @param targetSize    Target image size
     * @param viewScaleType {@link ViewScaleType} which is used to calculate original image ratio if there is no target
     *                      image size
     * @param pwerOf2       Whether we need to scale image to power of 2
     * @return Image scale < 1 - shrinking; Image scale = 1 - no resize; Image scale > 1 - upscaling
     */
    public static float computeScale(final com.nostra13.universalimageloader.yoyo.core.assist.ImageSize srcSize, final com.nostra13.universalimageloader.yoyo.core.assist.ImageSize targetSize,
                                     final ViewScaleType viewScaleType, final boolean pwerOf2) {
        final int srcWidth = srcSize.getWidth();
        final int srcHeight = srcSize.getHeight();
        final int targetWidth = targetSize.getWidth();
        final int targetHeigh = targetSize.getHeight();

        final float widthScaleTemp = (float) srcWidth / targetWidth;
        final float heightScaleTemp = (float) srcHeight / targetHeigh;
        final int destWidth;
        final int destHeight;
        // FIT_INSIDE matches the side with the larger ratio to the target, and CROP the side with
        // the smaller ratio. For example, 200x100 into 100x100 with FIT_INSIDE gives 100x50.
        if ((viewScaleType == ViewScaleType.FIT_INSIDE && widthScaleTemp >= heightScaleTemp) || (viewScaleType == ViewScaleType.CROP && widthScaleTemp < heightScaleTemp)) {
            destWidth = targetWidth;
            destHeight = (int) (srcHeight / widthScaleTemp);
        } else {
            destWidth = (int) (srcWidth / heightScaleTemp);
            destHeight = targetHeigh;
        }

        float scale = 1;
        // Without power-of-2 scaling, only shrinking of both sides changes the scale. With it, any
        // change of both sides does, including enlarging. For example, 200 to 100 gives 0.5.
        if ((!pwerOf2 && destWidth < srcWidth && destHeight < srcHeight) || (pwerOf2 && destWidth != srcWidth && destHeight != srcHeight)) {
            scale = (float) destWidth / srcWidth;
        }
        return scale;
    }
}
