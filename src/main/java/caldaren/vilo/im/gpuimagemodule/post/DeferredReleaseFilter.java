/*
 * Defers its destroy step to the GL thread by posting a DeferredReleaseTask instead of acting
 * inside onDestroy.
 */
package caldaren.vilo.im.gpuimagemodule.post;

import caldaren.vilo.im.gpuimagemodule.core.GlThreadRunner;
import caldaren.vilo.im.gpuimagemodule.filter.MultiTargetFilter;

/**
 * 延迟到GLES线程释放贴图的Filter
 *
 */
public class DeferredReleaseFilter extends MultiTargetFilter {
    @Override
    public void onDestroy() {
        GlThreadRunner.post(new DeferredReleaseTask(this));
    }
}
