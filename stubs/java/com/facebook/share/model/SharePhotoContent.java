// Stand-in for com.facebook.share.model.SharePhotoContent of the Facebook Android SDK: photos to
// share. Built by r.
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SharePhotoContent extends ShareContent<SharePhotoContent, r> {
    final List<SharePhoto> photos;

    SharePhotoContent(List<SharePhoto> photos) {
        this.photos = Collections.unmodifiableList(new ArrayList<SharePhoto>(photos));
    }
}
