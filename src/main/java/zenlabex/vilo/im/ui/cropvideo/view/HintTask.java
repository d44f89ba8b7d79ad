package zenlabex.vilo.im.ui.cropvideo.view;

import java.util.ArrayList;

/**
 * Covers the thumbnails that failed to load with a neighbour's image and redraws them.
 */
class HintTask implements Runnable {
    final CropVideoProgressView view;

    HintTask(CropVideoProgressView view) {
        this.view = view;
    }

    @Override
    public void run() {
        ArrayList<Integer> failed = new ArrayList<>(view.thumbAdapter.getFailedPositions());
        for (int position : failed) {
            view.thumbAdapter.fillFromNeighbor(position);
            view.thumbAdapter.notifyItemChanged(position);
        }
    }
}
