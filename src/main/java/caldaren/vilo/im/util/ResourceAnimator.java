/*
 * Cycles an ImageView through drawable resource ids at a given fps, posting ResourceTask on a
 * Handler bound to the constructing thread's looper. The constructor shows the first resource and
 * allocates a blank mutable bitmap of its size and config as inBitmap, so later frames can decode
 * into that memory. ResourceTask shares running, scheduled and reusableBitmap.
 */
package caldaren.vilo.im.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

public class ResourceAnimator {
    Handler handler;
    private int[] frameIds;
    SoftReference<ImageView> viewRef;

    int frameDelay;
    boolean running;
    boolean scheduled;
    private int currentIndex;
    BitmapFactory.Options decodeOptions;

    /**
     * Package-visible because ResourceTask recycles it and sets it to null when a decode into it
     * fails.
     */
    Bitmap reusableBitmap = null;

    public ResourceAnimator(ImageView imageView, int[] resIds, int fps) {
        handler = new Handler();
        frameIds = resIds;

        currentIndex = -1;
        viewRef = new SoftReference<ImageView>(imageView);
        running = false;
        scheduled = false;
        // Integer division: 24 fps gives 41 ms, fps above 1000 gives 0, and 0 fps throws
        // ArithmeticException.
        frameDelay = 1000 / fps;

        imageView.setImageResource(resIds[0]);
        // Requires the first resource to produce a BitmapDrawable, or this cast throws.
        Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        reusableBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        decodeOptions = new BitmapFactory.Options();
        decodeOptions.inBitmap = reusableBitmap;
        decodeOptions.inMutable = true;
        decodeOptions.inSampleSize = 1;
    }

    /**
     * currentIndex starts at -1, so the first call returns resIds[0] and then wraps after the last
     * id.
     */
    final int nextFrameId() {
        if (++currentIndex >= frameIds.length) {
            currentIndex = 0;
        }
        return frameIds[currentIndex];
    }

    public synchronized void start() {
        running = true;
        if (!scheduled) {
            ResourceTask runnable = new ResourceTask(this);
            handler.post(runnable);
        }
    }
}
