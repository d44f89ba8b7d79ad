/*
 * Entry point for Weixin login and sharing through the Tencent open SDK. getInstance builds one
 * shared instance, whose constructor loads the saved account into the static userInfo and
 * registers the configured app id. sendAuthRequest and shareContent send requests tagged "auth"
 * and "share". The SDK's reply comes back through handleResponse; a successful auth stores the
 * code and calls startBinding, which runs WeixinAccessTokenTask on a new thread. A share tried
 * before any openId is known is parked in pendingShare while authorization runs, and the token
 * task resumes it after login.
 */
package zenlabex.vilo.im.logic.thirdparty.weixin;

import android.app.Activity;
import android.graphics.Bitmap;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.takevideomodule.media.MediaFileSystem;
import caldaren.vilo.im.temp.AppSettings;
import caldaren.vilo.im.thirdpartymodule.config.Analytics;
import caldaren.vilo.im.thirdpartymodule.config.DialogHelper;
import caldaren.vilo.im.thirdpartymodule.config.ShareChannelHelper;
import caldaren.vilo.im.thirdpartymodule.config.ThirdPartyModule;
import caldaren.vilo.im.thirdpartymodule.paging.PagedResponse;
import caldaren.vilo.im.util.CommonUtil;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXEmojiObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

import re.vilo.framework.event.EventBus;
import re.vilo.framework.log.Logger2;
import re.vilo.framework.ui.ActivityManager2;
import re.vilo.framework.utils.BitmapUtil;
import re.vilo.framework.utils.ToastUtil;

public class WeixinManager {
    /**
     * Also used as the log tag by the token task in this package.
     */
    static final String logTag = WeixinManager.class.getSimpleName();
    /**
     * Shared static account state. It is created and loaded once, by the first constructor call,
     * and the token task writes tokens and profile fields into it.
     */
    static WeixinAccount userInfo;
    //WXEntryActivity传过来的activity对象
    private Activity activity = null;
    String appId;
    String appSecret;
    /**
     * Set by handleResponse from a successful auth reply and read by WeixinAccessTokenTask.
     */
    String authCode;
    /**
     * Reset by startBinding and read by the token task to stay silent after a cancel.
     */
    boolean cancelled;
    //单例对象
    private static WeixinManager instance = null;
    //微信API
    private IWXAPI api;
    //需要发送的内容
    static WeixinUserInfo pendingShare = null;
    /**
     * Set to "WeChat" for chat shares and "Moment" otherwise on each shareContent call.
     * handleResponse reads it for the success analytics screen.
     */
    private static String shareChannel = "";

    public WeixinManager() {
        // Later instances reuse the already loaded account instead of reloading it.
        if (userInfo == null) {
            userInfo = new WeixinAccount();
            userInfo.loadAccount(-1);
        }
        //载入AppId和AppSecret
        appId = ThirdPartyModule.getConfig().weixinAppId;
        appSecret = ThirdPartyModule.getConfig().weixinAppSecret;
        api = WXAPIFactory.createWXAPI(ThirdPartyModule.getContext(), appId, true);
        // 将该app注册到微信
        api.registerApp(appId);
    }

    public void setActivity(Activity act) {
        activity = act;
    }

    /**
     * Only finishes the activity if its simple class name is WXEntryActivity, ignoring case. The
     * reference is then cleared, so repeat calls do nothing. Any other activity set through
     * setActivity is left running.
     */
    final void finishWxEntryActivity() {
        if (activity != null && activity.getClass().getSimpleName().equalsIgnoreCase("WXEntryActivity")) {
            activity.finish();
            activity = null;
        }
    }

    /**
     * Synchronized so concurrent first calls still create a single instance.
     */
    public static synchronized WeixinManager getInstance() {
        if (instance == null) {
            instance = new WeixinManager();
        }
        return instance;
    }

    public IWXAPI getApi() {
        return api;
    }

    private boolean supportsTimeline() {
        // Compares the installed app's reported support level with a fixed threshold. It is used
        // only for Moments shares that carry a URL.
        return api.getWXAppSupportAPI() >= 0x21020001;
    }

    //发送认证请求
    public void sendAuthRequest() {
        // Both pre-checks show a dialog and post an empty PagedResponse, which releases listeners
        // waiting on the login.
        if (!isWxInstalled()) {
            DialogHelper.showDialog(ActivityManager2.getCurrentActivity(), 2, R.string.Not_Installed_Wechat);
            EventBus.post(new PagedResponse());
            return;
        }
        if (!isWxSupportApi()) {
            DialogHelper.showDialog(ActivityManager2.getCurrentActivity(), 2, R.string.current_version);
            EventBus.post(new PagedResponse());
            return;
        }
        Logger2.verbose(logTag, "wei xin authorization");
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo is the scope the token task's sns/userinfo call needs.
        req.scope = "snsapi_userinfo";
        req.state = "none";
        req.openId = null;
        // "auth" is the tag handleResponse matches, ignoring case, to route the reply.
        req.transaction = "auth";
        api.sendReq(req);
    }

