/*
 * Builds a filter group that runs frames through an optional segmentation filter, a MattingFilter
 * and a StickerFilter, and places the supplied output at a point chosen by the configuration. Each
 * frame goes to a FrameDispatcher, which feeds the static lastContext into the sticker filter
 * before calling passFrame to render the group. Bus messages, received only between start and
 * stop, save the sticker filter's context (what 1000) or clear it (what 1001).
 */
package caldaren.vilo.im.gpuimagemodule.newplay.sticker3;

import android.os.Message;

import caldaren.vilo.im.gpuimagemodule.core.NoOpFramebufferOutput;
import caldaren.vilo.im.gpuimagemodule.filter.BackgroundSegmentFilter;
import caldaren.vilo.im.gpuimagemodule.filter.BaseFilter;
import caldaren.vilo.im.gpuimagemodule.filter.FilterGroup;
import caldaren.vilo.im.gpuimagemodule.newplay.NewPlayMessageEvent;
import caldaren.vilo.im.gpuimagemodule.newplay.bighead.BigHeadFilter;
import caldaren.vilo.im.gpuimagemodule.newplay.common.ext.FilterExtTyp3Cfg;
import caldaren.vilo.im.gpuimagemodule.post.DeferredReleaseFilter;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;

import java.util.Vector;

import re.vilo.framework.event.EventBus;
import re.vilo.framework.log.Logger2;

public class FilterChain extends FilterGroup {
    protected static final String TAG = FilterChain.class.getSimpleName();

    private DeferredReleaseFilter inputFilter = null;
    private DeferredReleaseFilter outputFilter = null;
    StickerFilter playerFilter = null;
    private MattingFilter mattingFilter = null;
    private BackgroundSegmentFilter borderFilter;
    private BigHeadFilter borderFilter2;
 
    private NoOpFramebufferOutput output;

    static long lastContext = 0;
    private FilterExtTyp3Cfg config;
    /**
     * Created in a field initializer with this; the dispatcher only keeps the reference, so the
     * chain need not be built yet.
     */
    private FrameDispatcher dispatcher = new FrameDispatcher(this);

    public FilterChain(TieTieItem2 config, NoOpFramebufferOutput output){
        Logger2.verbose("Sam_test"," filter_type: "+config.getItem_filter_effect());
        // The ext config must be a FilterExtTyp3Cfg or the cast throws; it is assigned before
        // initFilters, which reads the field.
        this.config = (FilterExtTyp3Cfg) config.getExtCfg();
        this.output = output;
        initFilters();
    }

