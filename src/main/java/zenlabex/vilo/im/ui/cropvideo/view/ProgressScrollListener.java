/*
 * Keeps the crop timeline in step with the thumbnail list's scroll. It adds each scroll delta to
 * the view's offset and, past a 10 px threshold, updates playPosition, the time labels and the
 * cursor callback. When scrolling stops it reports onScrollFinished.
 */
package zenlabex.vilo.im.ui.cropvideo.view;

import android.support.v7.widget.RecyclerView;

class ProgressScrollListener
extends RecyclerView.OnScrollListener {
    /**
     * Total absolute pixels scrolled since the list last went idle.
     */
    int scrolledDistance = 0;
    final CropVideoProgressView view;

    ProgressScrollListener(CropVideoProgressView cropVideoProgressView) {
        this.view = cropVideoProgressView;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // 0 is RecyclerView.SCROLL_STATE_IDLE. Only scrolls of more than 10 px count as finished
        // scrolls, and the counter resets on every idle.
        if (newState == 0) {
            if (this.scrolledDistance > 10 && this.view.listener != null) {
                this.view.listener.onScrollFinished();
            }
            this.scrolledDistance = 0;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // The offset is added up on every delta, even below the threshold, so it stays exact.
        this.view.scrollOffset = this.view.scrollOffset + (float)dx;
        this.scrolledDistance += Math.abs(dx);
        if (this.view.totalThumbWidth != 0.0f && this.scrolledDistance > 10) {
            this.view.playPosition = this.view.scrollOffset * this.view.duration / this.view.totalThumbWidth + this.view.cropStart;
            this.view.startTime.setText(CropVideoProgressView.formatTime((int)this.view.playPosition));
            // cropEnd is a length, so the end label shows playPosition plus the crop length.
            this.view.endTime.setText(CropVideoProgressView.formatTime((int)(this.view.playPosition + this.view.cropEnd)));
            if (this.view.listener != null) {
                this.view.listener.onCursorChanged(this.view.playPosition);
            }
        }
    }
}
