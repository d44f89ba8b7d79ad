/*
 * Singleton that sends a video URL as text, or a local image as a stream, to Messenger through an
 * ACTION_SEND intent limited to its package. After sending, it records "Messenger" as the sharing
 * channel. Each path through shareToMessenger ends in onBack, so the registered MessengerActivity
 * closes whether the share started, was skipped, or Messenger is missing. The Facebook SDK is
 * initialised when the singleton is built.
 */
package zenlabex.vilo.im.logic.thirdparty.messenger;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.thirdpartymodule.config.ShareChannelHelper;
import caldaren.vilo.im.thirdpartymodule.config.ThirdPartyModule;
import caldaren.vilo.im.util.CommonUtil;

import com.facebook.FacebookSdk;
import com.facebook.messenger.MessengerUtils;

import java.io.File;

import zenlabex.vilo.im.logic.publish.ShareHelper;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.ToastUtil;

public class MessengerShareManager {
    private static MessengerShareManager instance;
    private static final String TAG = MessengerShareManager.class.getSimpleName();
    /**
     * Set by MessengerActivity. While it is null, shareToMessenger sends nothing and only calls
     * onBack.
     */
    private Activity activity = null;

    public MessengerShareManager() {
        // The guard keeps an already initialised SDK from being set up again; it uses the module
        // context, so no activity is needed.
        if (FacebookSdk.isInitialized() == false) {
            FacebookSdk.sdkInitialize(ThirdPartyModule.getContext());
        }
    }

    /**
     * Synchronized so that concurrent first calls share a single instance and a single SDK setup.
     */
    public synchronized static MessengerShareManager getInstance() {
        if (instance == null) {
            instance = new MessengerShareManager();
        }
        return instance;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * The log records whether resultCode equals RESULT_OK; onBack then runs whatever the result
     * was.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger2.verbose(TAG, "onActivityResult,  requestCode:" + requestCode + ", resultCode:" + resultCode + "isOK:" + (resultCode == Activity.RESULT_OK) + ", data:" + data);
        onBack();
    }

    public void onBack() {
        Logger2.verbose(TAG, "onBack,  messengerActivity:" + activity);
        // Only a MessengerActivity is finished. Clearing the field makes repeated calls do
        // nothing.
        if (activity != null && activity instanceof MessengerActivity) {
            activity.finish();
            activity = null;
        }
    }

    public void shareToMessenger(final MessengerShareContent messengerShareContent) {
        if (messengerShareContent == null || activity == null) {
            onBack();
        } else {
            // The installation check uses the module context, not the registered activity.
            boolean isOk = MessengerUtils.hasMessengerInstalled(ThirdPartyModule.getContext());
            if (isOk == false) {
                ToastUtil.showShortToast(ThirdPartyModule.getContext(), R.string.Not_Installed_Messager);
                onBack();
            } else {
                if (activity != null) {
                    // A video URL takes priority over an image path; when neither is valid,
                    // nothing starts, but onBack still runs.
                    if (CommonUtil.isValid(messengerShareContent.videoUrl)) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, messengerShareContent.shareTitle);
                        shareIntent.putExtra(Intent.EXTRA_TEXT, messengerShareContent.videoUrl);
                        shareIntent.setPackage("com.facebook.orca");
                        // setFlags replaces all earlier flags, leaving only the read grant.
                        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        activity.startActivity(shareIntent);
                        ShareChannelHelper.saveSharingChannel("Messenger");
                    }else if(CommonUtil.isValid(messengerShareContent.imagePath)){
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, messengerShareContent.shareTitle);
                        File file = new File(messengerShareContent.imagePath);
                        Uri uri = ShareHelper.getFileUri(activity, file);
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        shareIntent.setType("image/*");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        shareIntent.setPackage("com.facebook.orca");
                        // This repeats the read grant already added above, so the intent ends with
                        // that single flag.
                        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        activity.startActivity(shareIntent);
                        ShareChannelHelper.saveSharingChannel("Messenger");
                    }
                }
                // Runs right after startActivity, so the host activity finishes while Messenger
                // comes to the front.
                onBack();
            }
        }
    }

    /**
     * Performs the same check as shareToMessenger, without needing a registered activity.
     */
    public boolean isMessengerInstalled(){
        return MessengerUtils.hasMessengerInstalled(ThirdPartyModule.getContext());
    }
}
