/*
 * Runs one tick of ResourceAnimator. It reposts itself every frameDelay while running with a live
 * view and shows the next resource only when the view is visible. It first tries to decode into
 * the shared reusable bitmap. After the first failed decode it recycles that bitmap, and every
 * later tick uses setImageResource.
 */
package caldaren.vilo.im.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

class ResourceTask implements Runnable {
    final ResourceAnimator owner;

    ResourceTask(ResourceAnimator animator) {
        owner = animator;
    }

    public void run() {
        ImageView imageView = owner.viewRef.get();
        if (owner.running && imageView != null) {
            owner.scheduled = true;
            // Reposted first so a failed decode does not stop the loop.
            owner.handler.postDelayed(this, owner.frameDelay);
            if (imageView.isShown()) {
                int frameId = owner.nextFrameId();
                if (owner.reusableBitmap != null) {
                    Bitmap bitmap = null;
                    try {
                        bitmap = BitmapFactory.decodeResource(imageView.getResources(), frameId, owner.decodeOptions);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                    } else {
                        // The view is moved off the current bitmap first, because that bitmap may
                        // be reusableBitmap itself, which is recycled next.
                        imageView.setImageResource(frameId);
                        owner.reusableBitmap.recycle();
                        owner.reusableBitmap = null;
                    }
                } else {
                    imageView.setImageResource(frameId);
                }
            }
        } else {
            owner.scheduled = false;
        }
    }
}
