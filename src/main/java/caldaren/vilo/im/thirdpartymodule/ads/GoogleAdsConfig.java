/*
 * Bundle of Google Play ad identifiers: one app ID plus placement IDs for the edit, photo and
 * login banners and for the video, native feed and interstitial slots. No setters exist, so the
 * values are fixed once a constructor runs. Getters exist for five of the seven IDs. The login
 * banner and interstitial IDs appear only in toString, which ModuleConfigBuilder uses for logging.
 */
package caldaren.vilo.im.thirdpartymodule.ads;

public class GoogleAdsConfig {
    private String googlePlayAppId; // 应用ID
    private String googlePlayIdsBannerEditId; // 编辑页Banner位ID
    private String googlePlayIdsBannerPhotoId; // 照片页Banner位ID
    private String googlePlayIdsBannerLoginId; // 登录页Banner位ID
    private String googlePlayIdsVideoId; // 视频位ID
    private String googlePlayIdsNativeId; // 信息流位ID
    private String googlePlayIdsInterstitialId; // 插屏位ID

    /**
     * Arguments are stored as given, in parameter order. Nothing checks them for null or empty
     * values.
     */
    public GoogleAdsConfig(String googlePlayAppId, String googlePlayIdsBannerEditId, String googlePlayIdsBannerPhotoId, String googlePlayIdsBannerLoginId
            , String googlePlayIdsVideoId, String googlePlayIdsNativeId,String googlePlayIdsInterstitialId) {
        this.googlePlayAppId = googlePlayAppId;
        this.googlePlayIdsBannerEditId = googlePlayIdsBannerEditId;
        this.googlePlayIdsBannerPhotoId = googlePlayIdsBannerPhotoId;
        this.googlePlayIdsBannerLoginId = googlePlayIdsBannerLoginId;
        this.googlePlayIdsVideoId = googlePlayIdsVideoId;
        this.googlePlayIdsNativeId = googlePlayIdsNativeId;
        this.googlePlayIdsInterstitialId = googlePlayIdsInterstitialId;
    }

    /**
     * Leaves all seven IDs null, so every getter returns null and toString prints each one as
     * 'null', for example GooglePlayAppId='null'.
     */
    public GoogleAdsConfig() {
    }

    public String getGooglePlayAppId() {
        return googlePlayAppId;
    }

    public String getGooglePlayIdsVideoId() {
        return googlePlayIdsVideoId;
    }

    public String getGooglePlayIdsNativeId() {
        return googlePlayIdsNativeId;
    }

    public String getGooglePlayIdsBannerEditId() {
        return googlePlayIdsBannerEditId;
    }

    public String getGooglePlayIdsBannerPhotoId() {
        return googlePlayIdsBannerPhotoId;
    }

    /**
     * ModuleConfigBuilder.setGoogleAdsConfig calls this for its verbose log line. It prints all
     * seven IDs, including the two that have no getters.
     */
    @Override
    public String toString() {
        return "GoogleAdsConfig{" +
                "GooglePlayAppId='" + googlePlayAppId + '\'' +
                ", GooglePlayIdsBannerEditId='" + googlePlayIdsBannerEditId + '\'' +
                ", GooglePlayIdsBannerPhotoId='" + googlePlayIdsBannerPhotoId + '\'' +
                ", GooglePlayIdsBannerLoginId='" + googlePlayIdsBannerLoginId + '\'' +
                ", GooglePlayIdsVideoId='" + googlePlayIdsVideoId + '\'' +
                ", GooglePlayIdsNativeId='" + googlePlayIdsNativeId + '\'' +
                ", GooglePlayIdsInterstitialId='" + googlePlayIdsInterstitialId + '\'' +
                '}';
    }
}
