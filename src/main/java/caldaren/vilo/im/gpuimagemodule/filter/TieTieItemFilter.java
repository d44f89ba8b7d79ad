/*
 * Applies a different item filter to each time segment of a film resource, placed between a fixed
 * start passthrough and a fixed end passthrough. loadItems turns segment durations into cumulative
 * end times and posts them with the items. renderFrame picks the segment for the current progress;
 * when it changes, renderFrame builds that item's filter through FilterFactory and wires start to
 * item to end.
 */
package caldaren.vilo.im.gpuimagemodule.filter;

import caldaren.vilo.im.gpuimagemodule.core.GlThreadRunner;
import caldaren.vilo.im.gpuimagemodule.core.NoOpFramebufferOutput;
import caldaren.vilo.im.gpuimagemodule.factory.FilmResource;
import caldaren.vilo.im.gpuimagemodule.factory.SegmentInfo;
import caldaren.vilo.im.gpuimagemodule.factory2.FilterFactory;
import caldaren.vilo.im.takevideomodule.takeNpa.NPAVideoDataModel;
import caldaren.vilo.im.tietiedatamodule.TieDataStore;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;

import java.util.Vector;

public class TieTieItemFilter extends FilterGroup {
    double[] segmentBounds = null;
    TieTieItem2[] items = null;
    PassthroughFilter startFilter = null;
    PassthroughFilter endFilter = null;

    private NoOpFramebufferOutput currentItemFilter = null;
    /**
     * A value of -1 forces a rebuild on the next frame that has items.
     */
    int currentIndex = -1;

    public TieTieItemFilter() {
        super();
        startFilter = new PassthroughFilter();
        endFilter = new PassthroughFilter();

        startFilter.start();
        endFilter.start();
        startFilter.addTarget(endFilter);

        // Frames enter at startFilter only; endFilter gets them through the chain and is the output.
        targets2 = new Vector<>();
        targets2.add(startFilter);

        nextFilter = endFilter;
    }

    public void loadItems(FilmResource filmRes) {
        double[] bounds = null;
        TieTieItem2[] filters = null;

        // Needs a ready resource with more than one segment, and getSegments must have at least as
        // many entries as getModels. Otherwise null arrays are posted, which links start directly
        // to end.
        if (filmRes != null && filmRes.isReady() && filmRes.getSegments().size() > 1) {
            NPAVideoDataModel[] models = filmRes.getModels();
            Vector<SegmentInfo> segmentInfos = filmRes.getSegments();
            bounds = new double[models.length];
            filters = new TieTieItem2[models.length];

            double time = 0.0;
            for (int i = 0; i < models.length; i++) {
                // Example: durations 2.0, 3.0 and 1.5 give bounds {2.0, 5.0, 6.5}.
                time += segmentInfos.get(i).duration;
                bounds[i] = time;
                TieTieItem2 filterGroupModel = TieDataStore.getInstance().getFilterById(models[i].itemId);
                // Unknown item ids fall back to a default item.
                if(filterGroupModel == null) filterGroupModel = new TieTieItem2();
                filters[i] = filterGroupModel;
            }
        }
        GlThreadRunner.post(new TieTieItemUpdateTask(this, bounds, filters));
    }

    @Override
    public void renderFrame(double progress, int nip) {

        if (items != null && items.length > 0) {
            // Picks the first bound above progress. With {2.0, 5.0, 6.5}, progress 5.0 maps to
            // segment 2, and progress past 6.5 stays on the last segment.
            int segmentIndex = segmentBounds.length - 1;
            for (int i = 0; i < segmentBounds.length; i++) {
                if (progress < segmentBounds[i]) {
                    segmentIndex = i;
                    break;
                }
            }

            if (currentIndex != segmentIndex) {
                assert segmentIndex >= 0 && segmentIndex < items.length;

                // The old item filter is detached and stopped before the new one is wired, so only
                // one item sits between start and end.
                startFilter.removeAllTargets();

                if (currentItemFilter != null) {
                    currentItemFilter.removeAllTargets();
                    currentItemFilter.stop();
                }

                NoOpFramebufferOutput currentItemFilter = FilterFactory.createFilter(items[segmentIndex]);
                currentItemFilter.start();

                currentItemFilter.removeAllTargets();
                startFilter.addTarget(currentItemFilter);
                currentItemFilter.addTarget(endFilter);

                this.currentItemFilter = currentItemFilter;

                currentIndex = segmentIndex;
            }
        }
        super.renderFrame(progress, nip);
    }
}
