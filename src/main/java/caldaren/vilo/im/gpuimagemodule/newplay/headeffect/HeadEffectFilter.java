/*
 * Builds a filter group that runs its input through a chain of filters and overlays configured
 * textures around the head. The constructor reads the item's extension config and wires the chain.
 * renderFrame goes through a FrameTicker, which pushes the shared static lastContext into the
 * overlay before calling back into the group's own rendering. The static lastContext is filled
 * from the overlay when message 700 arrives on the event bus, and cleared by message 701 or
 * resetLastContext. start and stop register and unregister the instance for those events and call
 * GPUImageController.setOutputIndex with the display size.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.headeffect;

import android.os.Message;

import caldaren.vilo.im.gpuimagemodule.extern.GPUImageController;
import caldaren.vilo.im.gpuimagemodule.extern.GpuSize;
import caldaren.vilo.im.gpuimagemodule.filter.FilterGroup;
import caldaren.vilo.im.gpuimagemodule.filter.HeadSegmentFilter;
import caldaren.vilo.im.gpuimagemodule.newplay.NewPlayMessageEvent;
import caldaren.vilo.im.gpuimagemodule.newplay.common.ext.FilterExtTyp1Cfg;
import caldaren.vilo.im.gpuimagemodule.post.DeferredReleaseFilter;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;
import com.vallaria.common.camera.CameraProvider;
import re.vilo.framework.event.EventBusHelper;
import re.vilo.framework.log.Logger2;

import java.util.Vector;

public class HeadEffectFilter extends FilterGroup {
    protected static final String TAG = HeadEffectFilter.class.getSimpleName();
    /**
     * Static, so it is shared by every instance and by the static helpers. It holds the overlay's
     * elapsed time, which FrameTicker passes back into the overlay on each frame.
     */
    static long lastContext = 0;

    private DeferredReleaseFilter headFilter = null;
    private DeferredReleaseFilter outputFilter = null;
    TextureOverlayFilter overlayFilter = null;
    private HeadSegmentFilter borderFilter;
    private FilterExtTyp1Cfg effectCfg;
    /**
     * Created with this instance so renderFrame can route through it; the ticker calls updateSuper
     * back.
     */
    private FrameTicker ticker = new FrameTicker(this);

    private TieTieItem2 item;
    public HeadEffectFilter (TieTieItem2 item){
        Logger2.verbose("Morgan_test", " filter_type: " + item.getItem_filter_effect());
        this.item = item;
        effectCfg = (FilterExtTyp1Cfg)item.getExtCfg();


        initFilters();
    }

    private void initFilters(){
        headFilter = new DeferredReleaseFilter();
        addFilter(headFilter);

        outputFilter = new DeferredReleaseFilter();
        addFilter(outputFilter);

        overlayFilter = new TextureOverlayFilter(effectCfg);
        addFilter(overlayFilter);

        borderFilter = new HeadSegmentFilter();
        addFilter(borderFilter);
        // A positive border width turns on line drawing. The width is cast to an int segment mode,
        // and each 0–255 color channel is scaled to 0–1, so 255 becomes 1.0.
        if(effectCfg!=null&&effectCfg.headBorderWidth>0){
            borderFilter.start();
            borderFilter.setSegmentMode((int)effectCfg.headBorderWidth);
            borderFilter.setDrawLine(true);
            borderFilter.setLineColor(effectCfg.headBorderColorR/255.0f,effectCfg.headBorderColorG/255.0f,effectCfg.headBorderColorB/255.0f);
        }else {
            borderFilter.start();
            float[] face = new float[256];
            face[0]=50.0f/375.0f;
            face[1]=85.0f/375.0f;
            borderFilter.setFaceParams(1,face);
        }

        // With a config: head -> border -> overlay -> output; otherwise head -> output
        if(effectCfg!=null){
            headFilter.addTarget(borderFilter);
            borderFilter.addTarget(overlayFilter);
            overlayFilter.addTarget(outputFilter);

        } else {
            // Without a config, the overlay and border filters are still added to the group but
            // left out of the chain.
            headFilter.addTarget(outputFilter);
        }

        // Whichever chain was built, the group's entry is the head filter and its exit is the
        // output filter.
        targets2 = new Vector<>();
        targets2.add(headFilter);
        nextFilter = outputFilter;
    }

    public void onEventMainThread(NewPlayMessageEvent event) {
        Message msg = event.getMessage();
        switch (msg.what) {
            // Copies the overlay's current elapsed time into the shared static field; this is
            // skipped while the overlay is null.
            case 700:
                if (null != overlayFilter) {
                    lastContext = overlayFilter.getLastContext();
                }
                break;
            case 701:
                lastContext = 0;
                break;
        }
    }

    /**
     * Posts message 700, so every registered instance copies its overlay's time into the shared
     * field; when several are registered, the last one handled wins.
     */
    public static void postLastContextRequest() {
        NewPlayMessageEvent event = new NewPlayMessageEvent(
                Message.obtain(null, 700));
        EventBusHelper.post(event);
    }
    public static void resetLastContext() {
        lastContext = 0;
    }
    @Override
    public void stop() {
        super.stop();
        EventBusHelper.unregister(this);
        GPUImageController.setOutputIndex(new GpuSize(CameraProvider.getInstance().getDisplayWidth(), CameraProvider.getInstance().getDisplayHeight()),
                GPUImageController.mode);
    }

    @Override
    public void start() {
        super.start();
        EventBusHelper.register(this);
        GPUImageController.setOutputIndex(new GpuSize(CameraProvider.getInstance().getDisplayWidth(), CameraProvider.getInstance().getDisplayHeight()),
                GPUImageController.type);
    }

    @Override
    public void renderFrame(double time, int frameIndex) {
        ticker.update(time,frameIndex);
    }


    final void updateSuper(double time, int frameIndex){
        super.renderFrame(time,frameIndex);
    }


}
