// Stand-in for com.facebook.share.model.p, the minified name of SharePhoto.Builder of the Facebook
// Android SDK: a(Uri) is setImageUrl, c() is build.
package com.facebook.share.model;

import android.net.Uri;

public final class p {
    private Uri imageUrl;

    public p a(Uri imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public SharePhoto c() {
        return new SharePhoto(imageUrl);
    }
}
