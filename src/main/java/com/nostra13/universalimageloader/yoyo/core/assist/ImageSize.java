package com.nostra13.universalimageloader.yoyo.core.assist;

/**
 * Width and height of an image or a target, as in Universal Image Loader, under the fork's name.
 */
public class ImageSize extends com.nostra13.universalimageloader.core.assist.ImageSize {

    public ImageSize(int width, int height) {
        super(width, height);
    }
}
