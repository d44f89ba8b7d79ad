// Stand-in for com.facebook.share.model.f, the minified name of ShareHashtag.Builder of the
// Facebook Android SDK: a(String) is setHashtag, a() is build.
package com.facebook.share.model;

public final class f {
    private String hashtag;

    public f a(String hashtag) {
        this.hashtag = hashtag;
        return this;
    }

    public ShareHashtag a() {
        return new ShareHashtag(hashtag);
    }
}
