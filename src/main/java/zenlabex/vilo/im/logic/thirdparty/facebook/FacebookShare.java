/*
 * Drives Facebook login and sharing through one shared instance that holds the current host
 * activity, a share dialog bound to it, and a CallbackManager used by both the login and share
 * callbacks. A share goes through shareData, which checks for the installed app and a live token.
 * Without a token the request is parked in pendingShare, login runs, and FacebookLoginCallback
 * calls shareData again. Results come back through handleActivityResult, and the callbacks end by
 * calling finishActivity. shareToFacebookApp is a separate path that skips the SDK and sends a
 * send intent straight to the app package.
 */
package zenlabex.vilo.im.logic.thirdparty.facebook;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.thirdpartymodule.config.ShareChannelHelper;
import caldaren.vilo.im.thirdpartymodule.config.ThirdPartyModule;

import caldaren.vilo.im.util.CommonUtil;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;

import java.io.File;
import java.util.Arrays;

import zenlabex.vilo.im.android.ZenlabexApp;

import zenlabex.vilo.im.logic.publish.ShareHelper;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.ui.ActivityManager2;
import re.vilo.framework.utils.FileUtil;
import re.vilo.framework.utils.ToastUtil;

public class FacebookShare {
    public static final String TAG = FacebookShare.class.getSimpleName();

    private static FacebookShare instance = null;

    private CallbackManager callbackManager;
    private ShareDialog shareDialog;

    Activity activity;
    /**
     * Static, so the parked request outlives any instance. It is set only when a share needs a
     * login first, and it is cleared by clearPendingShare.
     */
    static FacebookShareData pendingShare;


    /**
     * Created lazily on the first call; synchronized so that concurrent first calls get one
     * instance.
     */
    public static synchronized FacebookShare getInstance() {
        if (instance == null) {
            instance = new FacebookShare();
        }
        return instance;
    }

    public FacebookShare() {
        // The SDK is initialized once per process. Later constructions skip this step and only
        // create their own CallbackManager.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(ThirdPartyModule.getContext());
            AppEventsLogger.activateApp(ThirdPartyModule.getContext());

            Logger2.verbose(TAG, "sdkInitialize");
        }

