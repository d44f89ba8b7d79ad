package zenlabex.vilo.im.logic.push;

/**
 * A push service binding: register(true) registers this device with the service, register(false)
 * leaves it.
 */
public interface PushCallback {
    void register(boolean register);
}
