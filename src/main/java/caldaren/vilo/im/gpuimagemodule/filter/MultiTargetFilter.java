/*
 * Sends the filter's output to every target or, when onlyListedTargets is true, only to the
 * targets in listedTargets. notifyFrameTime posts TargetNotifyTask to do the sending on the GL
 * thread.
 */
package caldaren.vilo.im.gpuimagemodule.filter;

import caldaren.vilo.im.gpuimagemodule.core.GlThreadRunner;
import caldaren.vilo.im.gpuimagemodule.effects.FrameSink;

import java.util.Vector;

/**
 * Extends BaseFilter to notify multiple targets, optionally only the listed ones.
 */
public class MultiTargetFilter extends BaseFilter {

    boolean onlyListedTargets = false;
    Vector<FrameSink> listedTargets = new Vector<>();

    public MultiTargetFilter() {
    }

    @Override
    public void notifyFrameTime(double timestamp) {
        GlThreadRunner.post(new TargetNotifyTask(this, timestamp));
    }
}
