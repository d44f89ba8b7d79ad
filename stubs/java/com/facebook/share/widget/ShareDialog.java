// Stand-in for com.facebook.share.widget.ShareDialog of the Facebook Android SDK. As in the SDK,
// photo and video content is handed to the Facebook app's platform activity (request 64207), whose
// answer the CallbackManager routes to the callback. Only the native dialog is offered (the SDK's
// web fallback can't take photos or videos), so canShow needs the Facebook app.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.NativeDialogParameters;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideoContent;

public final class ShareDialog {
    private static final String ACTION_PLATFORM = "com.facebook.platform.PLATFORM_ACTIVITY";
    private static final String FACEBOOK_PACKAGE = "com.facebook.katana";

    private final Activity activity;
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.REQUEST_SHARE,
                new CallbackManagerImpl.Callback() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        if (resultCode != Activity.RESULT_OK || data == null
                                || "cancel".equals(data.getStringExtra("completionGesture"))) {
                            callback.onCancel();
                        } else if (data.getStringExtra("error") != null) {
                            String message = data.getStringExtra("error_description");
                            callback.onError(new FacebookException(message != null ? message : data.getStringExtra("error")));
                        } else {
                            // The SDK's Result carries the post id, but here every success reports
                            // an empty Result.
                            callback.onSuccess(new Sharer.Result());
                        }
                    }
                });
    }

    /**
     * Unlike the SDK, link content and other content types always give false here, since no web
     * dialog backs them.
     */
    public static boolean canShow(Class<?> contentType) {
        Context context = FacebookSdk.getApplicationContext();
        if (context == null || !(SharePhotoContent.class.isAssignableFrom(contentType)
                || ShareVideoContent.class.isAssignableFrom(contentType))) {
            return false;
        }
        return context.getPackageManager().resolveActivity(platformIntent(), 0) != null;
    }

    public void show(ShareContent<?, ?> content) {
        Intent intent = platformIntent();
        if (activity == null || activity.getPackageManager().resolveActivity(intent, 0) == null) {
            if (callback != null) {
                callback.onError(new FacebookException("Unable to show the share dialog: the Facebook app is not available"));
            }
            return;
        }
        intent.putExtra("com.facebook.platform.protocol.METHOD_ARGS", NativeDialogParameters.create(content));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, CallbackManagerImpl.REQUEST_SHARE);
    }

    private static Intent platformIntent() {
        Intent intent = new Intent(ACTION_PLATFORM);
        intent.setPackage(FACEBOOK_PACKAGE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        return intent;
    }
}
