/*
 * Runs one tick of FileListAnimator. While the animator is running and its view is alive, it
 * reposts itself after delayMillis and, only if the view is shown, decodes the next file and
 * displays it. Otherwise it clears scheduled so a later start can post a new task.
 */
package caldaren.vilo.im.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

class FileListTask implements Runnable {

    final FileListAnimator owner;

    FileListTask(FileListAnimator owner) {
        this.owner = owner;
    }

    public void run() {
        ImageView imageView = owner.viewRef.get();
        if (owner.running && imageView != null) {
            owner.scheduled = true;
            // Reposting before decoding keeps the loop alive even when a decode throws or returns
            // null.
            owner.handler.postDelayed(this, owner.delayMillis);
            if (imageView.isShown()) {
                String path = owner.nextPath();

                Bitmap bitmap = null;
                try {
                    bitmap = BitmapFactory.decodeFile(path, owner.decodeOptions);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        } else {
            // Lets the next start call post a fresh task.
            owner.scheduled = false;
        }
    }
}
