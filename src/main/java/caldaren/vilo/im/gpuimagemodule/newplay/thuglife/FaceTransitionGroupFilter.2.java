/*
 * Builds a compositing graph. The shared neural-network output feeds a background-segmentation
 * filter, which draws outlines into blendChain, while faceChain carries the face image. Both meet
 * in an AlphaFilter, with blend on input 0 and face on input 1, and its result passes through an
 * OpaqueFilter set as nextFilter. targets2 lists faceChain and the neural output as the group's
 * entries. With transition mode on, those entries are emptied and rendering only advances the two
 * chains' time, so frames arrive through the framebuffer setters, which keep one lock on each
 * framebuffer they hold.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.thuglife;

import caldaren.vilo.im.gpuimagemodule.core.GpuFramebuffer;
import caldaren.vilo.im.gpuimagemodule.core.NoOpFramebufferOutput;
import caldaren.vilo.im.gpuimagemodule.filter.AlphaFilter;
import caldaren.vilo.im.gpuimagemodule.filter.BackgroundSegmentFilter;
import caldaren.vilo.im.gpuimagemodule.filter.ChainedFilter;
import caldaren.vilo.im.gpuimagemodule.filter.FilterGroup;
import caldaren.vilo.im.gpuimagemodule.filter.OpaqueFilter;
import caldaren.vilo.im.gpuimagemodule.neuralnetwork.NeuralNetworkPipeline;

import java.util.Vector;

public class FaceTransitionGroupFilter extends FilterGroup {

    private boolean transitionEnabled = false;

    private ChainedFilter faceChain = new ChainedFilter();
    private ChainedFilter blendChain;
    private AlphaFilter alphaFilter;
    private OpaqueFilter opaqueFilter;
    private NoOpFramebufferOutput neuralOutput;

    public FaceTransitionGroupFilter() {

        addFilter(faceChain);

        blendChain = new ChainedFilter();
        addFilter(blendChain);

        alphaFilter = new AlphaFilter();
        addFilter(alphaFilter);

        opaqueFilter = new OpaqueFilter();
        addFilter(opaqueFilter);

        // getInstance returns a shared instance, so removeAllTargets drops any links an earlier
        // user left on it before the segmentation filter is attached as its one target.
        neuralOutput = NeuralNetworkPipeline.getInstance();
        addFilter(neuralOutput);
        neuralOutput.removeAllTargets();
        BackgroundSegmentFilter backgroundSegmentFilter = new BackgroundSegmentFilter();
        addFilter(backgroundSegmentFilter);
        backgroundSegmentFilter.start();
        backgroundSegmentFilter.setDrawLine(true);
        // The outline colour is given in 0..1 channels, about 0.275, 0.176 and 0.078 here.
        backgroundSegmentFilter.setLineColor(70 / 255f, 45 / 255f, 20 / 255f);
        neuralOutput.addTarget(backgroundSegmentFilter);
        backgroundSegmentFilter.addTarget(blendChain);

        // Slot order matters: blendChain feeds slot 0 and faceChain feeds slot 1 of alphaFilter.
        blendChain.addTargetAt(alphaFilter, 0);
        faceChain.addTargetAt(alphaFilter, 1);
        alphaFilter.addTarget(opaqueFilter);

        targets2 = new Vector<>();
        targets2.add(faceChain);
        targets2.add(neuralOutput);

        nextFilter = opaqueFilter;
    }

    public void setTransitionEnabled(boolean enabled) {
        transitionEnabled = enabled;
        // With the transition on, the group has no entry targets, so incoming frames no longer
        // reach faceChain or the neural output.
        if (transitionEnabled) {
            targets2.removeAllElements();
        } else {
            // Each call with false resets targets2 to both entries, so repeated false calls leave
            // each entry in targets2 once.
            targets2.removeAllElements();
            targets2.add(faceChain);
            targets2.add(neuralOutput);
        }
    }

    public GpuFramebuffer getFaceFramebuffer() {
        // Outside transition mode these getters return null even while a pending framebuffer is
        // held.
        return transitionEnabled ? faceChain.getPendingFramebuffer() : null;
    }

    public GpuFramebuffer getBlendFramebuffer() {
        return transitionEnabled ? blendChain.getPendingFramebuffer() : null;
    }

    @Override
    public void renderFrame(double t, int pass) {
        // In transition mode super.renderFrame is skipped entirely and each chain only receives
        // the timestamp.
        if (transitionEnabled) {
            faceChain.notifyTime(t);
            blendChain.notifyTime(t);
        } else {
            super.renderFrame(t, pass);
        }
    }

    public void setFaceFramebuffer(GpuFramebuffer texture) {
        GpuFramebuffer owner;
        // The old framebuffer is unlocked before the new one is stored and locked, so each
        // framebuffer held here carries exactly one lock from this group; passing null just
        // releases the old one.
        if ((owner = faceChain.getPendingFramebuffer()) != null) {
            owner.unlock();
        }
        faceChain.setPendingFramebuffer(texture);
        if (texture != null) texture.lock();
    }

    public void setBlendFramebuffer(GpuFramebuffer texture) {
        GpuFramebuffer owner;
        if ((owner = blendChain.getPendingFramebuffer()) != null) {
            owner.unlock();
        }
        blendChain.setPendingFramebuffer(texture);
        if (texture != null) texture.lock();
    }

    public void setAlpha(float alpha) {
        alphaFilter.setAlpha(alpha);
        // Alpha within 0.001 of 1 counts as opaque: 0.9995 gives a difference of 0.0005 and turns
        // opaque on, while 0.998 leaves it off.
        if (Math.abs(alpha - 1.0) < 0.001) {
            opaqueFilter.setOpaque(true);
        }  else {
            opaqueFilter.setOpaque(false);
        }
    }
}
