/*
 * Loads one frame's bitmap on the animator's pending request loop and passes it to postBitmap with
 * its frame index. It reads the animator's cacheEnabled, width and height when it runs, not when
 * it is created.
 */
package caldaren.vilo.im.editmodule.sticker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import caldaren.vilo.im.util.CommonUtil;

import com.nostra13.universalimageloader.yoyo.ReImageLoader;

class FrameLoadTask implements Runnable {

    private final StickerFrameAnimator owner;
    private final String path;
    private final BitmapFactory.Options options;
    private final int index;

    FrameLoadTask(StickerFrameAnimator stickerAnimator, String path, BitmapFactory.Options options, int index) {
        this.owner = stickerAnimator;
        this.path = path;
        this.options = options;
        this.index = index;
    }

    @Override
    public void run() {
        // The options may carry an inBitmap to decode into, set by loadFrame when reuse is on.
        Bitmap bitmap = ReImageLoader.getInstance().loadBitmap(CommonUtil.toFullPath(path), owner.cacheEnabled, true, owner.width, owner.height, options);
        owner.postBitmap(bitmap, index);
    }
}
