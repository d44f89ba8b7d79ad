package com.nostra13.universalimageloader.yoyo.core.assist;

import android.widget.ImageView;

/**
 * How an image is fitted into its view: FIT_INSIDE keeps it whole, CROP fills the view. The
 * choice for an ImageView is Universal Image Loader's.
 */
public enum ViewScaleType {
    FIT_INSIDE,
    CROP;

    public static ViewScaleType fromImageView(ImageView imageView) {
        return valueOf(com.nostra13.universalimageloader.core.assist.ViewScaleType.fromImageView(imageView).name());
    }
}
