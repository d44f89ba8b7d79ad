package zenlabex.vilo.im.ui.cropvideo.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A tap on the thumbnail strip plays the preview again from the range start, as the end of a
 * scroll does.
 */
class ThumbGestureListener extends GestureDetector.SimpleOnGestureListener {
    final CropVideoProgressView view;

    ThumbGestureListener(CropVideoProgressView view) {
        this.view = view;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (view.listener != null) {
            view.listener.onScrollFinished();
        }
        return true;
    }
}
