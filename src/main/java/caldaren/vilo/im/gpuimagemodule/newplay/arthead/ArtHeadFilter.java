package caldaren.vilo.im.gpuimagemodule.newplay.arthead;

import caldaren.vilo.im.gpuimagemodule.core.NoOpFramebufferOutput;
import caldaren.vilo.im.gpuimagemodule.filter.AlphaFilter;
import caldaren.vilo.im.gpuimagemodule.filter.FilterGroup;
import caldaren.vilo.im.gpuimagemodule.filter.HeadSegmentFilter;
import caldaren.vilo.im.gpuimagemodule.neuralnetwork.NeuralNetworkPipeline;
import caldaren.vilo.im.gpuimagemodule.post.DeferredReleaseFilter;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;

import java.util.Vector;

/**
 * Art head: the shared neural style pipeline paints the frame, the head segmentation cuts the
 * head out of that painting (everything else turns transparent), and the cut-out head is laid
 * over the original frame. The item's model must already be set on the pipeline (FilterFactory
 * does that before creating this group).
 */
public class ArtHeadFilter extends FilterGroup {
    private DeferredReleaseFilter inputFrame;
    private DeferredReleaseFilter outputFrame;
    private NoOpFramebufferOutput neuralNet;
    private HeadSegmentFilter headFilter;
    private AlphaFilter blendFilter;
    private TieTieItem2 item;

    public ArtHeadFilter(TieTieItem2 item) {
        this.item = item;
        inputFrame = new DeferredReleaseFilter();
        addFilter(inputFrame);
        outputFrame = new DeferredReleaseFilter();
        addFilter(outputFrame);

        // The pipeline is a shared instance, so routes left by an earlier group are cleared.
        neuralNet = NeuralNetworkPipeline.getInstance();
        neuralNet.removeAllTargets();
        addFilter(neuralNet);

        headFilter = new HeadSegmentFilter();
        addFilter(headFilter);

        blendFilter = new AlphaFilter();
        addFilter(blendFilter);
        // Started first so the weight is set on a linked program; the cut-out covers fully.
        blendFilter.start();
        blendFilter.setAlpha(1.0f);

        // Slot 0 is the original frame, slot 1 the painted head.
        inputFrame.addTarget(neuralNet);
        inputFrame.addTargetAt(blendFilter, 0);
        neuralNet.addTarget(headFilter);
        headFilter.addTargetAt(blendFilter, 1);
        blendFilter.addTarget(outputFrame);

        targets2 = new Vector<>();
        targets2.add(inputFrame);
        nextFilter = outputFrame;
    }
}
