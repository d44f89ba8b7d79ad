package zenlabex.vilo.im.logic.thirdparty.googleads;

/**
 * Told how an unlock (rewarded) ad request of AdBannerLoader went (AdBannerLoader.STATE_*).
 */
public interface AdLoadListener {
    void onAdStateChanged(int state);
}
