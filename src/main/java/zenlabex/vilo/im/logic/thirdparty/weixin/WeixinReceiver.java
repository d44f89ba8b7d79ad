/*
 * Responds to a broadcast by logging and registering the configured Weixin app id on a freshly
 * created IWXAPI. That API is built with no app id and is separate from the one WeixinManager
 * holds.
 */
package zenlabex.vilo.im.logic.thirdparty.weixin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import caldaren.vilo.im.thirdpartymodule.config.ThirdPartyModule;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import re.vilo.framework.log.Logger2;

public class WeixinReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger2.verbose("WeixinReceiver", "onReceive");
        // 将该app注册到微信
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp(ThirdPartyModule.getConfig().weixinAppId);
    }
}
