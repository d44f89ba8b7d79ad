// Stand-in for com.tencent.connect.share.QzoneShare of the Tencent QQ open SDK (not served on
// Maven Central): hands a share to Qzone to the QQ app, whose answer comes back through
// Tencent.onActivityResultData (request 10104).
package com.tencent.connect.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class QzoneShare {
    private final QQToken token;

    public QzoneShare(Context context, QQToken token) {
        this.token = token;
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        Tencent.startAgent(activity, "action_share_qzone", params, 10104, listener, token);
    }
}
