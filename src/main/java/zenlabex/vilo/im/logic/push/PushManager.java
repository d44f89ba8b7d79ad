package zenlabex.vilo.im.logic.push;

import android.content.Context;

/**
 * Holds the app's push logic (MiPush) and switches it on or off. Enabling registers the device
 * with the push service; the register result arrives in XMMessageReceiver.
 */
public class PushManager {
    private static PushManager instance;

    private final PushCallback pushLogic;
    private boolean enabled;

    private PushManager(Context context) {
        pushLogic = new XMPushLogic(context.getApplicationContext());
    }

    public static synchronized PushManager getInstance(Context context) {
        if (instance == null) {
            instance = new PushManager(context);
        }
        return instance;
    }

    public PushCallback getPushLogic() {
        return pushLogic;
    }

    /**
     * The manager is also the client callers switch.
     */
    public PushManager getClient() {
        return this;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public synchronized void setEnabled(boolean enabled) {
        if (this.enabled == enabled) {
            return;
        }
        this.enabled = enabled;
        pushLogic.register(enabled);
    }
}
