/*
 * Tracks the pan offset for one gesture and passes every touch event to the fragment's gesture
 * detector, which moves scrollOffset in between.
 */
package zenlabex.vilo.im.ui.cropvideo.fragment;

import android.view.MotionEvent;
import android.view.View;

class CropTouchListener
implements View.OnTouchListener {
    final CropLayoutTask task;

    CropTouchListener(CropLayoutTask cropLayoutTask) {
        this.task = cropLayoutTask;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // A gesture starts from the committed base and commits its offset on release.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.task.fragment.scrollOffset = this.task.fragment.scrollBase;
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            this.task.fragment.scrollBase = this.task.fragment.scrollOffset;
        }
        // Returning true consumes the whole sequence, so the detector also receives the move and
        // up events, not just the down.
        this.task.fragment.gestureDetector.onTouchEvent(motionEvent);
        return true;
    }
}
