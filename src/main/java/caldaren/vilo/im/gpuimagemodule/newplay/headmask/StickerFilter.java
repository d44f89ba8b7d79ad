/*
 * Wraps a HeadMaskFilter in a filter group, chaining firstFilter, the supplied output, the head
 * filter and lastFilter in that order. A static lastContext lets the head filter's elapsed time
 * outlive an instance: a bus message with what 2000 copies it from the current head filter, while
 * 2001 or clearContext resets it. A new instance passes any nonzero saved value to its head
 * filter. Bus messages reach an instance only between start and stop.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.headmask;

import android.os.Message;

import caldaren.vilo.im.gpuimagemodule.core.NoOpFramebufferOutput;
import caldaren.vilo.im.gpuimagemodule.filter.FilterGroup;
import caldaren.vilo.im.gpuimagemodule.newplay.NewPlayMessageEvent;
import caldaren.vilo.im.gpuimagemodule.newplay.common.ext.FilterExtTyp2Cfg;
import caldaren.vilo.im.gpuimagemodule.post.DeferredReleaseFilter;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;

import java.util.Vector;

import re.vilo.framework.event.EventBus;

public class StickerFilter extends FilterGroup {
    protected static final String TAG = StickerFilter.class.getSimpleName();
    private FilterExtTyp2Cfg config;

    private DeferredReleaseFilter lastFilter = null;
    private DeferredReleaseFilter firstFilter = null;
    private HeadMaskFilter headFilter = null;
    private static long lastContext = 0;

    public StickerFilter(TieTieItem2 config, NoOpFramebufferOutput out){
        // getExtCfg must return a FilterExtTyp2Cfg, otherwise the cast throws ClassCastException.
        this.config = (FilterExtTyp2Cfg) config.getExtCfg();
        setup(out);
    }

    private void setup(NoOpFramebufferOutput out){
        firstFilter = new DeferredReleaseFilter();
        addFilter(firstFilter);

        lastFilter = new DeferredReleaseFilter();
        addFilter(lastFilter);

        headFilter = new HeadMaskFilter(config);
        addFilter(headFilter);
        // Zero means nothing was saved, so the head filter keeps tracking its own elapsed time.
        if(lastContext!=0){
            headFilter.setLastContext(lastContext);
        }
        addFilter(out);
        firstFilter.addTarget(out);
        out.addTarget(headFilter);
        headFilter.addTarget(lastFilter);
        // firstFilter is the only entry in targets2 and lastFilter is nextFilter, the two ends of
        // the chain wired above.
        targets2 = new Vector<>();
        targets2.add(firstFilter);
        nextFilter = lastFilter;
    }

    public void onEventMainThread(NewPlayMessageEvent message){
        switch (message.getMessage().what){
            case 2000:
                if(headFilter!=null){
                    lastContext = headFilter.getLastContext();
                }
                break;
            case 2001:
                lastContext = 0;
                break;
        }
    }

    public static void postSaveContext(){
        EventBus.post(new NewPlayMessageEvent(Message.obtain(null, 2000)));
    }
    
    public static void clearContext(){
        lastContext = 0;
    }

    @Override
    public void stop() {
        super.stop();
        EventBus.unregister(this);
    }

    @Override
    public void start() {
        super.start();
        EventBus.register(this);
    }
}
