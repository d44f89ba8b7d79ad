// Stand-in for com.facebook.share.model.ShareVideoContent of the Facebook Android SDK: a video to
// share with its title, description, hashtag and preview photo. Built by its Builder.
package com.facebook.share.model;

public final class ShareVideoContent extends ShareContent<ShareVideoContent, ShareVideoContent.Builder> {
    final ShareVideo video;
    final String contentTitle;
    final String contentDescription;
    final ShareHashtag hashtag;
    final SharePhoto previewPhoto;

    ShareVideoContent(Builder builder) {
        video = builder.video;
        contentTitle = builder.contentTitle;
        contentDescription = builder.contentDescription;
        hashtag = builder.hashtag;
        previewPhoto = builder.previewPhoto;
    }

    /**
     * Unlike the SDK's builder, this one extends no ShareContent builder, so it declares
     * setShareHashtag itself and has no setContentUrl or readFrom.
     */
    public static final class Builder {
        ShareVideo video;
        String contentTitle;
        String contentDescription;
        ShareHashtag hashtag;
        SharePhoto previewPhoto;

        public Builder setVideo(ShareVideo video) {
            this.video = video;
            return this;
        }

        public Builder setContentTitle(String contentTitle) {
            this.contentTitle = contentTitle;
            return this;
        }

        public Builder setContentDescription(String contentDescription) {
            this.contentDescription = contentDescription;
            return this;
        }

        public Builder setShareHashtag(ShareHashtag hashtag) {
            this.hashtag = hashtag;
            return this;
        }

        public Builder setPreviewPhoto(SharePhoto previewPhoto) {
            this.previewPhoto = previewPhoto;
            return this;
        }

        public ShareVideoContent build() {
            return new ShareVideoContent(this);
        }
    }
}
