// Stand-in for com.tencent.connect.share.QQShare of the Tencent QQ open SDK (not served on Maven
// Central): hands a share to a QQ chat to the QQ app, whose answer comes back through
// Tencent.onActivityResultData (request 10103).
package com.tencent.connect.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class QQShare {
    private final QQToken token;

    public QQShare(Context context, QQToken token) {
        this.token = token;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        Tencent.startAgent(activity, "action_share", params, 10103, listener, token);
    }
}
