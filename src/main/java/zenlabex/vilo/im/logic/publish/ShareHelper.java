/*
 * Builds the ordered lists of share targets offered to the user and performs a share for the
 * chosen target. The list builders pair each platform id with a ShareItem and an install check,
 * order the ids by locale or a fixed sequence, put installed apps first, and frame them with Save
 * and More entries. The share methods take the same ids as actions: 4 goes to the Android share
 * sheet with a URI from getFileUri, and other ids become platform codes through getActionCode or
 * an equal inline table and go to SocialShare. getChannelName gives a text label for an id.
 */
package zenlabex.vilo.im.logic.publish;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import cartooncam.vilo.im.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

import caldaren.vilo.core.app.AppConfig;
import caldaren.vilo.im.takevideomodule.media.MediaFileSystem;
import caldaren.vilo.im.util.CommonUtil;
import zenlabex.vilo.im.android.FragmentRouter;
import zenlabex.vilo.im.logic.publish.qiniu.PublicQiniuUploadManager;
import zenlabex.vilo.im.logic.thirdparty.facebook.FacebookShare;
import zenlabex.vilo.im.logic.thirdparty.instagram.InstagramShare;
import zenlabex.vilo.im.logic.thirdparty.kakao.KakaoShare;
import zenlabex.vilo.im.logic.thirdparty.line.LineShareManager;
import zenlabex.vilo.im.logic.thirdparty.messenger.MessengerShareManager;
import zenlabex.vilo.im.logic.thirdparty.qq.QQLoginManager;
import zenlabex.vilo.im.logic.thirdparty.share.ShareInfo;
import zenlabex.vilo.im.logic.thirdparty.share.SocialShare;
import zenlabex.vilo.im.logic.thirdparty.twitter.ShareDispatcher;
import zenlabex.vilo.im.logic.thirdparty.weibo.WeiboShareManager;
import zenlabex.vilo.im.logic.thirdparty.weixin.WeixinManager;
import zenlabex.vilo.im.ui.publish.PublishMoreHost;
import zenlabex.vilo.im.ui.publish.model.ShareItem;
import zenlabex.vilo.im.ui.newplay.NewPlayItemUtils;
import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.async.executor.TaskExecutor;

public class ShareHelper {
    private static final String TAG = ShareHelper.class.getSimpleName();

