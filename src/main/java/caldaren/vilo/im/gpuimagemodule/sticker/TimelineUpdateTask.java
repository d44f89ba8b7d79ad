/*
 * Resets the fade stops of every filter in the timeline's chain to 0, fadeIn, duration minus
 * fadeOut, and duration. A span of 2 with 0.15 fades gives 0, 0.15, 1.85, 2. Each filter must be a
 * CurveInterpolationFilter for the cast to succeed.
 */
package caldaren.vilo.im.gpuimagemodule.sticker;

import caldaren.vilo.im.gpuimagemodule.filter.CurveInterpolationFilter;

class TimelineUpdateTask implements Runnable {
    final ShotTimeline timeline;

    TimelineUpdateTask(ShotTimeline timeline) {
        this.timeline = timeline;
    }

    @Override
    public void run() {
        if (this.timeline.filterChain != null && this.timeline.filterChain.getFilterCount() > 0) {
            double duration = this.timeline.endTime - this.timeline.startTime;
            double[] stops = new double[]{0, timeline.fadeIn, duration - timeline.fadeOut, duration};
            for (int i = 0; i < this.timeline.filterChain.getFilterCount(); ++i) {
                ((CurveInterpolationFilter) this.timeline.filterChain.getFilterAt(i)).setInputStops(stops);
            }
        }
    }
}
