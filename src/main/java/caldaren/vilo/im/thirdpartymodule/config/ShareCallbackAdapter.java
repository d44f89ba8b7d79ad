/*
 * Empty implementations of both ShareCallback methods, so subclasses override only what they need.
 */
package caldaren.vilo.im.thirdpartymodule.config;

/**
 * 分享渠道回调接口适配壳
 */
public class ShareCallbackAdapter implements ShareCallback {

    @Override
    public void onChannelSaved(String channel) {
    }

    @Override
    public void onChannelRestored(String channel) {
    }

}