    private void initFilters(){
         // In this method config is the FilterExtTyp3Cfg field, not the constructor's TieTieItem2.
         inputFilter = new DeferredReleaseFilter();
        addFilter(inputFilter);

        outputFilter = new DeferredReleaseFilter();
        addFilter(outputFilter);

        playerFilter = new StickerFilter(this.config);
        addFilter(playerFilter);

        mattingFilter = new MattingFilter(this.config);
        addFilter(mattingFilter);

        // Both segmentation filters are always created and added to the group, but they are only
        // started and configured when headBorderWidth is positive. The width is truncated to int,
        // and colors are scaled from 0..255 to 0..1, e.g. 255, 128, 0 becomes 1.0, about 0.502 and
        // 0.0.
        borderFilter = new BackgroundSegmentFilter();
        if(config !=null && config.headBorderWidth >0){
            borderFilter.start();
            borderFilter.setSegmentType((int) config.headBorderWidth);
            borderFilter.setDrawLine(true);
            borderFilter.setLineColor(config.headBorderColorR / 255.0f, config.headBorderColorG / 255.0f, config.headBorderColorB / 255.0f);
        }
        addFilter(borderFilter);

        borderFilter2= new BigHeadFilter();
        if(config !=null && config.headBorderWidth >0){
            borderFilter2.start();
            borderFilter2.setSegmentMode((int) config.headBorderWidth);
            borderFilter2.setDrawLine(true);
            borderFilter2.setLineColor(config.headBorderColorR / 255.0f, config.headBorderColorG / 255.0f, config.headBorderColorB / 255.0f);
        }
        addFilter(borderFilter2);

        // platMatting 1 selects borderFilter and 2 selects borderFilter2 as the stage before
        // mattingFilter; any other value leaves matting null and the segmentation stage is
        // skipped.
        if(config != null){
            BaseFilter matting = null;
            switch (config.platMatting){
                case 1:
                    matting = borderFilter;
                    break;
                case 2:
                    matting = borderFilter2;
                    break;
            }
            // Without an output the chain is input, optional segmentation, mattingFilter,
            // playerFilter, outputFilter.
            if(output == null){
                if(matting == null){
                    inputFilter.addTarget(mattingFilter);
                    mattingFilter.addTarget(playerFilter);
                    playerFilter.addTarget(outputFilter);
                }else{
                    inputFilter.addTarget(matting);
                    matting.addTarget(mattingFilter);
                    mattingFilter.addTarget(playerFilter);
                    playerFilter.addTarget(outputFilter);
                }
            }else{
                // output is added to the group for every filterApply value; case 0 leaves it
                // unlinked and builds the same chain as having no output.
                addFilter(output);
                switch (config.filterApply){
                    case 0:
                        if(matting == null){
                            inputFilter.addTarget(mattingFilter);
                            mattingFilter.addTarget(playerFilter);
                            playerFilter.addTarget(outputFilter);
                        }else{
                            inputFilter.addTarget(matting);
                            matting.addTarget(mattingFilter);
                            mattingFilter.addTarget(playerFilter);
                            playerFilter.addTarget(outputFilter);
                        }
                        break;
                    // Case 1 puts output after playerFilter, just before outputFilter.
                    case 1:
                        if(matting == null){
                            inputFilter.addTarget(mattingFilter);
                            mattingFilter.addTarget(playerFilter);
                            playerFilter.addTarget(output);
                            output.addTarget(outputFilter);
                        }else{
                            inputFilter.addTarget(matting);
                            matting.addTarget(mattingFilter);
                            mattingFilter.addTarget(playerFilter);
                            playerFilter.addTarget(output);
                            output.addTarget(outputFilter);
                        }
                        break;
                    // Case 2 puts output right after inputFilter, ahead of segmentation, when a
                    // segmentation filter is used; without one it sits between mattingFilter and
                    // playerFilter, the same as case 3.
                    case 2:
                        if(matting == null){
                            inputFilter.addTarget(mattingFilter);
                            mattingFilter.addTarget(output);
                            output.addTarget(playerFilter);
                            playerFilter.addTarget(outputFilter);
                        }else{
                            inputFilter.addTarget(output);
                            output.addTarget(matting);
                            matting.addTarget(mattingFilter);
                            mattingFilter.addTarget(playerFilter);
                            playerFilter.addTarget(outputFilter);
                        }
                        break;
                    // Case 3 always puts output between mattingFilter and playerFilter.
                    case 3:
                        if(matting == null){
                            inputFilter.addTarget(mattingFilter);
                            mattingFilter.addTarget(output);
                            output.addTarget(playerFilter);
                            playerFilter.addTarget(outputFilter);
                        }else{
                            inputFilter.addTarget(matting);
                            matting.addTarget(mattingFilter);
                            mattingFilter.addTarget(output);
                            output.addTarget(playerFilter);
                            playerFilter.addTarget(outputFilter);
                        }
                        break;
                }
            }
        }else{
            inputFilter.addTarget(outputFilter);
        }
        // inputFilter is the only entry in targets2 and outputFilter is nextFilter, the two ends
        // of the chain built above.
        targets2 = new Vector<>();
        targets2.add(inputFilter);

        nextFilter = outputFilter;
    }


    /**
     * Saves or clears the static lastContext; because it is static, every FilterChain's dispatcher
     * reads the saved value, not just this instance's.
     */
    public void onEventMainThread(NewPlayMessageEvent message){
        switch (message.getMessage().what){
            case 1000:
                if(playerFilter!=null){
                    lastContext = playerFilter.getLastContext();
                }
                break;
            case 1001:
                lastContext = 0;
                break;
        }
    }

    /**
     * Posts the save message; only instances registered on the bus, that is started and not yet
     * stopped, respond.
     */
    public static void postSaveContext(){
        EventBus.post(new NewPlayMessageEvent(Message.obtain(null, 1000)));
    }

    public static void clearContext(){
        lastContext = 0;
    }

    @Override
    public void stop() {
        super.stop();
        // Registration happens in start. On stop the filter unregisters from the bus.
        EventBus.unregister(this);
    }

    @Override
    public void start() {
        super.start();
        EventBus.register(this);
    }

    @Override
    public void renderFrame(double timestamp, int textureId) {
        // The dispatcher calls passFrame back after updating the sticker filter's context.
        dispatcher.onFrame(timestamp,textureId);
    }
    /**
     * Calls the group's renderFrame directly, so the dispatcher can render without re-entering the
     * override above and looping.
     */
    final void passFrame(double timestamp, int textureId) {
        super.renderFrame(timestamp,textureId);
    }
}
