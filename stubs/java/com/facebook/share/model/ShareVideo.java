// Stand-in for com.facebook.share.model.ShareVideo of the Facebook Android SDK: a local video to
// share. Built by t.
package com.facebook.share.model;

import android.net.Uri;

public final class ShareVideo {
    final Uri localUrl;

    ShareVideo(Uri localUrl) {
        this.localUrl = localUrl;
    }
}
