/*
 * Fluent builder that collects module settings until build copies them into a ModuleConfig. Each
 * setter stores its value and returns this, so calls can be chained in any order. String fields
 * start empty, while context, googleAdsConfig and the four hooks start null. The string setters
 * log their value at verbose level under ModuleConfig's tag, except the secret, which is masked.
 */
package caldaren.vilo.im.thirdpartymodule.config;

import android.content.Context;
import caldaren.vilo.im.thirdpartymodule.ads.GoogleAdsConfig;
import caldaren.vilo.im.thirdpartymodule.location.LocationSource;
import re.vilo.framework.log.Logger2;

@SuppressWarnings("ALL")
public class ModuleConfigBuilder {
    /**
     * Package-private so the ModuleConfig constructor can read these fields directly.
     */
    Context context = null;
    String appName = "";
    String qqAppId = "";
    GoogleAdsConfig googleAdsConfig = null;//google ID集合
    String weiboAppKey = "";
    String weiboRedirectUrl = "";
    String weixinAppId = "";
    String weixinAppSecret = "";
    /**
     * Optional hooks. When one is left null, the matching helper skips its calls, and setConfig
     * logs an error for a missing location source.
     */
    LocationSource locationSource;
    DialogCallback dialogCallback;
    AnalyticsListener analyticsListener;
    ShareCallback shareCallback;

    public ModuleConfigBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public ModuleConfigBuilder setAppName(String appName) {
        this.appName = appName;
        Logger2.verbose(ModuleConfig.TAG, "appName:" + appName);
        return this;
    }

    public ModuleConfigBuilder setQqAppId(String qqAppId) {
        this.qqAppId = qqAppId;
        Logger2.verbose(ModuleConfig.TAG, "qqAppID:" + qqAppId);
        return this;
    }
    public ModuleConfigBuilder setWeiboAppKey(String weiboAppKey) {
        this.weiboAppKey = weiboAppKey;
        Logger2.verbose(ModuleConfig.TAG, "weiboAppKey:" + weiboAppKey);
        return this;
    }

    public ModuleConfigBuilder setWeiboRedirectUrl(String weiboRedirectUrl) {
        this.weiboRedirectUrl = weiboRedirectUrl;
        Logger2.verbose(ModuleConfig.TAG, "weiboRedirectUrl:" + weiboRedirectUrl);
        return this;
    }

    public ModuleConfigBuilder setWeixinAppId(String weixinAppId) {
        this.weixinAppId = weixinAppId;
        Logger2.verbose(ModuleConfig.TAG, "weixinAppID:" + weixinAppId);
        return this;
    }
    /**
     * The log line calls toString on the argument, so a null argument throws NullPointerException.
     */
    public ModuleConfigBuilder setGoogleAdsConfig(GoogleAdsConfig googleAdsConfig) {
        this.googleAdsConfig = googleAdsConfig;
        Logger2.verbose(ModuleConfig.TAG, "googleADsID  jdoe :" + googleAdsConfig.toString());
        return this;
    }

    public ModuleConfigBuilder setWeixinAppSecret(String weixinAppSecret) {
        this.weixinAppSecret = weixinAppSecret;
        // 不输出密钥明文
        Logger2.verbose(ModuleConfig.TAG, "weixinAppSecret:" + (weixinAppSecret == null ? null : "***"));
        return this;
    }

    /**
     * 弹窗回调监听器
     */
    public ModuleConfigBuilder setDialogCallback(DialogCallback dialogCallback) {
        this.dialogCallback = dialogCallback;
        return this;
    }

    /**
     * 统计事件监听
     */
    public ModuleConfigBuilder setAnalyticsListener(AnalyticsListener analyticsListener) {
        this.analyticsListener = analyticsListener;
        return this;
    }

    /**
     * 分享事件回调
     */
    public ModuleConfigBuilder setShareCallback(ShareCallback shareCallback) {
        this.shareCallback = shareCallback;
        return this;
    }

    /**
     * 构建配置
     */
    public ModuleConfig build() {
        // Each call creates a new ModuleConfig from the current values, so one builder can produce
        // several configs. The result still has to be installed with ThirdPartyModule.setConfig.
        return new ModuleConfig(this);
    }
}
