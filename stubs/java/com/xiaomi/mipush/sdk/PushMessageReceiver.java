// Stand-in for com.xiaomi.mipush.sdk.PushMessageReceiver of the Xiaomi MiPush SDK (not served on
// Maven Central): receives the SDK's broadcasts (RECEIVE_MESSAGE: command results, pass-through
// and clicked messages; MESSAGE_ARRIVED: shown notifications) and dispatches them to the
// overridable callbacks.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * onReceive sorts intents by action and extras: RECEIVE_MESSAGE with a command extra, the form
 * MiPushClient's broadcasts take, becomes a MiPushCommandMessage whose result code is 0 if absent;
 * without one, the kind extra picks clicked or, by default, pass-through. Other actions, or a
 * missing MiPushMessage, are dropped.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {
    static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    static final String ACTION_MESSAGE_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";
    static final String EXTRA_COMMAND = "mipush_command";
    static final String EXTRA_ARGUMENTS = "mipush_command_arguments";
    static final String EXTRA_RESULT_CODE = "mipush_result_code";
    static final String EXTRA_MESSAGE = "mipush_message";
    static final String EXTRA_MESSAGE_KIND = "mipush_message_kind";
    static final int KIND_PASS_THROUGH = 0;
    static final int KIND_CLICKED = 1;

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        if (ACTION_MESSAGE_ARRIVED.equals(intent.getAction())) {
            Serializable arrived = intent.getSerializableExtra(EXTRA_MESSAGE);
            if (arrived instanceof MiPushMessage) {
                onNotificationMessageArrived(context, (MiPushMessage) arrived);
            }
            return;
        }
        if (!ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) {
            return;
        }
        String command = intent.getStringExtra(EXTRA_COMMAND);
        if (command != null) {
            ArrayList<String> args = intent.getStringArrayListExtra(EXTRA_ARGUMENTS);
            MiPushCommandMessage cmd = new MiPushCommandMessage(command, args,
                    intent.getLongExtra(EXTRA_RESULT_CODE, 0L));
            // as in the SDK, a register result goes to both callbacks
            if (MiPushClient.COMMAND_REGISTER.equals(command)) {
                onReceiveRegisterResult(context, cmd);
            }
            onCommandResult(context, cmd);
            return;
        }
        Serializable message = intent.getSerializableExtra(EXTRA_MESSAGE);
        if (message instanceof MiPushMessage) {
            MiPushMessage msg = (MiPushMessage) message;
            int kind = intent.getIntExtra(EXTRA_MESSAGE_KIND, KIND_PASS_THROUGH);
            if (kind == KIND_CLICKED) {
                onNotificationMessageClicked(context, msg);
            } else {
                onReceivePassThroughMessage(context, msg);
            }
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