    //构造绑定账号的对话框并在子线程获取token和个人资料
    public void startBinding() {
        // Reset before the thread starts, so a cancel from an earlier attempt does not silence
        // this one.
        cancelled = false;
        DialogHelper.showDialog(ActivityManager2.getCurrentActivity(), 3, R.string.weixin_binding_account_tip, new WeixinCancelListener(this));
        new Thread(new WeixinAccessTokenTask(this)).start();
    }

    //微信授权或者分享的回调
    public void handleResponse(BaseResp baseResp) {
        // Replies are routed by transaction tag. A reply tagged neither "auth" nor "share" is
        // ignored.
        if (baseResp.transaction.equalsIgnoreCase("auth")) {
            // from auth
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    Logger2.verbose(logTag, "用户取消");
                    // On cancel the current activity is finished directly, not through
                    // finishWxEntryActivity.
                    ActivityManager2.getCurrentActivity().finish();
                    Analytics.trackEvent("授权取消_0");
                    EventBus.post(new PagedResponse());
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    DialogHelper.showDialog(ActivityManager2.getCurrentActivity(), 2, R.string.login_auth_error_tip);
                    Logger2.verbose(logTag, "用户拒绝授权");
                    ActivityManager2.getCurrentActivity().finish();
                    Analytics.trackEvent("授权失败_" + baseResp.errStr + "_0");
                    EventBus.post(new PagedResponse());
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    // Only a SendAuth.Resp carries the code. Any other response type is treated as
                    // an auth error.
                    if (baseResp != null && baseResp instanceof SendAuth.Resp) {
                        SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                        authCode = resp.code;
                        Logger2.verbose(logTag, "weixin code:" + authCode);
                        startBinding();
                    } else {
                        DialogHelper.showDialog(ActivityManager2.getCurrentActivity(), 2, R.string.login_auth_error_tip);
                        EventBus.post(new PagedResponse());
                    }
                    break;
                default:
                    DialogHelper.showDialog(ActivityManager2.getCurrentActivity(), 2, R.string.login_auth_error_tip);
                    EventBus.post(new PagedResponse());
                    break;
            }
        } else if (baseResp.transaction.equalsIgnoreCase("share")) {
            // The share branch posts PagedResponse first for every result, then finishes the
            // current activity after the switch.
            EventBus.post(new PagedResponse());
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    //分享成功
                    DialogHelper.showDialog(ActivityManager2.getCurrentActivity(), 1, R.string.video_Sharing_successful);
                    // shareChannel holds the value from the most recent shareContent call.
                    Analytics.trackScreen(shareChannel);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    Logger2.verbose(logTag, "已取消发布");
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    DialogHelper.showDialog(ActivityManager2.getCurrentActivity(), 2, R.string.video_sharing_failed);
                    Logger2.verbose(logTag, "发布失败：验证失败");
                    break;
                default:
                    DialogHelper.showDialog(ActivityManager2.getCurrentActivity(), 2, R.string.video_sharing_failed);
                    Logger2.verbose(logTag, "发布失败：未知原因:" + baseResp.errStr);
                    break;
            }
            ActivityManager2.getCurrentActivity().finish();
        }
    }

    //发送分享视频的请求
    public void shareContent(WeixinUserInfo share) {
        Logger2.verbose(logTag, "title:" + share.userId + ", description:" + share.nickname + ", videoUrl:"
                + share.country + ", imgUrl:" + share.province + ", imagePath:" + share.headImgUrl + ", isSendToFriend:" + share.subscribed + ", isUseWeb:" + share.verified);
        // subscribed also picks the scene below: true sends to a chat session, false to the
        // timeline.
        shareChannel = share.subscribed ? "WeChat" : "Moment";
        if (!isWxInstalled()) {
            //提示未安装微信
            ToastUtil.showShortToast(ActivityManager2.getCurrentActivity(), R.string.Not_Installed_Wechat);
            EventBus.post(new PagedResponse());
            return;
        }

        if (!isWxSupportApi()) {
            //提示版本太低
            ToastUtil.showShortToast(ActivityManager2.getCurrentActivity(), R.string.current_version);
            EventBus.post(new PagedResponse());
            return;
        }

        // With no openId there is no login yet. The share is parked, authorization starts, and the
        // token task resumes the share after a successful login.
        if (!CommonUtil.isValid((Object) userInfo.openId)) {
            pendingShare = share;
            sendAuthRequest();
            return;
        }

        // Cleared before building, so a failed send is not replayed by a later login.
        pendingShare = null;
        try {
            WXMediaMessage msg = new WXMediaMessage();
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // A valid share.country is treated as a URL. subscribed shares it as a webpage to a
            // chat. Otherwise, when Moments is supported, verified picks a webpage or a video with
            // that URL, sent to the timeline.
            if (CommonUtil.isValid((Object) share.country)) {
                if (share.subscribed) {
                    WXWebpageObject webPage = new WXWebpageObject();
                    webPage.webpageUrl = share.country;
                    msg.thumbData = share.headImage;
                    msg.mediaObject = webPage;
                    msg.title = share.userId;
                    msg.description = share.nickname;
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                } else if (supportsTimeline()) {
                    if (share.verified) {
                        WXWebpageObject webPage = new WXWebpageObject();
                        webPage.webpageUrl = share.country;
                        msg.thumbData = share.headImage;
                        msg.mediaObject = webPage;
                        msg.title = share.userId;
                        msg.description = share.nickname;
                    } else {
                        WXVideoObject webPage = new WXVideoObject();
                        webPage.videoUrl = share.country;
                        msg.thumbData = share.headImage;
                        msg.mediaObject = webPage;
                        msg.title = share.userId;
                        msg.description = share.nickname;
                    }
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                } else {
                    // Without Moments support, the version toast is shown, nothing is sent
                    // and an empty PagedResponse is posted.
                    ToastUtil.showShortToast(ActivityManager2.getCurrentActivity(), R.string.current_version);
                    EventBus.post(new PagedResponse());
                    return;
                }
            }
            else if (CommonUtil.isValid((Object) share.headImgUrl)) {
                //分享的是gif文件
                if (share.headImgUrl.endsWith(".gif")) {
                    WXEmojiObject emoji = new WXEmojiObject();
                    emoji.emojiPath = share.headImgUrl;
                    msg.mediaObject = emoji;
                    // The thumbnail comes from the video GIF thumbnail path for the current
                    // AppSettings name, not from the share.
                    Bitmap bmp = BitmapUtil.decodeFileDefault(MediaFileSystem.getVideoGifThumbPath(AppSettings.getInstance().getName()));

                    //质量压缩，直到小于20KB
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    int quality = 100;
                    // The size is in whole KB, so the loop stops under 20480 bytes. Example: a 60
                    // KB image at quality 100 is re-encoded at 95, 90 and so on until it first
                    // fits. It stops at quality 5 whatever the size, after at most 19 re-encodes.
                    while (baos.toByteArray().length / 1024 >= 20) {
                        baos.reset();
                        quality -= 5;
                        bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                        if (quality == 5) {
                            break;
                        }
                    }
                    msg.thumbData = baos.toByteArray();
                } else {
                    WXImageObject img = new WXImageObject();
                    img.imagePath = share.headImgUrl;
                    msg.mediaObject = img;
                    msg.thumbData = share.headImage;
                }
                msg.title = share.userId;
                msg.description = share.nickname;
                if (share.subscribed) {
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                } else {
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                }
            }
            req.message = msg;
            // "share" routes the reply to the share branch of handleResponse.
            req.transaction = "share";
            req.openId = userInfo.openId;
            api.sendReq(req);
            // The channel is saved right after the send call, before any reply arrives.
            ShareChannelHelper.saveSharingChannel(shareChannel);
        } catch (Exception e) {
            // Any build or send failure is printed, a failure toast is shown and an empty
            // PagedResponse is posted.
            e.printStackTrace();
            ToastUtil.showShortToast(ActivityManager2.getCurrentActivity(), R.string.video_sharing_failed);
            EventBus.post(new PagedResponse());
        }
    }

    //判断是否安装微信
    public boolean isWxInstalled() {
        if (!api.isWXAppInstalled()) {
            Logger2.warning(logTag, "wei xin is not install!");
            return false;
        } else {
            return true;
        }
    }

    //判断微信版本是否支持API
    public boolean isWxSupportApi() {
        // Passes only when the installed app reports at least the SDK's
        // MESSAGE_ACTION_SUPPPORTED_SDK_INT level.
        if (api.getWXAppSupportAPI() < com.tencent.mm.opensdk.constants.Build.MESSAGE_ACTION_SUPPPORTED_SDK_INT) {
            Logger2.warning(logTag, "wei xin is out of date!");
            return false;
        } else {
            return true;
        }
    }
}
