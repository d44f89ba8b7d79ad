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
        // Action 0 is down and 1 is up: a gesture starts from the committed base and commits its
        // offset on release.
        if (motionEvent.getAction() == 0) {
            this.task.fragment.scrollOffset = this.task.fragment.scrollBase;
        }
        if (motionEvent.getAction() == 1) {
            this.task.fragment.scrollBase = this.task.fragment.scrollOffset;
        }
        this.task.fragment.gestureDetector.onTouchEvent(motionEvent);
        // Consuming every event keeps the rest of the gesture coming to this listener.
        return true;
    }
}
