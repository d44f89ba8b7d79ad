/*
 * Receives MiPush SDK callbacks for the app. The message, click, arrival and register-result
 * callbacks only log and pass on to the SDK base receiver. onCommandResult is where registration
 * completes: it marks the shared XMPushLogic as registered and binds its alias, or marks it
 * unregistered on failure. Alias results are logged, and the other commands it matches take no
 * action.
 */
package zenlabex.vilo.im.logic.push;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.List;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.ui.BaseApplication;

public class XMMessageReceiver extends com.xiaomi.mipush.sdk.PushMessageReceiver {
    private static final String TAG = "XMMessageReceiver";

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        Logger2.debug(TAG, "receive pass through message");

        super.onReceivePassThroughMessage(context, message);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {

        Logger2.debug(TAG, "notification message clicked");

        super.onNotificationMessageClicked(context, message);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        Logger2.debug(TAG, "notification message arrived");

        super.onNotificationMessageArrived(context, message);
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage cmd) {
        Logger2.debug(TAG, "on command result");
        String command = cmd.getCommand();
        List<String> args = cmd.getCommandArguments();
        // A null or one-element argument list gives null here rather than an exception.
        String cmdArg1 = ((args != null && args.size() > 0) ? args.get(0) : null);
        String cmdArg2 = ((args != null && args.size() > 1) ? args.get(1) : null);
        if ("register".equals(command)) {
            // The push logic held by PushManager must be an XMPushLogic at this point, or the cast
            // below throws ClassCastException.
            PushCallback pushLogic = PushManager.getInstance(BaseApplication.getAppContext()).getPushLogic();
            XMPushLogic xmPushLogic = (XMPushLogic) pushLogic;

            // Result code 0 marks success; any other code takes the failure branch, which logs the
            // code.
            if (cmd.getResultCode() == 0L) {
                Logger2.debug(TAG, "register success:" + cmdArg1);
                xmPushLogic.setRegistered(true);
                xmPushLogic.bindAlias();
            } else {
                Logger2.error(TAG, "register fail:" + cmd.getResultCode());
                // A failed register leaves the alias unbound and clears any flag set by an earlier
                // success.
                xmPushLogic.setRegistered(false);
            }
        } else if ("set-alias".equals(command)) {
            if (cmd.getResultCode() == 0L) {
                Logger2.debug(TAG, "set alias success:" + cmdArg1);
            } else {
                Logger2.error(TAG, "set alias fail:" + cmd.getResultCode());
            }
        } else if ("unset-alias".equals(command)) {
            if (cmd.getResultCode() == 0L) {
            }

        } else if ("subscribe-topic".equals(command)) {
            if (cmd.getResultCode() == 0L) {
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (cmd.getResultCode() == 0L) {
            }
        } else if ("accept-time".equals(command)) {
            if (cmd.getResultCode() == 0L) {
            }
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage cmd) {
        Logger2.debug(TAG, "on received register result");

        super.onReceiveRegisterResult(context, cmd);
    }
}
