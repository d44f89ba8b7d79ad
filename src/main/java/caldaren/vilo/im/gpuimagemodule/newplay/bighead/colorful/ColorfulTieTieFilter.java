/*
 * Builds a filter chain: input, then VideoSource, then saturation at 1.2, then the head filter
 * into slot 0 of the color-combine filter, with a PictureInput overlay feeding slot 1, then
 * output. Each frame first posts a task that loads the overlay image, then hands off to a tracking
 * handler that may pin the combine filter's timestamp before the group renders. The static
 * savedTimestamp outlives instances, so a newly built filter resumes the saved color phase. Event
 * 400 stores the current phase and event 401 clears it. start registers for those events and stop
 * unregisters.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.bighead.colorful;

import android.os.Message;

import caldaren.vilo.im.gpuimagemodule.core.GlThreadRunner;
import caldaren.vilo.im.gpuimagemodule.filter.FilterGroup;
import caldaren.vilo.im.gpuimagemodule.filter.SaturationFilter;
import caldaren.vilo.im.gpuimagemodule.newplay.bighead.BigHeadFilter;
import caldaren.vilo.im.gpuimagemodule.newplay.common.ext.FilterExtCfg;
import caldaren.vilo.im.gpuimagemodule.newplay.common.ext.FilterExtConstant;
import caldaren.vilo.im.gpuimagemodule.newplay.common.ext.FilterExtTyp2Cfg;
import caldaren.vilo.im.gpuimagemodule.newplay.NewPlayMessageEvent;
import caldaren.vilo.im.gpuimagemodule.post.DeferredReleaseFilter;
import caldaren.vilo.im.gpuimagemodule.render.VideoSource;
import caldaren.vilo.im.gpuimagemodule.render2.PictureInput;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;

import re.vilo.framework.event.EventBusHelper;
import re.vilo.framework.log.Logger2;

import java.util.ArrayList;
import java.util.Vector;

public class ColorfulTieTieFilter extends FilterGroup{

    protected final String TAG = ColorfulTieTieFilter.class.getSimpleName();

    BigHeadColorfulCombineFilter colorfulFilter;

    private DeferredReleaseFilter inputFilter,outputFilter;

    PictureInput overlayFilter;

    private BigHeadFilter bigHeadFilter;

    private VideoSource lutFilter;
    private SaturationFilter brightnessFilter;

    /**
     * Per-frame hook that decides whether to pin the color timestamp before rendering.
     */
    private ColorfulTrackingStateHandler tracker = new ColorfulTrackingStateHandler(this);

    ArrayList<String> resourcePaths = new ArrayList<>();
    /**
     * Default that loadResourcePaths overwrites with the real resource count; it sets the slot
     * count of the image cycle.
     */
    int resourceCount = 12;
    /**
     * Cycle length, in timestamp units, for image switching.
     */
    int modulo  = 2;
    int currentIndex = 0;

    /**
     * Shared by all instances; 0 means no saved phase.
     */
    static double savedTimestamp = 0;
    /**
     * -1 makes ColorfulBitmapLoadTask cycle by timestamp; an in-range value pins one resource.
     */
    static int selectedColorIndex = -1;


    private FilterExtTyp2Cfg config;
    public ColorfulTieTieFilter(TieTieItem2 model) {
        // The model's extension config must be a FilterExtTyp2Cfg, otherwise the cast throws.
        config = (FilterExtTyp2Cfg)model.getExtCfg();
        // Must run after config is set and before the first load task reads resourcePaths.
        loadResourcePaths();
        initFilters();
    }

    private void loadResourcePaths() {
        String[] arr = FilterExtCfg.getResources(config,FilterExtConstant.BianseTexture.missme.ordinal());

        resourceCount = arr.length;
        for(int i=0;i<resourceCount;i++){
            Logger2.verbose(TAG,"  filename: "+arr[i]);
            resourcePaths.add(arr[i]);
        }
    }

    private void initFilters() {
        Logger2.verbose(TAG,"initFilter ");
        inputFilter = new DeferredReleaseFilter();
        addFilter(inputFilter);

        outputFilter = new DeferredReleaseFilter();
        addFilter(outputFilter);

        colorfulFilter = new BigHeadColorfulCombineFilter();
        addFilter(colorfulFilter);

        // Restores the saved phase; a constant forced timestamp holds one color until event 401
        // clears it.
        if(savedTimestamp != 0) {
            colorfulFilter.forcedTimestamp = savedTimestamp;
        }

        // Not added to the group, so stop() stops it explicitly.
        overlayFilter = new PictureInput();

        bigHeadFilter = new BigHeadFilter();
        addFilter(bigHeadFilter);

        lutFilter = new VideoSource();
        addFilter(lutFilter);

        brightnessFilter = new SaturationFilter();
        brightnessFilter.setSaturation(1.2f);
        addFilter(brightnessFilter);

        inputFilter.addTarget(lutFilter);
        lutFilter.addTarget(brightnessFilter);
        brightnessFilter.addTarget(bigHeadFilter);
        // Slot 0 is read as the first input (face source) and slot 1 as the second (overlay) by
        // the draw task.
        bigHeadFilter.addTargetAt(colorfulFilter, 0);
        overlayFilter.addTargetAt(colorfulFilter, 1);
        colorfulFilter.addTarget(outputFilter);

        targets2 = new Vector<>();
        targets2.add(inputFilter);
        nextFilter =  outputFilter;
    }

    @Override
    public void renderFrame(double timestamp, int textureId) {

        // The load task runs later on the GL thread, so the overlay may update a frame behind.
        GlThreadRunner.post(new ColorfulBitmapLoadTask(this,timestamp));

        tracker.onFrame(timestamp,textureId);
    }

    /**
     * Lets the tracker render through the group without re-entering this class's renderFrame
     * override.
     */
    final void renderDirect(double timestamp, int textureId) {
        super.renderFrame(timestamp,textureId);
    }

    public void onEventMainThread(NewPlayMessageEvent msg) {
        switch (msg.getMessage().what) {
            // 400 saves the combine filter's last effective timestamp as the shared phase.
            case 400:
                 {
                    if(colorfulFilter!=null) {
                        savedTimestamp = colorfulFilter.lastTimestamp;
                    }
                }
                break;
            // 401 clears the phase and the override, so live timestamps drive the color again.
            case 401:
                savedTimestamp = 0;
                    if(colorfulFilter!=null){
                        colorfulFilter.forcedTimestamp = -1;
                    }

                break;
        }
    }

    /**
     * Reaches only instances registered through start().
     */
    public static void postSaveEvent() {
        EventBusHelper.post(new NewPlayMessageEvent(Message.obtain(null, 400)));
    }

    /**
     * Clears the shared phase only; a live filter keeps its current forcedTimestamp.
     */
    public static void resetSavedTimestamp() {
        savedTimestamp = 0;
    }


    @Override
    public void stop() {
        super.stop();
        EventBusHelper.unregister(this);

        overlayFilter.stop();
        overlayFilter = null;
    }

    @Override
    public void start() {
        super.start();
        EventBusHelper.register(this);
    }
}
