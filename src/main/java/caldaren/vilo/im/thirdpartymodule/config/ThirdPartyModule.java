/*
 * Holds the module's current ModuleConfig in a static field. It starts as a default built from an
 * empty ModuleConfigBuilder, so getConfig returns a config even before setConfig is called.
 */
package caldaren.vilo.im.thirdpartymodule.config;

import android.content.Context;
import caldaren.vilo.im.thirdpartymodule.location.LocationProvider;
import re.vilo.framework.log.Logger2;

/**
 * 模块公开入口
 */
public class ThirdPartyModule {

    private static ModuleConfig config = new ModuleConfig(new ModuleConfigBuilder());

    /**
     * 设置模块配置
     */
    public static void setConfig(ModuleConfig config) {
        ThirdPartyModule.config = config;

        // Installing a config also hands its location source to the LocationProvider singleton.
        // Without a source, the provider keeps any earlier one and an error is logged.
        if (ThirdPartyModule.config.locationSource != null)
            LocationProvider.getInstance().setSource(ThirdPartyModule.config.locationSource);
        else
            Logger2.errorFromCaller("map wrapper is null");
    }

    /**
     * 获取模块配置
     */
    public static ModuleConfig getConfig() {
        return ThirdPartyModule.config;
    }

    /**
     * 获取模块Context
     */
    public static Context getContext() {
        return config.context;
    }

}
