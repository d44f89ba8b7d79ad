// Stand-in for com.facebook.share.model.SharePhotoContent of the Facebook Android SDK: photos to
// share. Built by its Builder.
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SharePhotoContent extends ShareContent<SharePhotoContent, SharePhotoContent.Builder> {
    /**
     * Unlike the SDK's class, which offers getPhotos, the photos can be read only through this
     * package field.
     */
    final List<SharePhoto> photos;

    SharePhotoContent(List<SharePhoto> photos) {
        this.photos = Collections.unmodifiableList(new ArrayList<SharePhoto>(photos));
    }

    public static final class Builder {
        private final List<SharePhoto> photos = new ArrayList<SharePhoto>();

        public Builder addPhoto(SharePhoto photo) {
            if (photo != null) {
                photos.add(photo);
            }
            return this;
        }

        public SharePhotoContent build() {
            return new SharePhotoContent(photos);
        }
    }
}
