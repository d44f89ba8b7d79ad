// Stand-in for com.facebook.share.model.r, the minified name of SharePhotoContent.Builder of the
// Facebook Android SDK: a(SharePhoto) is addPhoto, a() is build.
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

public final class r {
    private final List<SharePhoto> photos = new ArrayList<SharePhoto>();

    public r a(SharePhoto photo) {
        if (photo != null) {
            photos.add(photo);
        }
        return this;
    }

    public SharePhotoContent a() {
        return new SharePhotoContent(photos);
    }
}
