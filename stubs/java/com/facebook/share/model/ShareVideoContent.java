// Stand-in for com.facebook.share.model.ShareVideoContent of the Facebook Android SDK: a video to
// share with its title, description, hashtag and preview photo. Built by v.
package com.facebook.share.model;

public final class ShareVideoContent extends ShareContent<ShareVideoContent, v> {
    final ShareVideo video;
    final String contentTitle;
    final String contentDescription;
    final ShareHashtag hashtag;
    final SharePhoto previewPhoto;

    ShareVideoContent(v builder) {
        video = builder.video;
        contentTitle = builder.contentTitle;
        contentDescription = builder.contentDescription;
        hashtag = builder.hashtag;
        previewPhoto = builder.previewPhoto;
    }
}
