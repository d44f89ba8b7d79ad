package com.nostra13.universalimageloader.yoyo.utils;

/**
 * Progress of IoUtils.copyStream: onBytesCopied(current, total) returns false to ask for a stop.
 * Universal Image Loader's contract under the fork's name.
 */
public interface CopyListener extends com.nostra13.universalimageloader.utils.IoUtils.CopyListener {
}
