/*
 * Drags the left crop handle, moving the start time while keeping the end time fixed. It records
 * the state at the down event and turns finger travel into time on each move. Moves reposition the
 * layout at once, and the new length is committed on release.
 */
package zenlabex.vilo.im.ui.cropvideo.view;

import android.view.MotionEvent;
import android.view.View;

class CropLeftTouchListener
implements View.OnTouchListener {
    private float downRawX = 0.0f;
    private float deltaX = 0.0f;
    private float originalStart = 0.0f;
    private float newStart = 0.0f;
    /**
     * cropStart + cropEnd at the down event, which is the crop's end time because cropEnd holds a
     * length. Every clamp below keeps newStart + newEnd equal to it.
     */
    private float rangeSum = 0.0f;
    private float newEnd = 0.0f;
    final CropVideoProgressView view;

    CropLeftTouchListener(CropVideoProgressView cropVideoProgressView) {
        this.view = cropVideoProgressView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Actions other than down, up and move commit nothing.
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            default: {
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                this.downRawX = motionEvent.getRawX();
                this.rangeSum = this.view.cropStart + this.view.cropEnd;
                this.originalStart = this.view.cropStart;
                this.newStart = this.view.cropStart;
                this.newEnd = this.view.cropEnd;
                break;
            }
            case MotionEvent.ACTION_UP: {
                this.view.cropEnd = this.newEnd;
                this.view.cropStart = this.newStart;
                if (this.view.listener == null) break;
                this.view.listener.onDragFinished();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                this.deltaX = motionEvent.getRawX() - this.downRawX;
                // Converts pixels to time. With duration 10000, totalThumbWidth 1000 and a 50 px
                // drag, deltaTime is 500, so the start moves 500 later and the length shrinks by
                // 500.
                float deltaTime = this.deltaX * this.view.duration / this.view.totalThumbWidth;
                this.newStart = this.originalStart + deltaTime;
                this.newEnd = this.view.cropEnd - deltaTime;
                // Clamps in order: start not before 0, length at least minCrop, and length at most
                // duration and at most maxCrop. Each clamp re-derives the start from rangeSum, so
                // the right edge stays put.
                if (this.newStart < 0.0f) {
                    this.newStart = 0.0f;
                    this.newEnd = this.rangeSum - this.newStart;
                }
                if (this.newEnd < this.view.minCrop) {
                    this.newEnd = this.view.minCrop;
                    this.newStart = this.rangeSum - this.newEnd;
                }
                if (this.newEnd > this.view.duration) {
                    this.newEnd = this.view.duration;
                    this.newStart = this.rangeSum - this.newEnd;
                }
                if (this.newEnd > this.view.maxCrop) {
                    this.newEnd = this.view.maxCrop;
                    this.newStart = this.rangeSum - this.newEnd;
                }
                this.view.updateCropLayout(this.newStart, this.newEnd);
                // cropStart is written on every move, while cropEnd is written only on release.
                // view.cropEnd therefore keeps its value from the down event during the whole
                // drag.
                this.view.cropStart = this.newStart;
            }
        }
        return true;
    }
}
