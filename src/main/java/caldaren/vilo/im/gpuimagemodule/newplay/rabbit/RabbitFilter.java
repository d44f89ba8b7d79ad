/*
 * Chains a BigHeadFilter and a RabbitInputFilter between two DeferredReleaseFilter ends into one
 * filter group, and keeps the rabbit animation's progress across filter switches in the static
 * lastContext. Each frame goes through RabbitFrameGate, which may restore that saved value before
 * the group renders. While started, the instance listens on EventBus: message 800 copies the
 * rabbit filter's progress into lastContext, and message 801 clears it.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.rabbit;

import android.os.Message;

import caldaren.vilo.im.gpuimagemodule.filter.FilterGroup;
import caldaren.vilo.im.gpuimagemodule.newplay.NewPlayMessageEvent;
import caldaren.vilo.im.gpuimagemodule.newplay.bighead.BigHeadFilter;
import caldaren.vilo.im.gpuimagemodule.newplay.common.ext.FilterExtTyp2Cfg;
import caldaren.vilo.im.gpuimagemodule.post.DeferredReleaseFilter;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;
import re.vilo.framework.message.EventBus;

import java.util.Vector;

public class RabbitFilter extends FilterGroup {
   protected static final String TAG=RabbitFilter.class.getSimpleName();

    private DeferredReleaseFilter firstFilter = null;
    private DeferredReleaseFilter secondFilter = null;
    private BigHeadFilter mainFilter;
    RabbitInputFilter rabbitFilter=null;
    private FilterExtTyp2Cfg config ;
    private RabbitFrameGate frameGate = new RabbitFrameGate( this);

    public RabbitFilter(TieTieItem2 filterConfig) {
        config = (FilterExtTyp2Cfg) filterConfig.getExtCfg();
        initFilters();
    }

    private void initFilters() {
        firstFilter = new DeferredReleaseFilter();
        this.addFilter(firstFilter);

        secondFilter = new DeferredReleaseFilter();
        this.addFilter(secondFilter);

        rabbitFilter = new RabbitInputFilter(config);
        this.addFilter(rabbitFilter);

        mainFilter = new BigHeadFilter();
        this.addFilter(mainFilter);

        // A nonzero value saved by an earlier instance is restored before any frame is drawn; zero
        // means nothing was saved.
        if ( lastContext != 0 )
            rabbitFilter.setContextValue( lastContext) ;

        // Frames flow from firstFilter to mainFilter, then rabbitFilter, then secondFilter;
        // targets2 holds the entry of that chain and nextFilter its exit.
        firstFilter.addTarget( mainFilter);
        mainFilter.addTarget( rabbitFilter);
        rabbitFilter.addTarget( secondFilter );

        targets2 = new Vector<>();
        targets2.add( firstFilter );
        nextFilter = secondFilter;

    }


    /**
     * RabbitFrameGate calls this back, so the group's normal rendering runs only after the gate
     * has had its chance to set the context.
     */
    final void renderFrameBase(double frameTime,int textureId) {
        super.renderFrame( frameTime, textureId);
     }

    @Override
    public   void renderFrame(double frameTime,int textureId) {
       frameGate.renderWithFace( frameTime,textureId );
    }

    @Override
    public void stop() {
        super.stop();
        EventBus.unregister(this );
    }

    @Override
    public void start() {
        super.start();
        // Registration lasts only from start to stop, so a message from postSaveContext reaches
        // this instance only while it is started.
        EventBus.register(this );
    }

    // 上一次运行保存下来的上下文。
    static long lastContext=0;

    // 通知保存最后一次上下文到全局变量。
    public static void postSaveContext(){
        EventBus.post( new NewPlayMessageEvent( Message.obtain( null, 800)));
    }

    // 重新设置最后一次上下文。
    public static void resetContext(){
        lastContext =0;
    }

    public void onEventMainThread( NewPlayMessageEvent event){
        switch (event.getMessage().what){
            case 800:
                if ( rabbitFilter!=null )
                    lastContext = rabbitFilter.getContextValue();
                break;

            case 801:
                lastContext=0;

        }
    }
}
