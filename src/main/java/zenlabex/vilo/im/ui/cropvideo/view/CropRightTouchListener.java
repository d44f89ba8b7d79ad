/*
 * Drags the right crop handle, changing only the crop length. The start stays at view.cropStart.
 * Each move turns the finger's travel into time added to the length captured before the drag. The
 * new length is committed and onDragFinished is fired when the finger lifts.
 */
package zenlabex.vilo.im.ui.cropvideo.view;

import android.view.MotionEvent;
import android.view.View;

class CropRightTouchListener
implements View.OnTouchListener {
    private float downRawX = 0.0f;
    private float deltaX = 0.0f;
    private float newEnd = 0.0f;
    final CropVideoProgressView view;

    CropRightTouchListener(CropVideoProgressView cropVideoProgressView) {
        this.view = cropVideoProgressView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            default: {
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                this.downRawX = motionEvent.getRawX();
                this.newEnd = this.view.cropEnd;
                break;
            }
            case MotionEvent.ACTION_UP: {
                this.view.cropEnd = this.newEnd;
                if (this.view.listener == null) break;
                this.view.listener.onDragFinished();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                this.deltaX = motionEvent.getRawX() - this.downRawX;
                // view.cropEnd is not changed until release, so each move measures from the length
                // at the down event. Example: with cropEnd 5000 and a 30 px drag at 10 ms per
                // pixel, newEnd is 5300.
                this.newEnd = this.deltaX * this.view.duration / this.view.totalThumbWidth + this.view.cropEnd;
                if (this.newEnd < this.view.minCrop) {
                    this.newEnd = this.view.minCrop;
                }
                if (this.newEnd > this.view.duration) {
                    this.newEnd = this.view.duration;
                }
                if (this.newEnd > this.view.maxCrop) {
                    this.newEnd = this.view.maxCrop;
                }
                // After bounding the length alone, the end time start + length is capped too.
                // Example: cropStart 2000 and maxCrop 15000 allow a length of at most 13000.
                if (this.view.cropStart + this.newEnd > this.view.duration) {
                    this.newEnd = this.view.duration - this.view.cropStart;
                }
                if (this.view.cropStart + this.newEnd > this.view.maxCrop) {
                    this.newEnd = this.view.maxCrop - this.view.cropStart;
                }
                // This only redraws. It is the up event that stores newEnd into cropEnd.
                this.view.updateCropLayout(this.view.cropStart, this.newEnd);
            }
        }
        return true;
    }
}
