/*
 * Runnable that AlbumHelper.init hands to BackgroundExecutor. It creates the image and video
 * change observers, stores them on the helper, and registers them on the external image and video
 * MediaStore URIs.
 */
package zenlabex.vilo.im.base.album;

import android.provider.MediaStore;

class AlbumObserverInitializer implements Runnable {
    final AlbumHelper albumHelper;

    AlbumObserverInitializer(AlbumHelper albumHelper) {
        this.albumHelper = albumHelper;
    }

    public void run() {
        albumHelper.imageObserver = new ImageChangeObserver(albumHelper);
        albumHelper.videoObserver = new VideoChangeObserver(albumHelper);
        albumHelper.registerObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, albumHelper.imageObserver);
        albumHelper.registerObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, albumHelper.videoObserver);
    }
}
