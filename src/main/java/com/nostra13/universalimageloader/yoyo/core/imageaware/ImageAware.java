package com.nostra13.universalimageloader.yoyo.core.imageaware;

/**
 * Universal Image Loader's view wrapper contract (size, scale type, view, setImageBitmap) under
 * the fork's name.
 */
public interface ImageAware extends com.nostra13.universalimageloader.core.imageaware.ImageAware {
}
