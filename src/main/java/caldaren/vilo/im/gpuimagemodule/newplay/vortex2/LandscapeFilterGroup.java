/*
 * Builds a four-source vortex effect. A shared input pass-through feeds three supplied sources
 * plus a new VideoSource, and each source goes through its own CropTextureFilter. The four crops
 * enter VortexFourInputFilter at slots 0 to 3, and a final pass-through follows. The vortex loop
 * position is kept in a static lastContext: events 100 and 101 save and clear it, and a new group
 * uses it to pin its vortex filter.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.vortex2;

import android.os.Message;

import caldaren.vilo.im.gpuimagemodule.core.NoOpFramebufferOutput;
import caldaren.vilo.im.gpuimagemodule.effects.FrameSink;
import caldaren.vilo.im.gpuimagemodule.filter.FilterGroup;
import caldaren.vilo.im.gpuimagemodule.newplay.NewPlayMessageEvent;
import caldaren.vilo.im.gpuimagemodule.post.DeferredReleaseFilter;
import caldaren.vilo.im.gpuimagemodule.render.VideoSource;

import java.util.ArrayList;
import java.util.Vector;

import re.vilo.framework.event.EventBusHelper;
import re.vilo.framework.log.Logger2;

public class LandscapeFilterGroup extends FilterGroup {
    protected static final String TAG = LandscapeFilterGroup.class.getSimpleName();

    /**
     * Private to this class and shared by its instances; zero means no stored context.
     */
    private static long lastContext = 0l;

    public LandscapeFilterGroup(NoOpFramebufferOutput baseFilter1, NoOpFramebufferOutput baseFilter2, NoOpFramebufferOutput baseFilter3) {
        setupFilters(baseFilter1, baseFilter2, baseFilter3);
    }

    private DeferredReleaseFilter inputFilter = null;

    private DeferredReleaseFilter blendFilter = null;

    private ArrayList<CropTextureFilter> childFilters = new ArrayList<>();

    private VortexFourInputFilter vortexFilter = null;

    private void setupFilters(NoOpFramebufferOutput baseFilter1, NoOpFramebufferOutput baseFilter2, NoOpFramebufferOutput baseFilter3) {
        Logger2.verbose(TAG, "initLandScapeFilter ");

        inputFilter = new DeferredReleaseFilter();
        addFilter(inputFilter);
        blendFilter = new DeferredReleaseFilter();
        addFilter(blendFilter);
        vortexFilter = new VortexFourInputFilter();
        addFilter(vortexFilter);
        // Restores a context saved by an earlier group, so the vortex continues from that position
        // instead of starting over.
        if (lastContext != 0l) {
            vortexFilter.setLastContext(lastContext);
        }

        ArrayList<NoOpFramebufferOutput> baseFilters = new ArrayList<>();
        VideoSource videoSource = new VideoSource();

        baseFilters.add(baseFilter1);
        baseFilters.add(baseFilter2);
        baseFilters.add(baseFilter3);
        // The VideoSource is appended last, so its crop is attached at slot 3.
        baseFilters.add(videoSource);
        for (int i = 0; i < baseFilters.size(); i++) {
            CropTextureFilter tempFilter = new CropTextureFilter();
            addFilter(tempFilter);
            childFilters.add(tempFilter);

            addFilter(baseFilters.get(i));
            // Each source must also be a FrameSink, or this cast throws ClassCastException.
            inputFilter.addTarget((FrameSink) baseFilters.get(i));
            baseFilters.get(i).addTarget(tempFilter);
            // Using slot index i keeps the crop order the same as the source order.
            tempFilter.addTargetAt(vortexFilter, i);
        }

        vortexFilter.addTarget(blendFilter);

        targets2 = new Vector<>();
        targets2.add(inputFilter);

        nextFilter = blendFilter;
    }

    /**
     * Runs only while registered between start() and stop(); message codes other than 100 and 101
     * are ignored.
     */
    public void onEventMainThread(NewPlayMessageEvent event)
    {
        switch (event.getMessage().what) {
            case 100:
                if (vortexFilter != null) {
                    lastContext = vortexFilter.getLastContext();
                }
                break;
            case 101:
                lastContext = 0l;
                break;
        }
    }

    public static void postContextRequest()
    {
        EventBusHelper.post(new NewPlayMessageEvent(Message.obtain(null, 100)));
    }

    public static void resetContext()
    {
        lastContext = 0l;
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
}
