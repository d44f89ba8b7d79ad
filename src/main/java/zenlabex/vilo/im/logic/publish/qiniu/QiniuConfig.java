package zenlabex.vilo.im.logic.publish.qiniu;

import re.vilo.framework.prefs.FeatureConfig;

/**
 * Upload settings that ServerConfig reads: whether the publish module may use the network, and
 * which upload carrier the scheduler's file servers select.
 */
public class QiniuConfig {
    private static final String KEY_NETWORK_SETTING = "qiniu_network_setting";

    /**
     * -1 when not set, 1 when the network may be used, any other value when it may not.
     */
    public static int getNetworkSetting() {
        return FeatureConfig.getInt(KEY_NETWORK_SETTING, -1);
    }

    public static void setNetworkSetting(int setting) {
        FeatureConfig.putInt(KEY_NETWORK_SETTING, setting);
    }

    /**
     * 0 Qiniu, 1 AWS US, 2 AWS SG, 3 AWS custom bucket, -1 none (see
     * QiniuServerHelper.selectUploadServer).
     */
    public static int getCarrierType() {
        return QiniuServerHelper.selectUploadServer();
    }
}
