/*
 * Persists a sharing channel under the sharing_channel preference key and restores it once.
 * Consuming a valid stored channel reports it to the ShareCallback and then blanks the key, so a
 * second consume finds nothing.
 */
package caldaren.vilo.im.thirdpartymodule.config;

import caldaren.vilo.im.util.CommonUtil;

/**
 * 第三方分享管理
 */
public class ShareChannelHelper {

    public static void saveSharingChannel(String sharingChannel) {
        // 存储分享渠道
        PreferenceStore.putString("sharing_channel", sharingChannel);
        ShareCallback callback = ThirdPartyModule.getConfig().shareCallback;
        if (callback != null) {
            callback.onChannelSaved(sharingChannel);
        }
    }

    public static void consumeSharingChannel() {
        // 检查分享渠道
        String sharingChannel = PreferenceStore.getString("sharing_channel");
        // The key is cleared only when isValid accepts the stored value, and it is cleared even
        // when no callback is set.
        if (CommonUtil.isValid((Object) sharingChannel)) {
            ShareCallback callback = ThirdPartyModule.getConfig().shareCallback;
            if (callback != null) {
                callback.onChannelRestored(sharingChannel);
            }
            // 清除分享渠道
            PreferenceStore.putString("sharing_channel", "");
        }
    }

}
