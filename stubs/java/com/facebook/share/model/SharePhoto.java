// Stand-in for com.facebook.share.model.SharePhoto of the Facebook Android SDK: a photo to share,
// by URI. Built by its Builder.
package com.facebook.share.model;

import android.net.Uri;

public final class SharePhoto {
    final Uri imageUrl;

    SharePhoto(Uri imageUrl) {
        this.imageUrl = imageUrl;
    }

    public static final class Builder {
        private Uri imageUrl;

        public Builder setImageUrl(Uri imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public SharePhoto build() {
            return new SharePhoto(imageUrl);
        }
    }
}