    /**
     * 获取 国际 分享 列表
     */
    static ArrayList<ShareItem> getGlobalShareItems() {
        ArrayList<ShareItem> shareItems = new ArrayList<>();
        // ShareItem by platform id: 2 Instagram, 1 Facebook, 10 Twitter, 11 Line, 13 Kakao; the
        // same ids are the action values taken by shareVideo and shareImage.
        HashMap<Integer, ShareItem> shareItemMap = new HashMap<>();
        shareItemMap.put(2, new ShareItem(2, R.drawable.selector_icon_ins, R.string.Instagram));
        shareItemMap.put(1, new ShareItem(1, R.drawable.selector_icon_facebook, R.string.Facebook));
        shareItemMap.put(10, new ShareItem(10, R.drawable.selector_icon_twitter, R.string.Twitter));
        shareItemMap.put(11, new ShareItem(11, R.drawable.selector_icon_line, R.string.Line));
        shareItemMap.put(13, new ShareItem(13, R.drawable.selector_icon_kakao, R.string.Kakao));
        // Install state is queried fresh on each call; every id placed in sequence needs an entry
        // here, because the Boolean is unboxed below and a missing entry would throw a
        // NullPointerException.
        HashMap<Integer, Boolean> shareItemIsInstallMap = new HashMap<>();
        shareItemIsInstallMap.put(2, InstagramShare.getInstance().isInstalled());
        shareItemIsInstallMap.put(1, FacebookShare.isFacebookInstalled());
        shareItemIsInstallMap.put(10, ShareDispatcher.isTwitterInstalled());
        shareItemIsInstallMap.put(11, LineShareManager.isLineInstalled());
        shareItemIsInstallMap.put(13, KakaoShare.getInstance().isInstalled());
        // True only for language zh with country CN; Locale.CHINESE and Locale.TRADITIONAL_CHINESE
        // both have language zh, so the test below catches every other zh locale along with
        // English.
        boolean isNotSysDefaultLanLocal = AppConfig.getLocaleCode().equals(Locale.CHINESE.getLanguage())
                && AppConfig.getCountry().equals(Locale.CHINA.getCountry());

        ArrayList<Integer> sequence = new ArrayList<Integer>();
        if (isNotSysDefaultLanLocal) {
            sequence.add(2);
            sequence.add(1);
            sequence.add(10);
            sequence.add(11);
            sequence.add(13);
        } else {
            if (AppConfig.getLocaleCode().equals(Locale.ENGLISH.getLanguage())
                    || AppConfig.getLocaleCode().equals(Locale.TRADITIONAL_CHINESE.getLanguage())) {
                sequence.add(2);
                sequence.add(1);
                sequence.add(10);
                sequence.add(11);
                sequence.add(13);
            } else {
                // Any other language moves Line to the front; the first two branches give the same
                // order.
                sequence.add(11);
                sequence.add(2);
                sequence.add(1);
                sequence.add(10);
                sequence.add(13);
            }
        }

        // Installed apps come first in sequence order and the rest follow in the same order, so
        // English with only Line and Kakao installed yields Line, Kakao, Instagram, Facebook,
        // Twitter. The set records the ids already placed.
        HashSet<Integer> set = new HashSet<Integer>();
        for (Integer item : sequence) {
            if (!set.contains(item)) {
                if (shareItemIsInstallMap.get(item)) {
                    shareItems.add(shareItemMap.get(item));
                    set.add(item);
                }
            }
        }

        // The second pass adds the apps that are not installed, so every platform in sequence is
        // listed.
        for (Integer item : sequence) {
            if (!set.contains(item)) {
                shareItems.add(shareItemMap.get(item));
            }
        }

        shareItems.add(new ShareItem(4, R.drawable.bg_local_share_more, R.string.More));
        // Save is inserted at index 0 after More was appended, so the list starts with Save and
        // ends with More.
        shareItems.add(0, new ShareItem(12, R.drawable.bg_share_local, R.string.Save));
        return shareItems;
    }

    /**
     * 获取 国际 分享 列表(无Ins)
     */
    static ArrayList<ShareItem> getGlobalShareItemsWithoutInstagram() {
        // Same ordering as getGlobalShareItems without Instagram; unlike it, no Save entry is
        // added, only More at the end.
        ArrayList<ShareItem> shareItems = new ArrayList<>();
        HashMap<Integer, ShareItem> shareItemMap = new HashMap<>();

        shareItemMap.put(1, new ShareItem(1, R.drawable.selector_icon_facebook, R.string.Facebook));
        shareItemMap.put(10, new ShareItem(10, R.drawable.selector_icon_twitter, R.string.Twitter));
        shareItemMap.put(11, new ShareItem(11, R.drawable.selector_icon_line, R.string.Line));
        shareItemMap.put(13, new ShareItem(13, R.drawable.selector_icon_kakao, R.string.Kakao));

        HashMap<Integer, Boolean> shareItemIsInstallMap = new HashMap<>();
        shareItemIsInstallMap.put(1, FacebookShare.isFacebookInstalled());
        shareItemIsInstallMap.put(10, ShareDispatcher.isTwitterInstalled());
        shareItemIsInstallMap.put(11, LineShareManager.isLineInstalled());
        shareItemIsInstallMap.put(13, KakaoShare.getInstance().isInstalled());
        boolean isNotSysDefaultLanLocal = AppConfig.getLocaleCode().equals(Locale.CHINESE.getLanguage())
                && AppConfig.getCountry().equals(Locale.CHINA.getCountry());

        ArrayList<Integer> sequence = new ArrayList<Integer>();
        if (isNotSysDefaultLanLocal) {
            sequence.add(1);
            sequence.add(10);
            sequence.add(11);
            sequence.add(13);
        } else {
            if (AppConfig.getLocaleCode().equals(Locale.ENGLISH.getLanguage())
                    || AppConfig.getLocaleCode().equals(Locale.TRADITIONAL_CHINESE.getLanguage())) {
                sequence.add(1);
                sequence.add(10);
                sequence.add(11);
                sequence.add(13);
            } else {
                // Line comes first for languages other than English and Chinese, as in the list
                // with Instagram.
                sequence.add(11);
                sequence.add(1);
                sequence.add(10);
                sequence.add(13);
            }
        }

        HashSet<Integer> set = new HashSet<Integer>();
        for (Integer item : sequence) {
            if (!set.contains(item)) {
                if (shareItemIsInstallMap.get(item)) {
                    shareItems.add(shareItemMap.get(item));
                    set.add(item);
                }
            }
        }

        for (Integer item : sequence) {
            if (!set.contains(item)) {
                shareItems.add(shareItemMap.get(item));
            }
        }
        shareItems.add(new ShareItem(4, R.drawable.bg_local_share_more, R.string.More));
        return shareItems;
    }

