/*
 * Singleton for sending content to the LINE app. When LINE is missing, shareToLine, called from
 * LineActivity, shows a toast, finishes the registered LineActivity and posts a PagedResponse.
 * shareToFacebook builds an ACTION_SEND intent, either plain text for a video URL or an image
 * stream for a local file path. startShareActivity then aims that intent at LINE's chat picker and
 * records "Line" as the sharing channel. Installation checks depend on ActivityManager2's current
 * foreground activity.
 */
package zenlabex.vilo.im.logic.thirdparty.line;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.thirdpartymodule.config.ShareChannelHelper;
import caldaren.vilo.im.thirdpartymodule.config.ThirdPartyModule;
import caldaren.vilo.im.thirdpartymodule.paging.PagedResponse;
import caldaren.vilo.im.util.CommonUtil;

import java.io.File;
import java.util.List;

import zenlabex.vilo.im.android.ZenlabexApp;
import zenlabex.vilo.im.logic.publish.ShareHelper;

import re.vilo.framework.message.EventBus;
import re.vilo.framework.log.Logger2;
import re.vilo.framework.ui.ActivityManager2;
import re.vilo.framework.utils.ToastUtil;

public class LineShareManager{
    private static final String TAG = LineShareManager.class.getSimpleName();

    /**
     * Created lazily in getInstance. The activity field is shared by every caller and holds
     * whatever setActivity stored last.
     */
    private static LineShareManager instance = null;
    private Activity activity = null;
    private Context context = null;

    public LineShareManager() {
        // The module context is captured once and used for the not-installed toast in shareToLine.
        context = ThirdPartyModule.getContext();
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public synchronized static LineShareManager getInstance() {
        if (instance == null) {
            instance = new LineShareManager();
        }
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Finishes and forgets the stored activity only when it is a LineActivity, so later calls
     * finish nothing. The PagedResponse event is posted in every case.
     */
    private void onBack() {
        Logger2.verbose(TAG, "onBack,  lineActivity:" + activity);
        if (activity != null && activity instanceof LineActivity) {
            activity.finish();
            activity = null;
        }
        EventBus.post(new PagedResponse());
    }

    public void shareToLine(final LineShareContent lineShareContent) {
        // The check returns false whenever there is no foreground activity, so this branch also
        // runs when LINE is installed but no activity is current.
        if (isLineInstalled() == false) {
            Logger2.verbose(TAG, "line not support");
            ToastUtil.showShortToast(context, R.string.Not_Installed_QQ);
            onBack();
            return;
        }
        if (CommonUtil.isValid(lineShareContent.videoUrl)) {
        }
    }

    public void shareToFacebook(final LineShareContent lineShareContent){
        // A video URL takes priority, so when both a URL and an image path are set, only the URL
        // is shared.
        if (CommonUtil.isValid(lineShareContent)){

            // When the LINE package is absent, a long toast is shown and nothing is sent.
            if (!isLineInstalled()) {
                ToastUtil.showLongToast(ZenlabexApp.getContext(), ZenlabexApp.getContext().getString(R.string.Not_Installed_Facebook));
                return;
            }
            if (CommonUtil.isValid(lineShareContent.videoUrl)){
                // The current foreground activity is used, not the one registered through
                // setActivity; with none, nothing is sent.
                Activity activity = ActivityManager2.getCurrentActivity();
                if (activity != null){
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, lineShareContent.shareTitle);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, lineShareContent.videoUrl);
                    startShareActivity(activity, shareIntent);
                }
            }else if (CommonUtil.isValid(lineShareContent.imagePath)){
                Activity activity = ActivityManager2.getCurrentActivity();
                if (activity != null){
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, lineShareContent.shareTitle);
                    File file = new File(lineShareContent.imagePath);
                    // ShareHelper turns the file into a Uri, and the read-grant flag lets the
                    // receiving app open that Uri.
                    Uri uri = ShareHelper.getFileUri(activity, file);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    startShareActivity(activity, shareIntent);
                }
            }
        }
    }

    private void startShareActivity(Activity activity, Intent shareIntent){
        boolean found = false;
        // Picks the first LINE activity whose class ends with the select-chat name and targets it
        // explicitly, so the share opens LINE's chat picker.
        List<ResolveInfo> resInfos = activity.getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resInfo : resInfos){
            if (resInfo.activityInfo.packageName.startsWith("jp.naver.line.android") && resInfo.activityInfo.name.endsWith(".activity.selectchat.SelectChatActivity")){
                shareIntent.setClassName(resInfo.activityInfo.packageName, resInfo.activityInfo.name);
                found = true;
                break;
            }
        }

        if (found){
            activity.startActivity(shareIntent);
        }else{
            // Fallback that limits the intent to the LINE package and lets the system choose the
            // activity. setFlags replaces the earlier flags, but only the read grant was set, so
            // the image case keeps the same permission.
            shareIntent.setPackage("jp.naver.line.android");
            shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // If LINE has no matching activity, startActivity throws, and the channel below is not
            // saved.
            activity.startActivity(shareIntent);
        }
        // Reached only after a successful start call, in both the explicit case and the fallback
        // case.
        ShareChannelHelper.saveSharingChannel("Line");
    }

    /**
     * Static, so it works without the singleton. It needs a foreground activity only to reach a
     * PackageManager.
     */
    public static boolean isLineInstalled() {
        final Activity activity = ActivityManager2.getCurrentActivity();
        boolean installed = false;
        if (activity != null) {
            try {
                // getPackageInfo throws NameNotFoundException when the package is absent, which
                // leaves installed false. Flag 0 asks for no extra package details.
                activity.getPackageManager().getPackageInfo("jp.naver.line.android", 0);
                installed = true;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return installed;
    }

}
