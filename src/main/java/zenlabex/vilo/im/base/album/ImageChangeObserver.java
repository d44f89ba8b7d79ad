/*
 * ContentObserver registered on the external images URI; each onChange clears AlbumHelper.dirty so
 * the next getAlbums call reloads from MediaStore instead of reusing albumCache.
 */
package zenlabex.vilo.im.base.album;

import android.database.ContentObserver;
import android.os.Handler;

import re.vilo.framework.log.Logger2;

/**
 * Image MediaStore ContentObserver
 */
class ImageChangeObserver extends ContentObserver {
    final AlbumHelper albumHelper;

    public ImageChangeObserver(AlbumHelper albumHelper) {
        super(new Handler());
        this.albumHelper = albumHelper;
    }

    /*!
    * Will be called any time the MediaStore changes
    */
    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        Logger2.verbose("ThumbnailImageUtil_AlbumHelper_danny", "ImageMediaStoreChangeObserver onChange");
        albumHelper.dirty = false;
    }
}
