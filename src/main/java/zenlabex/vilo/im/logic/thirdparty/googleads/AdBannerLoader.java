package zenlabex.vilo.im.logic.thirdparty.googleads;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import caldaren.vilo.im.thirdpartymodule.config.ThirdPartyModule;
import caldaren.vilo.im.thirdpartymodule.ads.GoogleAdsConfig;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;

import re.vilo.framework.log.Logger2;

/**
 * Requests the Google Mobile Ads banners ("edit", "photo", "login" placements) and the unlock
 * video ad of a locked item, with the unit ids of ThirdPartyModule's GoogleAdsConfig. The ads SDK
 * of this build is a stand-in that serves no ad, so every request ends as STATE_FAILED: banners
 * stay empty and loadAd answers false, which callers show as "failed to load ad".
 */
public class AdBannerLoader {
    private static final String TAG = "AdBannerLoader";

    public static final int STATE_LOADING = 0;
    public static final int STATE_LOADED = 1;
    public static final int STATE_FAILED = 2;

    private AdLoadListener loadListener;
    private AdBannerListener bannerListener;
    private boolean paused;
    private boolean destroyed;

    /**
     * Listener for unlock ad requests.
     */
    public void init(Context context, AdLoadListener listener) {
        this.loadListener = listener;
    }

    /**
     * Listener for banner requests.
     */
    public void attach(Context context, AdBannerListener listener) {
        this.bannerListener = listener;
    }

    private static String getUnitId(String place) {
        GoogleAdsConfig config = ThirdPartyModule.getConfig() != null
                ? ThirdPartyModule.getConfig().googleAdsConfig : null;
        if (config == null) {
            return null;
        }
        if ("edit".equals(place)) {
            return config.getGooglePlayIdsBannerEditId();
        } else if ("photo".equals(place)) {
            return config.getGooglePlayIdsBannerPhotoId();
        }
        return null;
    }

    /**
     * Fills container with the banner of the placement. The container keeps its other children.
     */
    public void loadBanner(Context context, ViewGroup container, String place) {
        if (destroyed || container == null) {
            return;
        }
        String unitId = getUnitId(place);
        notifyBanner(STATE_LOADING);
        if (TextUtils.isEmpty(unitId)) {
            Logger2.info(TAG, "no banner unit id for " + place);
        } else {
            Logger2.info(TAG, "banner " + place + " (" + unitId + "): no ad served");
        }
        notifyBanner(STATE_FAILED);
    }

    /**
     * Requests the video ad that unlocks item. Returns false when no ad can be shown.
     */
    public boolean loadAd(TieTieItem2 item) {
        if (destroyed || item == null) {
            return false;
        }
        GoogleAdsConfig config = ThirdPartyModule.getConfig() != null
                ? ThirdPartyModule.getConfig().googleAdsConfig : null;
        String unitId = config != null ? config.getGooglePlayIdsVideoId() : null;
        Logger2.info(TAG, "unlock ad for item " + item.getItem_id() + " (" + unitId + "): no ad served");
        if (loadListener != null) {
            loadListener.onAdStateChanged(STATE_FAILED);
        }
        return false;
    }

    private void notifyBanner(int state) {
        if (bannerListener != null && !paused) {
            bannerListener.onStatusChanged(state);
        }
    }

    public void onStart(Context context) {
        paused = false;
    }

    public void onResume(Context context) {
        paused = false;
    }

    public void onPause(Context context) {
        paused = true;
    }

    public void onStop(Context context) {
        paused = true;
    }

    public void onDestroy(Context context) {
        destroyed = true;
        loadListener = null;
        bannerListener = null;
    }
}
