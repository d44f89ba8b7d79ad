/*
 * Wraps mushroomFilter in a filter group and keeps its animation time in a static field shared by
 * every instance, so a later instance's frame updater can pass it on. Frames enter firstLayer,
 * pass BigHeadFilter and mushroomFilter, and leave through secondLayer. Message 900 copies the
 * filter's current time into lastContext and 901 clears it. Both are handled only while the group
 * is started, since start registers with EventDispatcher and stop unregisters.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.mushroom;

import android.os.Message;

import caldaren.vilo.im.gpuimagemodule.filter.FilterGroup;
import caldaren.vilo.im.gpuimagemodule.newplay.NewPlayMessageEvent;
import caldaren.vilo.im.gpuimagemodule.newplay.bighead.BigHeadFilter;
import caldaren.vilo.im.gpuimagemodule.newplay.common.ext.FilterExtTyp2Cfg;
import caldaren.vilo.im.gpuimagemodule.post.DeferredReleaseFilter;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;

import java.util.Vector;

import re.vilo.framework.event.EventDispatcher;

public class MushroomPlayFilter extends FilterGroup {

    protected final static String TAG = MushroomPlayFilter.class.getSimpleName();
    private BigHeadFilter pipeline;


    private DeferredReleaseFilter firstLayer = null;

    private DeferredReleaseFilter secondLayer = null;


    MushroomFilter mushroomFilter = null;
    /**
     * Read by MushroomFrameUpdater on each frame; written by message 900, message 901 and
     * resetContext.
     */
    static long lastContext = 0;



    private MushroomFrameUpdater frameHandler;


    private FilterExtTyp2Cfg config;

    public MushroomPlayFilter(TieTieItem2 item) {
        this.frameHandler = new MushroomFrameUpdater(this);

        config = (FilterExtTyp2Cfg) item.getExtCfg();
        initFilters();
    }

    private void initFilters() {


        firstLayer = new DeferredReleaseFilter();
        addFilter(firstLayer);

        secondLayer = new DeferredReleaseFilter();
        addFilter(secondLayer);

        mushroomFilter = new MushroomFilter(config);


        addFilter(mushroomFilter);
        pipeline = new BigHeadFilter();
        addFilter(pipeline);

        // Chain: firstLayer → pipeline → mushroomFilter → secondLayer; firstLayer is the only
        // entry in targets2 and secondLayer is nextFilter.
        firstLayer.addTarget(pipeline);
        pipeline.addTarget(mushroomFilter);
        mushroomFilter.addTarget(secondLayer);

        targets2 = new Vector<>();
        targets2.add(firstLayer);

        nextFilter = secondLayer;
    }

    public void onEventMainThread(final NewPlayMessageEvent evt) {

        int action = evt.getMessage().what;
        switch (action) {

            case 900:
                if (mushroomFilter != null) {
                    lastContext = mushroomFilter.getLastContext();
                }
                break;


            case 901:
                lastContext = 0;

            default:
                break;
        }
    }

    /**
     * Posts message 900 rather than reading the time directly, so the copy happens in
     * onEventMainThread of each registered group.
     */
    public static void requestContext() {
        EventDispatcher.post(new NewPlayMessageEvent(Message.obtain(null, 900)));
    }

    public static void resetContext() {
        lastContext = 0;
    }


    @Override
    public void stop() {
        super.stop();
        EventDispatcher.unregister(this);
    }

    @Override
    public void start() {
        super.start();
        EventDispatcher.register(this);
    }





    /**
     * Every frame goes through frameHandler, which may hand the saved time to mushroomFilter
     * before calling renderDirect.
     */
    @Override
    public void renderFrame(double timestamp, int frameIndex) {



        this.frameHandler.onFrame(timestamp, frameIndex);
    }


    final void renderDirect(double timestamp, int frameIndex) {
        super.renderFrame(timestamp, frameIndex);

    }

}
