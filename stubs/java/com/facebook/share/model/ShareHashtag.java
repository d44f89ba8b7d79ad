// Stand-in for com.facebook.share.model.ShareHashtag of the Facebook Android SDK: a hashtag
// attached to a share. Built by its Builder.
package com.facebook.share.model;

public final class ShareHashtag {
    final String hashtag;

    ShareHashtag(String hashtag) {
        this.hashtag = hashtag;
    }

    public static final class Builder {
        private String hashtag;

        public Builder setHashtag(String hashtag) {
            this.hashtag = hashtag;
            return this;
        }

        public ShareHashtag build() {
            return new ShareHashtag(hashtag);
        }
    }
}
