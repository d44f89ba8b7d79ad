/*
 * Wires a face-sticker chain: an input pass-through feeds FaceStickerFilter, which feeds an output
 * pass-through. The sticker's loop position is shared across group instances through the static
 * lastContext. Event 600 copies the live filter's context into that field and event 601 clears it.
 * A new group pins its filter to any stored non-zero value, and every frame passes through
 * VortexUpdateHelper before the group renders.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.facesticker;

import android.os.Message;

import caldaren.vilo.im.gpuimagemodule.filter.FilterGroup;
import caldaren.vilo.im.gpuimagemodule.newplay.NewPlayMessageEvent;
import caldaren.vilo.im.gpuimagemodule.newplay.bighead.BigHeadFilter;
import caldaren.vilo.im.gpuimagemodule.post.DeferredReleaseFilter;

import java.util.Vector;

import re.vilo.framework.event.EventBusHelper;

public class VortexFilterGroup extends FilterGroup
{
    protected static final String TAG = VortexFilterGroup.class.getSimpleName();

    /**
     * Shared by all instances. Zero means nothing is stored, so a saved context of exactly 0 ms is
     * treated as none.
     */
    static long lastContext = 0l;

    private DeferredReleaseFilter inputFilter = null;

    private BigHeadFilter eventFilter;

    public VortexFilterGroup()
    {
        initFilters();
    }

    FaceStickerFilter vortexFilter = null;
    private DeferredReleaseFilter outputFilter = null;

    private void initFilters() {
        inputFilter = new DeferredReleaseFilter();
        addFilter(inputFilter);

        outputFilter = new DeferredReleaseFilter();
        addFilter(outputFilter);

        vortexFilter = new FaceStickerFilter();
        addFilter(vortexFilter);
        eventFilter = new BigHeadFilter();
        addFilter(eventFilter);

        if (lastContext != 0l)
        {
            vortexFilter.setLastContext(lastContext);
        }

        inputFilter.addTarget(vortexFilter);
        vortexFilter.addTarget(outputFilter);

        // The entry list and nextFilter bracket the chain built above, with inputFilter first and
        // outputFilter last.
        targets2 = new Vector<>();
        targets2.add(inputFilter);

        nextFilter = outputFilter;
    }

    /**
     * Receives events only between start() and stop(), while the group is registered; message
     * codes other than 600 and 601 are ignored.
     */
    public void onEventMainThread(NewPlayMessageEvent event)
    {
        switch (event.getMessage().what) {
            case 600:
                if (vortexFilter != null) {
                    lastContext = vortexFilter.getLastContext();
                }
                break;
            case 601:
                lastContext = 0l;
                break;
        }
    }

    /**
     * Posting 600 makes each registered group save its filter's current context into the static
     * field.
     */
    public static void postContextRequest()
    {
        EventBusHelper.post(new NewPlayMessageEvent(Message.obtain(null, 600)));
    }

    public static void resetContext()
    {
        lastContext = 0l;
    }

    public VortexUpdateHelper controller = new VortexUpdateHelper(this);

    @Override
    public void renderFrame(double frameTime, int frameIndex)
    {
        // Rendering goes through the controller, which can pin the filter's context before
        // processFrame runs the normal group render.
        controller.onFrame(frameTime, frameIndex);
    }

    @Override
    public void stop() {
        super.stop();
        EventBusHelper.unregister(this);
    }

    @Override
    public void start() {
        super.start();
        EventBusHelper.register(this);
    }

    /**
     * The controller calls this to reach the FilterGroup render directly, bypassing this class's
     * renderFrame override.
     */
    final void processFrame(double frameTime, int frameIndex)
    {
        super.renderFrame(frameTime, frameIndex);
    }
}
