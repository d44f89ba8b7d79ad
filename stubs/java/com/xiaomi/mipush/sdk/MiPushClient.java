// Stand-in for com.xiaomi.mipush.sdk.MiPushClient of the Xiaomi MiPush SDK (not served on Maven
// Central). The Xiaomi push service can't be reached here: every command is answered, through the
// app's PushMessageReceiver as in the SDK, with the "service unavailable" error, so the app is
// never registered and has no registration id.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;

public abstract class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
    public static final String COMMAND_SET_ALIAS = "set-alias";

    /** ErrorCode.ERROR_SERVICE_UNAVAILABLE of the SDK. */
    static final long ERROR_SERVICE_UNAVAILABLE = 70000001L;

    private static String regId;

    public static void registerPush(Context context, String appId, String appKey) {
        Logger.log("registerPush appId=" + appId + ": push service unavailable");
        sendCommandResult(context, COMMAND_REGISTER, null, ERROR_SERVICE_UNAVAILABLE);
    }

    /** Null until a registration succeeds. */
    public static String getRegId(Context context) {
        return regId;
    }

    public static void setAlias(Context context, String alias, String category) {
        Logger.log("setAlias " + alias + ": push service unavailable");
        sendCommandResult(context, COMMAND_SET_ALIAS, alias, ERROR_SERVICE_UNAVAILABLE);
    }

    private static void sendCommandResult(Context context, String command, String argument, long resultCode) {
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_COMMAND, command);
        if (argument != null) {
            intent.putStringArrayListExtra(PushMessageReceiver.EXTRA_ARGUMENTS,
                    new ArrayList<String>(Arrays.asList(argument)));
        }
        intent.putExtra(PushMessageReceiver.EXTRA_RESULT_CODE, resultCode);
        context.sendBroadcast(intent);
    }
}
