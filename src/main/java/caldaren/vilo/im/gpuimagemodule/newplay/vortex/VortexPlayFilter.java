/*
 * Filter group that keeps the vortex animation's elapsed time in a static lastContext. Message 300
 * copies it from vortexFilter's getLastContext when vortexFilter is set, and message 301 and
 * resetContext set it to 0. requestContext only posts the message, so the copy happens when a
 * started instance receives it; start registers with EventDispatcher and stop removes it.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.vortex;

import android.os.Message;

import caldaren.vilo.im.gpuimagemodule.filter.FilterGroup;
import caldaren.vilo.im.gpuimagemodule.newplay.NewPlayMessageEvent;

import re.vilo.framework.event.EventDispatcher;

public class VortexPlayFilter extends FilterGroup {
    protected final static String TAG = VortexPlayFilter.class.getSimpleName();

    private VortexFourInputFilter vortexFilter;

    private static long lastContext = 0;

    public void onEventMainThread(final NewPlayMessageEvent evt) {

        int action = evt.getMessage().what;
        switch (action) {

            case 300:
                if (vortexFilter != null) {
                    lastContext = vortexFilter.getLastContext();
                }
                break;


            case 301:
                lastContext = 0;

            default:
                break;
        }
    }

    public static void requestContext() {
        EventDispatcher.post(new NewPlayMessageEvent(Message.obtain(null, 300)));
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
}
