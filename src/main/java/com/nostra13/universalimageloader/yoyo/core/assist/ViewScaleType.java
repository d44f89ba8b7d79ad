package com.nostra13.universalimageloader.yoyo.core.assist;

/**
 * How an image is fitted into its view: FIT_INSIDE keeps it whole, CROP fills the view (the
 * constants of Universal Image Loader's ViewScaleType).
 */
public enum ViewScaleType {
    FIT_INSIDE,
    CROP
}
