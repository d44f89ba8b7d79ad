/*
 * Snapshot of module settings copied from a ModuleConfigBuilder: app name and context, QQ, Weibo
 * and Weixin credentials, Google ad IDs, and the location, dialog, analytics and share hooks.
 * Every field is final, so changing a setting means building a new config and passing it to
 * ThirdPartyModule.setConfig.
 */
package caldaren.vilo.im.thirdpartymodule.config;

import android.content.Context;
import caldaren.vilo.im.thirdpartymodule.ads.GoogleAdsConfig;
import caldaren.vilo.im.thirdpartymodule.location.LocationSource;

@SuppressWarnings("WeakerAccess")
public class ModuleConfig {

    public static final String TAG = ModuleConfig.class.getSimpleName();
    public final Context context;
    public final String appName;
    public final String qqAppId;
    public final GoogleAdsConfig googleAdsConfig ;//google ID集合
    public final String weiboAppKey;
    public final String weiboRedirectUrl;
    public final String weixinAppId;
    public final String weixinAppSecret;
    public final LocationSource locationSource;
    public final DialogCallback dialogCallback;
    public final AnalyticsListener analyticsListener;
    public final ShareCallback shareCallback;

    /**
     * Copies the builder's current values, so later builder calls do not affect this object.
     * Strings that were never set arrive empty, while context, googleAdsConfig and the hooks may
     * be null.
     */
    public ModuleConfig(ModuleConfigBuilder builder) {
        this.context = builder.context;
        this.appName = builder.appName;
        this.qqAppId = builder.qqAppId;
        this.googleAdsConfig = builder.googleAdsConfig;
        this.weiboAppKey = builder.weiboAppKey;
        this.weiboRedirectUrl = builder.weiboRedirectUrl;
        this.weixinAppId = builder.weixinAppId;
        this.weixinAppSecret = builder.weixinAppSecret;
        this.locationSource = builder.locationSource;
        this.dialogCallback = builder.dialogCallback;
        this.analyticsListener = builder.analyticsListener;
        this.shareCallback = builder.shareCallback;
    }
}
