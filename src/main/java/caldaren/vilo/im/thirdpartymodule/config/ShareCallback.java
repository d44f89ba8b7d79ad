/*
 * Notified by ShareChannelHelper when a sharing channel is stored and when a stored one is
 * restored.
 */
package caldaren.vilo.im.thirdpartymodule.config;

/**
 * 分享渠道回调接口
 */
public interface ShareCallback {

    void onChannelSaved(String channel);

    void onChannelRestored(String channel);

}
