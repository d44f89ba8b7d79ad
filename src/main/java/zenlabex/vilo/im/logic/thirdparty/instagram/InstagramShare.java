package zenlabex.vilo.im.logic.thirdparty.instagram;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.thirdpartymodule.config.ShareChannelHelper;

import java.io.File;
import java.util.List;

import zenlabex.vilo.im.android.ZenlabexApp;
import zenlabex.vilo.im.logic.publish.ShareHelper;

import re.vilo.framework.ui.ActivityManager2;
import re.vilo.framework.utils.ToastUtil;

/**
 * Sends a InstagramShareRequest to the Instagram app (com.instagram.android) through an ACTION_SEND intent, like the Line and Twitter
 * shares. A request with a link (the film's local path, as SocialShare hands it) sends that file as a video,
 * even if it also has an image.
 */
public class InstagramShare {
    private static final String PACKAGE = "com.instagram.android";
    private static InstagramShare instance;

    public static synchronized InstagramShare getInstance() {
        if (instance == null) {
            instance = new InstagramShare();
        }
        return instance;
    }

    /**
     * Does nothing when there is no current activity, or when neither film nor image is set.
     */
    public void share(InstagramShareRequest request) {
        if (request == null) {
            return;
        }
        if (!isInstalled()) {
            ToastUtil.showLongToast(ZenlabexApp.getInstance(), ZenlabexApp.getInstance().getString(R.string.Not_Installed_Instagram));
            return;
        }
        Activity activity = ActivityManager2.getCurrentActivity();
        if (activity == null) {
            return;
        }
        if (!TextUtils.isEmpty(request.linkUrl) || !TextUtils.isEmpty(request.picPath)) {
            boolean video = !TextUtils.isEmpty(request.linkUrl);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType(video ? "video/*" : "image/*");
            if (!TextUtils.isEmpty(request.shareText)) {
                intent.putExtra(Intent.EXTRA_TEXT, request.shareText);
            }
            Uri uri = ShareHelper.getFileUri(activity, new File(video ? request.linkUrl : request.picPath));
            // The read grant lets the receiving app open the URI built by getFileUri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            startIntent(activity, intent);
        }
    }

    /**
     * Pins the intent to the app's first matching activity, else to its package; the sharing
     * channel is saved once startActivity returns.
     */
    private void startIntent(Activity activity, Intent intent) {
        List<ResolveInfo> infos = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        boolean resolved = false;
        for (ResolveInfo info : infos) {
            if (info.activityInfo.packageName.startsWith(PACKAGE)) {
                intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                resolved = true;
                break;
            }
        }
        if (!resolved) {
            intent.setPackage(PACKAGE);
        }
        activity.startActivity(intent);
        ShareChannelHelper.saveSharingChannel("Instagram");
    }

    /**
     * Installed means the package info was found. Returns false when there is no current
     * activity.
     */
    public static boolean isInstalled() {
        Activity activity = ActivityManager2.getCurrentActivity();
        if (activity != null) {
            try {
                activity.getPackageManager().getPackageInfo(PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return false;
    }
}