        callbackManager = CallbackManager.Factory.create();
    }

    public void setActivity(Activity activity) {
        // The dialog is tied to the activity it was built with, so switching to a different
        // activity drops it and shareContent builds a new one.
        if (this.activity != activity) {
            shareDialog = null;
        }
        this.activity = activity;
    }

    public void finishActivity() {
        Logger2.verbose(TAG, "onBack,  faceBookActivity:" + activity);

        // Does nothing unless the held activity is a FacebookActivity. A second call, for example
        // after a callback has already closed the host on a non-OK result, finds null and returns.
        if (activity != null && activity instanceof FacebookActivity) {
            activity.finish();
            activity = null;
            shareDialog = null;
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        Logger2.verbose(TAG, "onActivityResult,  requestCode:" + requestCode
                + ", resultCode:" + resultCode + ", data:" + data);
        // Lets the CallbackManager dispatch to the login or share callback registered for this
        // result; that callback may already finish the activity.
        callbackManager.onActivityResult(requestCode, resultCode, data);

        // Any non-OK result also closes the host. If a callback already did so, the activity is
        // null and this call does nothing.
        if (resultCode != Activity.RESULT_OK) {
            finishActivity();
        }
    }

    public void clearPendingShare() {
        pendingShare = null;
    }

    public void logIn() {
        Logger2.verbose(TAG, "authorization");
        // A new callback is registered on the shared LoginManager each time. The login result
        // returns through the host's onActivityResult into handleActivityResult.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookLoginCallback(this));
        LoginManager.getInstance().logInWithPublishPermissions(activity, Arrays.asList("publish_actions"));
    }

    private boolean isTokenValid() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();

        // A missing or expired token counts as invalid and forces a login before sharing.
        return accessToken != null && !accessToken.isExpired();
    }

    public void shareData(FacebookShareData shareData) {
        // The checks run in order: null request, app not installed, no valid token, then video
        // before image. A request with both paths is shared as a video, with the image as its
        // cover.
        if (shareData == null) {
            finishActivity();
            return;
        }
        if (!isFacebookInstalled()) {
            ToastUtil.showShortToast(ThirdPartyModule.getContext(), R.string.Not_Installed_Facebook);
            finishActivity();
        } else if (!isTokenValid()) {
            // if token is not valid, log in again and share the pending data afterwards.
            pendingShare = shareData;
            logIn();
        } else if (CommonUtil.isValid(shareData.videoPath)) {
            Logger2.verbose(TAG, "videoUrl:" + shareData.videoPath + ", isFileExist:" + FileUtil.exists(shareData.videoPath));
            Logger2.verbose(TAG, "uri:" + Uri.parse(shareData.videoPath));
            Uri videoUri = Uri.fromFile(new File(shareData.videoPath));
            // The image path supplies the preview photo for the video.
            Uri coverUri = Uri.fromFile(new File(shareData.imagePath));

            SharePhoto photo = new SharePhoto.Builder().setImageUrl(coverUri).build();
            ShareVideo vdo = new ShareVideo.Builder().setLocalUrl(videoUri).build();

            // The url goes in as the description; FacebookActivity always passes an empty string
            // here.
            ShareContent<?, ?> content = new ShareVideoContent.Builder()
                    .setVideo(vdo)
                    .setContentTitle(shareData.title)
                    .setContentDescription(shareData.url)
                    .setShareHashtag(new ShareHashtag.Builder().setHashtag("#Philmapp").build())
                    .setPreviewPhoto(photo)
                    .build();

            shareContent(content);
        } else if (CommonUtil.isValid(shareData.imagePath)) {
            Uri imageUri = Uri.fromFile(new File(shareData.imagePath));

            SharePhoto photo = new SharePhoto.Builder().setImageUrl(imageUri).build();

            ShareContent<?, ?> content = new SharePhotoContent.Builder().addPhoto(photo).build();

            shareContent(content);
        }
    }

    /**
     * The dialog is created once per activity, bound to the activity held at that moment, and reused
     * on later calls. The share callback is registered on every call. Content is shown only when
     * ShareDialog.canShow(SharePhotoContent.class) returns true.
     */
    public void shareContent(ShareContent<?, ?> shareContent) {
        Logger2.verbose(TAG, "shareContent:" + shareContent + ", facebook activity:" + activity);

        if (shareDialog == null) {
            shareDialog = new ShareDialog(activity);
        }
        shareDialog.registerCallback(callbackManager, new FacebookShareCallback(this));

        Logger2.verbose(TAG, "dialog canShow:" + ShareDialog.canShow(SharePhotoContent.class));

        if (ShareDialog.canShow(SharePhotoContent.class)) {
            shareDialog.show(shareContent);
        }
    }

    /**
     * Returns false when no activity is current, since the package lookup needs one, even if the
     * app is installed.
     */
    public static boolean isFacebookInstalled() {
        Activity activity = ActivityManager2.getCurrentActivity();
        if (activity != null) {
            try {
                activity.getPackageManager().getPackageInfo("com.facebook.katana", 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return false;
    }

    /**
     * Shares without the SDK or a login. It sends ACTION_SEND to the Facebook app package with
     * read access granted on the file URI, and records Facebook as the channel after launching.
     * Video is chosen over image. Nothing happens when no activity is current or neither path is
     * valid.
     */
    public void shareToFacebookApp(FacebookShareData shareData) {
        if (CommonUtil.isValid(shareData)) {
            if (!isFacebookInstalled()) {
                ToastUtil.showLongToast(ZenlabexApp.getInstance(), ZenlabexApp.getInstance().getString(R.string.Not_Installed_Facebook));
            } else if (CommonUtil.isValid(shareData.videoPath)){
                Activity activity = ActivityManager2.getCurrentActivity();
                if (activity != null) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("video/mp4");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, ShareHelper.getFileUri(activity, new File(shareData.videoPath)));
                    shareIntent.setPackage("com.facebook.katana");
                    shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    activity.startActivity(shareIntent);
                    ShareChannelHelper.saveSharingChannel("Facebook");
                }
            } else if (CommonUtil.isValid(shareData.imagePath)) {
                Activity activity = ActivityManager2.getCurrentActivity();
                if (activity != null) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    // Only the image branch passes the title, as the subject.
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareData.title);

                    Uri uri = ShareHelper.getFileUri(activity, new File(shareData.imagePath));
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

                    shareIntent.setPackage("com.facebook.katana");
                    shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    activity.startActivity(shareIntent);
                    ShareChannelHelper.saveSharingChannel("Facebook");
                }
            }
        }
    }
}
