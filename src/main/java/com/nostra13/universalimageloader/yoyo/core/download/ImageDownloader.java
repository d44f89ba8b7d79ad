package com.nostra13.universalimageloader.yoyo.core.download;

/**
 * Universal Image Loader's downloader contract under the fork's name. Its nested Scheme
 * (http, https, file, content, assets, drawable: wrap, crop, ofUri) is inherited.
 */
public interface ImageDownloader extends com.nostra13.universalimageloader.core.download.ImageDownloader {
}
