// Stand-in for com.facebook.share.model.SharePhoto of the Facebook Android SDK: a photo to share,
// by URI. Built by p.
package com.facebook.share.model;

import android.net.Uri;

public final class SharePhoto {
    final Uri imageUrl;

    SharePhoto(Uri imageUrl) {
        this.imageUrl = imageUrl;
    }
}
