// Stand-in for com.xiaomi.mipush.sdk.MiPushCommandMessage of the Xiaomi MiPush SDK (not served on
// Maven Central): the result of a command (register, set-alias, ...) sent to the push service.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.List;

public class MiPushCommandMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String command;
    private final List<String> commandArguments;
    private final long resultCode;

    MiPushCommandMessage(String command, List<String> commandArguments, long resultCode) {
        this.command = command;
        this.commandArguments = commandArguments;
        this.resultCode = resultCode;
    }

    public String getCommand() {
        return command;
    }

    public List<String> getCommandArguments() {
        return commandArguments;
    }

    /** 0 is success; anything else is an error code of the push service. */
    public long getResultCode() {
        return resultCode;
    }
}
