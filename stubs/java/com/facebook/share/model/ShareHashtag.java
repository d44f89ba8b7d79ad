// Stand-in for com.facebook.share.model.ShareHashtag of the Facebook Android SDK: a hashtag
// attached to a share. Built by f.
package com.facebook.share.model;

public final class ShareHashtag {
    final String hashtag;

    ShareHashtag(String hashtag) {
        this.hashtag = hashtag;
    }
}
