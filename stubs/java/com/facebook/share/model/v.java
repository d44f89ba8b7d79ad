// Stand-in for com.facebook.share.model.v, the minified name of ShareVideoContent.Builder of the
// Facebook Android SDK: a(ShareVideo) setVideo, d(String) setContentTitle, c(String)
// setContentDescription, a(ShareHashtag) setShareHashtag, a(SharePhoto) setPreviewPhoto, a() build.
package com.facebook.share.model;

public final class v {
    ShareVideo video;
    String contentTitle;
    String contentDescription;
    ShareHashtag hashtag;
    SharePhoto previewPhoto;

    public v a(ShareVideo video) {
        this.video = video;
        return this;
    }

    public v d(String contentTitle) {
        this.contentTitle = contentTitle;
        return this;
    }

    public v c(String contentDescription) {
        this.contentDescription = contentDescription;
        return this;
    }

    public v a(ShareHashtag hashtag) {
        this.hashtag = hashtag;
        return this;
    }

    public v a(SharePhoto previewPhoto) {
        this.previewPhoto = previewPhoto;
        return this;
    }

    public ShareVideoContent a() {
        return new ShareVideoContent(this);
    }
}
