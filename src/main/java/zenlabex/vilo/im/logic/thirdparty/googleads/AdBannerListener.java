package zenlabex.vilo.im.logic.thirdparty.googleads;

/**
 * Told how a banner request of AdBannerLoader went (AdBannerLoader.STATE_*).
 */
public interface AdBannerListener {
    void onStatusChanged(int status);
}