    /**
     * 获取 国内 分享 列表
     */
    static ArrayList<ShareItem> getChinaShareItems() {
        ArrayList<ShareItem> shareItems = new ArrayList<>();
        HashMap<Integer, ShareItem> shareItemMap = new HashMap<>();
        // Ids for this list: 10 Twitter, 3 Messenger, 8 WeChat, 6 Weibo, 5 QQ, 9 Qzone.
        shareItemMap.put(10, new ShareItem(10, R.drawable.selector_icon_twitter, R.string.Twitter));
        shareItemMap.put(3, new ShareItem(3, R.drawable.selector_icon_messenger, R.string.Messager));
        shareItemMap.put(8, new ShareItem(8, R.drawable.selector_icon_wechat, R.string.Wechat));
        shareItemMap.put(6, new ShareItem(6, R.drawable.selector_icon_weibo, R.string.Weibo));
        shareItemMap.put(5, new ShareItem(5, R.drawable.selector_icon_qq, R.string.QQ));
        shareItemMap.put(9, new ShareItem(9, R.drawable.selector_icon_qq_zone, R.string.Qzone));
        HashMap<Integer, Boolean> shareItemIsInstallMap = new HashMap<>();
        shareItemIsInstallMap.put(10, ShareDispatcher.isTwitterInstalled());
        shareItemIsInstallMap.put(3, MessengerShareManager.getInstance().isMessengerInstalled());
        shareItemIsInstallMap.put(8, WeixinManager.getInstance().isWxInstalled());
        shareItemIsInstallMap.put(6, WeiboShareManager.getInstance().isWeiboAppAvailable());
        // QQ and Qzone share one check, so they are either both treated as installed or both not.
        shareItemIsInstallMap.put(5, QQLoginManager.getInstance().isQQSupportShare());
        shareItemIsInstallMap.put(9, QQLoginManager.getInstance().isQQSupportShare());
        ArrayList<Integer> sequence = new ArrayList<Integer>();
        // Fixed order with no locale branch: WeChat, QQ, Weibo, Qzone, Twitter, Messenger;
        // installed apps then move ahead as in getGlobalShareItems.
        sequence.add(8);
        sequence.add(5);
        sequence.add(6);
        sequence.add(9);
        sequence.add(10);
        sequence.add(3);

        HashSet<Integer> set = new HashSet<Integer>();
        for (Integer item : sequence) {
            if (!set.contains(item)) {
                if (shareItemIsInstallMap.get(item)) {
                    shareItems.add(shareItemMap.get(item));
                    set.add(item);
                }
            }
        }

        for (Integer item : sequence) {
            if (!set.contains(item)) {
                shareItems.add(shareItemMap.get(item));
            }
        }
        shareItems.add(new ShareItem(4, R.drawable.bg_local_share_more, R.string.More));
        // Save first and More last, as in the global list.
        shareItems.add(0, new ShareItem(12, R.drawable.bg_share_local, R.string.Save));
        return shareItems;
    }


    /**
     * 生成分享文案
     *
     */
    static void updateShareTitle() {
        // Runs LoadShareTextTask on the background executor under this name and returns without
        // waiting for it.
        TaskExecutor.execute(new LoadShareTextTask(),
                "updateShareTitle");
    }

