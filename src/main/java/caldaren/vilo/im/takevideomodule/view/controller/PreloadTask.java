/*
 * Background job for WebPController. It loads the first frame through ReImageLoader and stores the
 * JniBitmapCache count for that frame's path in pendingFrame. It then clears preloading so a later
 * update can preload again if needed.
 */
package caldaren.vilo.im.takevideomodule.view.controller;

import com.nostra13.universalimageloader.yoyo.ReImageLoader;
import com.nostra13.universalimageloader.yoyo.cache.jni.JniBitmapCache;

import caldaren.vilo.im.util.CommonUtil;

class PreloadTask implements Runnable {
    final WebPController owner;

    PreloadTask(WebPController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ReImageLoader.getInstance()
                .loadBitmap(CommonUtil.toFullPath(owner.frames[0]), false, true, owner.getViewWidth(), owner.getViewHeight(), null);
        owner.pendingFrame = JniBitmapCache.getInstance().count(owner.frames[0]);
        owner.preloading = false;
    }
}
