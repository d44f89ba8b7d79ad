/*
 * Drives MiPush registration. register installs a PushLogger, turns off the SDK's file log and
 * asks MiPushClient to register with the app credentials. The outcome comes back through
 * XMMessageReceiver.onCommandResult, which calls setRegistered and, on success, bindAlias.
 */
package zenlabex.vilo.im.logic.push;

import android.content.Context;

import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import caldaren.vilo.im.util.CommonUtil;
import re.vilo.framework.log.Logger2;

public class XMPushLogic extends BasePushLogic {

    private Context context2;
    private boolean registered;

    public XMPushLogic(Context context) {
        super(context);
        this.context2 = context;
        this.registered = false;
    }

    @Override
    public void register(boolean register) {
        try {
            PushLogger logger = new PushLogger(this);
            Logger.setLogger(context2, logger);
            Logger.disablePushFileLog(context2);
            MiPushClient.registerPush(context2,
                    "YOUR_MI_APP_ID",
                    "YOUR_MI_APP_KEY"
            );
        } catch (Exception e) {
            // Exceptions from the SDK set-up or the register call are logged and not rethrown.
            Logger2.logException("XMPushLogic", e);
        }
    }

    public void setRegistered(boolean registered) {
        this.registered = registered;
    }

    /**
     * The alias is the value of CommonUtil.getDeviceId. Call this only after registration
     * succeeds, as XMMessageReceiver does.
     */
    public void bindAlias() {
        String regId = MiPushClient.getRegId(context2);
        String currentAccount = CommonUtil.getDeviceId();
        // A null category is passed, and the outcome arrives later as a set-alias command result
        // in XMMessageReceiver.
        MiPushClient.setAlias(context2, currentAccount, null);
    }

}
