/*
 * Builds a four-stage chain of pass-through input, BigHeadFilter, DogFilter and pass-through
 * output, and exposes it as one filter whose entry is targets2 and whose exit is nextFilter. A
 * static savedContext carries DogFilter's last context value across instances. requestContextSave
 * posts message 500, and each ContextFilter registered on the event bus (between start and stop)
 * copies its DogFilter value into the static. A ContextFilter built later hands a nonzero saved
 * value to its new DogFilter.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.context;

import android.os.Message;

import caldaren.vilo.im.gpuimagemodule.filter.FilterGroup;
import caldaren.vilo.im.gpuimagemodule.newplay.NewPlayMessageEvent;
import caldaren.vilo.im.gpuimagemodule.newplay.bighead.BigHeadFilter;
import caldaren.vilo.im.gpuimagemodule.newplay.common.ext.FilterExtTyp2Cfg;
import caldaren.vilo.im.gpuimagemodule.post.DeferredReleaseFilter;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;
import re.vilo.framework.event.EventBusHelper;

import java.util.Vector;

public class ContextFilter extends FilterGroup {

	protected static final String tag = ContextFilter.class.getSimpleName();
	/**
	 * Shared by every instance. 0 means nothing is saved, so a saved value of exactly 0 is never
	 * restored.
	 */
	private static long savedContext = 0;

	private DeferredReleaseFilter inputFrame   = null;
	private DeferredReleaseFilter outputFrame  = null;
	private DogFilter dogFilter     = null;
    private BigHeadFilter blendFilter;
	private FilterExtTyp2Cfg config;

	public ContextFilter(TieTieItem2 tieTieItem2) {
		config = (FilterExtTyp2Cfg)tieTieItem2.getExtCfg();
		initFilters();
    }

	private void initFilters()
	{
		this.inputFrame  = new DeferredReleaseFilter();
		addFilter(this.inputFrame);

		this.outputFrame = new DeferredReleaseFilter();
		addFilter(this.outputFrame);

		this.dogFilter = new DogFilter(config);
		addFilter(this.dogFilter);

		this.blendFilter = new BigHeadFilter();
		addFilter(this.blendFilter);

		// Must happen at construction: once set, DogFilter keeps this value instead of deriving
		// its context from elapsed frame time.
		if (savedContext != 0)
			this.dogFilter.setLastContext(savedContext);

		inputFrame.addTarget(this.blendFilter);
		this.blendFilter.addTarget(this.dogFilter);
		this.dogFilter.addTarget(this.outputFrame);

		// Frames enter through inputFrame and leave through outputFrame, so the inner stages stay
		// hidden behind the group.
		this.targets2 = new Vector<>();
		this.targets2.add(inputFrame);
		this.nextFilter = this.outputFrame;
	}

	public void onEventMainThread(NewPlayMessageEvent event) {
        switch (event.getMessage().what) {
            case 500:
                if (dogFilter != null)
                    savedContext = dogFilter.getLastContext();
                break;
            case 501:
                // Message 501 drops the saved value, the same as clearSavedContext but delivered
                // over the event bus.
                savedContext = 0;
                break;
            default:
                break;
        }
	}

	public static void requestContextSave() {
		EventBusHelper.post(new NewPlayMessageEvent(Message.obtain(null, 500)));
	}

	public static void clearSavedContext() {
		savedContext = 0;
    }

	@Override
    public void stop()
    {
        super.stop();
        EventBusHelper.unregister(this);
    }

	@Override
    public void start()
    {
        super.start();
        // Registration happens only while started, so requestContextSave reaches just the running
        // instances.
        EventBusHelper.register(this);
    }
}