    /**
     * 分享视频
     */
    public static void shareVideo(String name, int action) {

        // Action 4 (More) gives the exported video file to the system chooser; every other action
        // builds a ShareInfo for SocialShare.
        switch (action) {
            case 4:
                Activity activity = FragmentRouter.getActivity();
                // With no current activity nothing is shared.
                if (activity != null) {
                    Intent share = new Intent();
                    share.setAction(Intent.ACTION_SEND);
                    File file = new File(MediaFileSystem.getFinalVideoPath(name));
                    Uri uri = getFileUri(activity, file);
                    // The read grant lets the receiving app open the content URI that getFileUri
                    // builds on newer Android versions.
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    share.setType("video/*");
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    activity.startActivity(Intent.createChooser(share, activity.getString(R.string.publish_share_to)));
                }
                break;
            default:
                ShareInfo shareInfo = new ShareInfo();
                String videoPath = MediaFileSystem.getFinalVideoPath(name);
                // Id of the last uploaded video, or 0 when none is stored; it goes into the player
                // URL below.
                long videoId = PublishMoreHost.getValue("last_uploaded_vid", 0L);
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(videoPath);
                    // Duration metadata is in milliseconds, and integer division gives whole
                    // seconds, so 15300 becomes 15; if reading or parsing fails, duration keeps
                    // its default and the error is logged.
                    shareInfo.duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
                } catch (Exception e) {
                    Logger2.logException(TAG, e);
                } finally {
                    try {
                        // Release sits in finally so the retriever is freed even after a failure;
                        // errors from release are logged too.
                        retriever.release();
                    } catch (Exception e) {
                        Logger2.logException(TAG, e);
                    }
                }

                String channel = "";
                String countryCode = "CN";
                int code = -1;
                // Same action-to-platform-code table as getActionCode, plus a channel name for the
                // URL; here 7 yields Moment, while getChannelName gives WeChat. An unmatched
                // action leaves code -1 and an empty channel.
                switch (action) {
                    case 8:
                        code = 12;
                        channel = "WeChat";
                        break;
                    case 7:
                        code = 0;
                        channel = "Moment";
                        break;
                    case 5:
                        code = 10;
                        channel = "QQ";
                        break;
                    case 6:
                        code = 4;
                        channel = "Weibo";
                        break;
                    case 9:
                        code = 26;
                        channel = "Qzone";
                        break;
                    case 10:
                        code = 31;
                        channel = "Twitter";
                        break;
                    case 1:
                        code = 34;
                        channel = "Facebook";
                        break;
                    case 2:
                        code = 35;
                        channel = "Instagram";
                        break;
                    case 3:
                        code = 32;
                        channel = "Messenger";
                        break;
                    case 11:
                        code = 33;
                        channel = "Line";
                        break;
                    case 13:
                        code = 36;
                        channel = "Kakao";
                        break;
                }
                String uploadDomain = NewPlayItemUtils.getRegionCode();
                // Test or production player page chosen by the debug flag, then extended with the
                // theme path and a video query parameter.
                String website = AppConfig.debugFlagJ ? "http://wwwtest.videoshare.example/player"
                        : "http://www.videoshare.example/player";
                website = website + "/" + AppConfig.getThemePath() + "/?video=";
                // Both branches give the same string, because the CN branch's countryCode equals
                // uploadDomain; region JP shared to Line ends in
                // videoId.mp4&share_channel=Line&country=JP.
                if (uploadDomain.equals("CN")) {
                    shareInfo.videoUrl = website + "video/" + CommonUtil.getDeviceId() + "/" + videoId + ".mp4" + "&share_channel=" + channel + "&country=" + countryCode;
                    // title holds the cover image URL for the same video, which is why the log
                    // below calls it coverUrl.
                    shareInfo.title = website + "video/" + CommonUtil.getDeviceId() + "/" + videoId + ".jpg" + "&share_channel=" + channel + "&country=" + countryCode;
                } else {
                    shareInfo.videoUrl = website + "video/" + CommonUtil.getDeviceId() + "/" + videoId + ".mp4" + "&share_channel=" + channel + "&country=" + uploadDomain;
                    shareInfo.title = website + "video/" + CommonUtil.getDeviceId() + "/" + videoId + ".jpg" + "&share_channel=" + channel + "&country=" + uploadDomain;
                }
                shareInfo.picPath = MediaFileSystem.getFilterPicPath(name);
                // linkUrl holds the local video path, not a web address.
                shareInfo.linkUrl = MediaFileSystem.getFinalVideoPath(name);
                Logger2.verbose(TAG, "duration:" + shareInfo.duration + ", videoUrl:" + shareInfo.videoUrl + ", coverUrl:" + shareInfo.title + ", coverLocalPath:" + shareInfo.picPath);
                SocialShare.shareToPlatform(shareInfo, code);
                break;
        }
    }
    /**
     * 分享文本
     */
    public static void shareText(String text, int action) {
        // Action 4 opens a plain-text send directly, with request code 37 and no chooser; other
        // actions go to the installed app for the mapped platform code.
        switch (action) {
            case 4:
                Activity activity = FragmentRouter.getActivity();
                if (activity != null) {
                    Intent share = new Intent();
                    share.setAction(Intent.ACTION_SEND);
                    share.putExtra(Intent.EXTRA_TEXT, text);
                    share.setType("text/plain");
                    share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // setFlags replaces the whole flag set, so after these two calls only
                    // FLAG_GRANT_READ_URI_PERMISSION is set.
                    share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    activity.startActivityForResult(share, 37);
                }
                break;
            default:
                SocialShare.shareToInstalledApp(getActionCode(action), text);
                break;
        }
    }

    /**
     * Shares a local image: action 4 through the system chooser with a URI from getFileUri, any
     * other action through SocialShare with only picPath filled in and the platform code from
     * getActionCode.
     */
    public static void shareImage(String filePath, int action) {
        switch (action) {
            case 4:
                Activity activity = FragmentRouter.getActivity();
                if (activity != null) {
                    Intent share = new Intent();
                    share.setAction(Intent.ACTION_SEND);
                    File file = new File(filePath);
                    Uri uri = getFileUri(activity, file);
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    share.setType("image/*");
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    activity.startActivity(Intent.createChooser(share, activity.getString(R.string.publish_share_to)));
                }
                break;
            default:
                ShareInfo shareInfo = new ShareInfo();
                shareInfo.picPath = filePath;
                int code = getActionCode(action);
                Logger2.verbose(TAG, "coverLocalPath:" + shareInfo.picPath);
                SocialShare.shareToPlatformAlt(shareInfo, code);
                break;
        }
    }

    /**
     * Maps a share action to the platform code SocialShare takes, so 8 gives 12 and 11 gives 33;
     * any other action, including 4 and 12, gives -1.
     */
    private static int getActionCode(int action) {
        int code = -1;
        switch (action) {
            case 8:
                code = 12;
                break;
            case 7:
                code = 0;
                break;
            case 5:
                code = 10;
                break;
            case 6:
                code = 4;
                break;
            case 9:
                code = 26;
                break;
            case 10:
                code = 31;
                break;
            case 1:
                code = 34;
                break;
            case 2:
                code = 35;
                break;
            case 3:
                code = 32;
                break;
            case 11:
                code = 33;
                break;
            case 13:
                code = 36;
                break;
        }
        return code;
    }

    /**
     * Text label for an action; 7 and 8 both give WeChat, and an unknown action returns its own
     * number as text, so 99 gives "99".
     */
    public static String getChannelName(int action) {
        String code = String.valueOf(action);
        switch (action) {
            case 8:
                code = "WeChat";
                break;
            case 7:
                code = "WeChat";
                break;
            case 5:
                code = "QQ";
                break;
            case 6:
                code = "Weibo";
                break;
            case 9:
                code = "Qzone";
                break;
            case 10:
                code = "Twitter";
                break;
            case 1:
                code = "Facebook";
                break;
            case 2:
                code = "Instagram";
                break;
            case 3:
                code = "Messenger";
                break;
            case 4:
                code = "more";
                break;
            case 11:
                code = "Line";
                break;
            case 13:
                code = "Kakao";
                break;
            case 12:
                code = "save_local";
                break;
        }
        return code;
    }

    /**
     * Builds a URI that another app can read: from Android N (API 24) on, a content URI from
     * FileProvider, whose authority must match the one declared for the provider; before that, a
     * plain file URI. A null path, or any exception such as a file outside the provider's
     * configured paths, returns null.
     */
    public static Uri getFileUri(Activity activity, File path) {
        Uri uri = null;
        if (path != null) {
            try {
                uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                        FileProvider.getUriForFile(activity, "zenlabexCartoon.fileprovider", path) :
                        Uri.fromFile(path);
            } catch (Exception e) {
            }
        }
        return uri;
    }
}
