/*
 * Shares text links or images to the Twitter app through a send intent launched from the current
 * activity, with no login. share picks the content: a valid url wins and is sent as text;
 * otherwise a valid image path is sent as a stream along with the text. startIntent then aims the
 * intent at a Twitter activity and records Twitter as the sharing channel.
 */
package zenlabex.vilo.im.logic.thirdparty.twitter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.thirdpartymodule.config.ShareChannelHelper;

import caldaren.vilo.im.util.CommonUtil;

import java.io.File;
import java.util.List;

import zenlabex.vilo.im.android.ZenlabexApp;

import zenlabex.vilo.im.logic.publish.ShareHelper;

import re.vilo.framework.ui.ActivityManager2;
import re.vilo.framework.utils.ToastUtil;

public class ShareDispatcher {

    public static final String TAG = ShareDispatcher.class.getSimpleName();

    public static ShareDispatcher getInstance() {
        return ShareDispatcherHolder.INSTANCE;
    }

    public void share(final ShareRequest shareRequest) {
        if (!CommonUtil.isValid(shareRequest)) {
            return;
        }
        if (!isTwitterInstalled()) {
            ToastUtil.showLongToast(ZenlabexApp.getInstance(), ZenlabexApp.getInstance().getString(R.string.Not_Installed_Twitter));
        } else if (CommonUtil.isValid(shareRequest.url)) {
            Activity activity = ActivityManager2.getCurrentActivity();
            if (activity != null) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, shareRequest.text + " " + shareRequest.url);
                startIntent(activity, intent);
            }
        } else if (CommonUtil.isValid(shareRequest.imagePath)) {
            Activity activity = ActivityManager2.getCurrentActivity();
            if (activity != null) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_TEXT, shareRequest.text);

                Uri uri = ShareHelper.getFileUri(activity, new File(shareRequest.imagePath));
                // Read permission is granted so the receiving app can open the file URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(Intent.EXTRA_STREAM, uri);

                startIntent(activity, intent);
            }
        }
    }

    private void startIntent(Activity activity, Intent intent) {
        PackageManager packManager = activity.getPackageManager();
        // Lists only the activities that accept the intent's default category. It then picks the
        // first one whose package name starts with the Twitter package and makes the intent
        // explicit to that component.
        List<ResolveInfo> resolvedInfoList = packManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        boolean resolved = false;
        for (ResolveInfo resolveInfo : resolvedInfoList) {
            if (resolveInfo.activityInfo.packageName.startsWith("com.twitter.android")) {
                intent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
                resolved = true;
                break;
            }
        }
        if (resolved) {
            activity.startActivity(intent);
        } else {
            // When no match is found, the intent is limited to the package instead. setFlags
            // replaces any existing flags, so only the read-URI grant remains.
            intent.setPackage("com.twitter.android");
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(intent);
        }
        // Recorded after the launch call returns, whichever branch ran.
        ShareChannelHelper.saveSharingChannel("Twitter");
    }

    /**
     * Returns false when no activity is current, even if the app is installed.
     */
    public static boolean isTwitterInstalled() {
        Activity activity = ActivityManager2.getCurrentActivity();
        if (activity != null) {
            try {
                activity.getPackageManager().getPackageInfo("com.twitter.android", 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return false;
    }
}
