/*
 * Receives the path of each thumbnail image written by the video frame extractor.
 */
package caldaren.vilo.im.util;

/**
 *  VideoThumbnailUtil回调接口
 */

public interface ThumbnailCallback {
	int onThumbnailSaved(String pictureFile);
}
