package com.nostra13.universalimageloader.yoyo;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * 带引用计数的BitmapDrawable，不再被ImageView显示时回收其Bitmap
 */
public class RecyclingBitmapDrawable extends BitmapDrawable {
    private int cacheCount;
    private int refCount;

    //是否曾经被显示过
    private boolean hasBeenUsed;

    /**
     * Notify the drawable that the displayed state has changed. Internally a
     * count is kept so that the drawable knows when it is safe to recycle
     * its bitmap.
     *
     * @param inUse Whether the Drawable is currently in display.
     */
    public void setInUse(boolean inUse) {
        // Recycling is possible only after the drawable has been shown once, so counting down a
        // drawable that was never shown keeps its bitmap.
        synchronized (this) {
            if (inUse) {
                refCount++;
                hasBeenUsed = true;
            } else {
                refCount--;
            }
        }

        recycleIfUnused();
    }

    /**
     * hasValidBitmap keeps recycle from being called twice on the same bitmap.
     */
    private synchronized void recycleIfUnused() {
        //计数都不大于0且曾经显示过时回收bitmap
        if (cacheCount <= 0 && refCount <= 0 && hasBeenUsed && hasValidBitmap()) {
            getBitmap().recycle();
        }
    }


    private synchronized boolean hasValidBitmap() {
        Bitmap bitmap = getBitmap();
        return bitmap != null && !bitmap.isRecycled();
    }
}
