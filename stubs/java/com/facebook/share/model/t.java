// Stand-in for com.facebook.share.model.t, the minified name of ShareVideo.Builder of the Facebook
// Android SDK: a(Uri) is setLocalUrl, a() is build.
package com.facebook.share.model;

import android.net.Uri;

public final class t {
    private Uri localUrl;

    public t a(Uri localUrl) {
        this.localUrl = localUrl;
        return this;
    }

    public ShareVideo a() {
        return new ShareVideo(localUrl);
    }
}
