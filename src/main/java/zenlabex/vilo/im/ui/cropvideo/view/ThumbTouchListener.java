package zenlabex.vilo.im.ui.cropvideo.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Hands the strip's touches to the gesture detector; the strip itself still scrolls.
 */
class ThumbTouchListener implements View.OnTouchListener {
    final CropVideoProgressView view;

    ThumbTouchListener(CropVideoProgressView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (view.gestureDetector != null) {
            view.gestureDetector.onTouchEvent(event);
        }
        return false;
    }
}
