package zenlabex.vilo.im.ui.localvideo.adapter;

import com.nostra13.universalimageloader.yoyo.ReImageLoader;
import com.nostra13.universalimageloader.yoyo.core.assist.ImageSize;

/**
 * Loads a saved video thumbnail into the holder's cover at the adapter's square cell size, unless
 * the holder has since been bound to another item.
 */
class ThumbReloadTask implements Runnable {
    final ThumbLoadCallback callback;
    final String path ;

    ThumbReloadTask(ThumbLoadCallback thumbLoadCallback, String path) {
        this.callback=thumbLoadCallback;
        this.path=path;
    }

    @Override
    public void run() {
        int position = callback.holder.getPosition();
        if (position < 0 || position >= callback.outer.items.size() || callback.outer.items.get(position) != callback.item) {
            return;
        }
        ReImageLoader.getInstance().displayImageWithSize(ReImageLoader.FILE_PREFIX + path, callback.holder.coverImage, new ImageSize(callback.outer.itemSize, callback.outer.itemSize), true, true, null);
    }
}
