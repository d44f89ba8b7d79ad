/*
 * Cycles an ImageView through a list of image files, one per delayMillis, using a Handler bound to
 * the constructing thread's looper. FileListTask does each tick and shares the running and
 * scheduled flags with start and pause. The constructor shows the first file and allocates an
 * empty bitmap of the same size and config as inBitmap, so later decodes can reuse that memory
 * instead of allocating.
 */
package caldaren.vilo.im.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

public class FileListAnimator {
    Handler handler;
    private ArrayList<String> paths = new ArrayList<String>();
    /**
     * A soft reference lets the view be collected; once it is cleared the task stops rescheduling.
     */
    SoftReference<ImageView> viewRef;

    long delayMillis;
    boolean running;
    boolean scheduled;
    private int currentIndex;
    BitmapFactory.Options decodeOptions;

    private Bitmap reusableBitmap = null;

    public FileListAnimator(ImageView imageView, ArrayList<String> filenames, long delayMillis) {
        handler = new Handler();
        this.paths = filenames;

        currentIndex = -1;
        viewRef = new SoftReference<ImageView>(imageView);
        running = false;
        scheduled = false;
        this.delayMillis = delayMillis;

        // An empty list throws here. If this decode fails, decodeOptions stays null and later
        // decodes allocate a new bitmap each time.
        Bitmap pic = BitmapFactory.decodeFile(this.paths.get(0));
        if (pic != null) {
            imageView.setImageBitmap(pic);

            reusableBitmap = Bitmap.createBitmap(pic.getWidth(), pic.getHeight(), pic.getConfig());
            decodeOptions = new BitmapFactory.Options();
            decodeOptions.inBitmap = reusableBitmap;
            decodeOptions.inMutable = true;
            decodeOptions.inSampleSize = 1;
        }

    }

    final String nextPath() {
        // currentIndex starts at -1, so with three paths the calls return indices 0, 1, 2, 0, and
        // so on.
        if (++currentIndex >= paths.size()) {
            currentIndex = 0;
        }
        return paths.get(currentIndex);
    }

    public synchronized void start() {
        running = true;
        // scheduled is set by the task itself once it runs, so a loop that is already running is
        // not posted a second time.
        if (!scheduled) {
            FileListTask runnable = new FileListTask(this);
            handler.post(runnable);
        }
    }

    public synchronized void pause() {
        // Only clears the flag; the pending task sees it on its next run and stops reposting.
        running = false;
    }
}
