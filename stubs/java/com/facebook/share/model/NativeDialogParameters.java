// Stand-in for com.facebook.share.internal.NativeDialogParameters of the Facebook Android SDK: the
// extras with which ShareDialog hands shared content to the Facebook app.
package com.facebook.share.model;

import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Unlike the SDK's version, create takes no call id, and content other than photos or a video
 * yields an empty bundle.
 */
public final class NativeDialogParameters {

    private NativeDialogParameters() {
    }

    public static Bundle create(ShareContent<?, ?> content) {
        Bundle params = new Bundle();
        if (content instanceof SharePhotoContent) {
            ArrayList<Uri> photos = new ArrayList<Uri>();
            for (SharePhoto photo : ((SharePhotoContent) content).photos) {
                photos.add(photo.imageUrl);
            }
            params.putParcelableArrayList("PHOTOS", photos);
        } else if (content instanceof ShareVideoContent) {
            ShareVideoContent video = (ShareVideoContent) content;
            if (video.video != null) {
                params.putParcelable("VIDEO", video.video.localUrl);
            }
            params.putString("TITLE", video.contentTitle);
            params.putString("DESCRIPTION", video.contentDescription);
            if (video.hashtag != null) {
                params.putString("HASHTAG", video.hashtag.hashtag);
            }
            if (video.previewPhoto != null) {
                params.putParcelable("PREVIEW_PHOTO", video.previewPhoto.imageUrl);
            }
        }
        return params;
    }
}
