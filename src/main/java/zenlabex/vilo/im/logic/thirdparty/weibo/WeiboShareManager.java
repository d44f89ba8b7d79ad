/*
 * Coordinates Weibo login and sharing through the Weibo SDK as a process-wide singleton.
 * shareContent sends a message at once when the Weibo app is usable and the stored account has not
 * expired; otherwise it keeps the content in pendingShare and starts SSO authorization. Login
 * results reach WeiboAuthCallback through handleActivityResult, and share results arrive through
 * onShareResponse. Every share response and most failure paths end in finishAndNotify, which
 * closes the registered WeiboActivity and posts a PagedResponse event. Account data lives in the
 * static accountSettings, which WeiboAuthCallback also writes.
 */
package zenlabex.vilo.im.logic.thirdparty.weibo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.thirdpartymodule.config.Analytics;
import caldaren.vilo.im.thirdpartymodule.config.DialogHelper;
import caldaren.vilo.im.thirdpartymodule.config.ShareChannelHelper;
import caldaren.vilo.im.thirdpartymodule.config.ThirdPartyModule;
import caldaren.vilo.im.thirdpartymodule.paging.PagedResponse;
import caldaren.vilo.im.util.CommonUtil;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.VideoObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.constant.WBConstants;
import com.sina.weibo.sdk.exception.WeiboDialogException;
import com.sina.weibo.sdk.utils.LogUtil;
import com.sina.weibo.sdk.utils.Utility;

import re.vilo.framework.event.EventBus;
import re.vilo.framework.log.Logger2;
import re.vilo.framework.ui.ActivityManager2;
import re.vilo.framework.utils.ToastUtil;

public class WeiboShareManager {
    static final String TAG = WeiboShareManager.class.getSimpleName();

    private static WeiboShareManager instance = null;
    /**
     * Static, so it persists across flows; set when a share must wait for login and cleared when a
     * share is sent or by clearPendingShare.
     */
    static ShareContent2 pendingShare = null;
    /**
     * Created and loaded for index -1 by the first constructor call only; WeiboAuthCallback fills
     * it after a login.
     */
    static AccountSettings accountSettings;

    private WeiboAuthCallback authCallback;
    private IWeiboShareAPI weiboApi;
    private String appKey;
    private String scope;
    private String redirectUrl;
    private Activity activity;
    private SsoHandler ssoHandler;
    private AuthInfo authInfo;
    /**
     * Replaced by WeiboAuthCallback.onComplete on every login result it parses.
     */
    Oauth2AccessToken accessToken;

    /**
     * Cleared after a successful login.
     */
    boolean authorizing;

    public WeiboShareManager() {
        authCallback = new WeiboAuthCallback(this);
        activity = null;

        if (accountSettings == null) {
            accountSettings = new AccountSettings();
            accountSettings.loadAccount(-1);
        }

        appKey = ThirdPartyModule.getConfig().weiboAppKey;
        redirectUrl = ThirdPartyModule.getConfig().weiboRedirectUrl;
        scope = "statuses_to_me_read,follow_app_official_microblog";

        // Bound to whichever activity is current when the singleton is built; shareContent and
        // isWeiboAppAvailable later replace it with a fresh instance.
        weiboApi = WeiboShareSDK.createWeiboAPI(ActivityManager2.getCurrentActivity(), appKey);
        weiboApi.registerApp();
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void clearPendingShare() {
        pendingShare = null;
    }

    /**
     * Only a WeiboActivity is finished, and the reference is dropped so a second call does not
     * finish it again; the event is posted on every call, even when no activity is registered.
     */
    final void finishAndNotify() {
        if (activity != null && activity instanceof WeiboActivity) {
            activity.finish();
            activity = null;
        }
        EventBus.post(new PagedResponse());
    }

    /**
     * Synchronized so concurrent first calls create a single instance; SDK logging is enabled only
     * when that instance is created.
     */
    public static synchronized WeiboShareManager getInstance() {
        if (instance == null) {
            instance = new WeiboShareManager();
            LogUtil.enableLog();
        }
        return instance;
    }

    public void handleIntent(Intent intent, IWeiboHandler.Response callback) {
        Logger2.verbose(TAG, "handler intent");

        // When handleWeiboResponse returns false, the flow ends here instead of waiting for
        // onResponse.
        if (!weiboApi.handleWeiboResponse(intent, callback)) {
            finishAndNotify();
        }
    }

    public void handleActivityResult(int requestCode, int resultCode,  Intent data) {
        Logger2.verbose(TAG,  "mSsoHandler:" + ssoHandler);
        // An SsoHandler from startAuthorize takes the result once and is then dropped, so a later
        // result falls through to the manual handling below.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            ssoHandler = null;
        } else if (requestCode == 32973) {
            if (resultCode == Activity.RESULT_OK) {
                String error = data.getStringExtra("error");
                if (error == null) {
                    error = data.getStringExtra("error_type");
                }
                if (error == null) {
                    Bundle bundle = data.getExtras();
                    Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(bundle);
                    if (token != null && token.isSessionValid()) {
                        Logger2.debug("Weibo_SSO_login", "Login Success!");
                        // The raw bundle is passed on, and onComplete parses the token from it
                        // again.
                        authCallback.onComplete(bundle);
                    } else {
                        Logger2.debug("Weibo_SSO_login", "Failed to receive access token by SSO");

                        finishAndNotify();
                    }
                } else if (error.equals("access_denied") || error.equals("OAuthAccessDeniedException")) {
                    authCallback.onCancel();
                } else {
                    String description = data.getStringExtra("error_description");
                    if (description != null) {
                        // For example, error "invalid_request" with description "bad scope"
                        // becomes "invalid_request:bad scope".
                        error = error + ":" + description;
                    }
                    authCallback.onWeiboException(new WeiboDialogException(error, resultCode, description));
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                if (data != null) {
                    // error_code defaults to -1 when the extra is absent.
                    authCallback.onWeiboException(new WeiboDialogException(data.getStringExtra("error"), data.getIntExtra("error_code", -1), data
                            .getStringExtra("failing_url")));
                } else {
                    authCallback.onCancel();
                }
            } else {
                finishAndNotify();
            }
        } else {
            finishAndNotify();
        }
    }

    public void onShareResponse(BaseResponse baseResponse) {
        DialogHelper.dismissDialog(ActivityManager2.getCurrentActivity());
        Logger2.verbose(TAG,  "onRespond");
        String txt = "";

        // Codes other than the three listed leave txt empty and show no dialog, but the flow still
        // ends below.
        switch (baseResponse.errCode) {
            case WBConstants.ErrorCode.ERR_OK:
                txt = "发送成功";
                DialogHelper.showDialog(ActivityManager2.getCurrentActivity(),  1,  R.string.video_Sharing_successful);
                Analytics.trackScreen("Weibo");
                break;
            case WBConstants.ErrorCode.ERR_CANCEL:
                txt = "发送取消";
                break;
            case WBConstants.ErrorCode.ERR_FAIL:
                txt = "发送失败";
                DialogHelper.showDialog(ActivityManager2.getCurrentActivity(),  2,  R.string.video_sharing_failed);
                break;
        }

        Logger2.debug(TAG, txt + ":" + baseResponse.errMsg);
        finishAndNotify();
    }

    /**
     * A new AuthInfo and SsoHandler are built on each call; keeping the handler lets
     * handleActivityResult route the SSO result back to authCallback.
     */
    public void startAuthorize() {
        Logger2.verbose(TAG,  "weibo authorization");
        authInfo = new AuthInfo(ThirdPartyModule.getContext(), appKey, redirectUrl,  scope);
        ssoHandler =  new SsoHandler(ActivityManager2.getCurrentActivity(),  authInfo);
        ssoHandler.authorize(authCallback);
    }

    public void shareContent(ShareContent2 content) {
        // Availability is checked first, so no login is attempted when Weibo cannot receive the
        // share. Example for the expiry test: lastLoginTime 1,700,000,000,000 ms gives
        // 1,700,000,000; adding expiresAt 7,200 and subtracting 600 gives 1,700,006,600, so
        // sharing proceeds while the current second count is below that.
        if (!isWeiboAppAvailable()) {
            ToastUtil.showShortToast(ThirdPartyModule.getContext(),  R.string.Not_Installed_Weibo);
            finishAndNotify();
        } else if (CommonUtil.isValid(accountSettings.accountName)
                // the stored token must stay valid for at least ten more minutes
                && accountSettings.lastLoginTime / 1000 + accountSettings.expiresAt - 600 > System.currentTimeMillis() / 1000) {
            Logger2.verbose(TAG, "share video");
            // Cleared because this content is sent now and no longer waits for login.
            pendingShare = null;
            WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
            SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();

            // The content type is chosen by the first valid field in the order mediaUrl,
            // imagePath, linkText; if none is valid, the request carries an empty message.
            if (CommonUtil.isValid(content.mediaUrl)) {
                VideoObject videoObject = new VideoObject();
                videoObject.identify = Utility.generateGUID();
                videoObject.title = "";
                videoObject.description = "";
                videoObject.setThumbImage(content.thumbBitmap);
                videoObject.actionUrl = content.mediaUrl;
                videoObject.dataUrl = content.mediaUrl;
                videoObject.dataHdUrl = content.mediaUrl;
                videoObject.h5Url = content.mediaUrl;
                videoObject.duration = 10;
                videoObject.defaultText = content.defaultText;
                WebpageObject webObject = new WebpageObject();
                webObject.identify = Utility.generateGUID();
                webObject.title = "";
                webObject.description = "";
                webObject.actionUrl = content.mediaUrl;
                webObject.defaultText = "";
                webObject.setThumbImage(content.thumbBitmap);
                TextObject textObject = new TextObject();
                // linkText is appended right after the title with no separator, unlike the
                // text-only branch.
                textObject.text = content.title + content.linkText;
                ImageObject imageObject = new ImageObject();
                imageObject.imagePath = content.imagePath;
                weiboMessage.textObject = textObject;
                weiboMessage.mediaObject = videoObject;
                weiboMessage.imageObject = imageObject;
            } else if (CommonUtil.isValid(content.imagePath)) {
                TextObject textObject = new TextObject();
                textObject.text = content.title;
                ImageObject imageObject = new ImageObject();
                imageObject.imagePath = content.imagePath;
                weiboMessage.textObject = textObject;
                weiboMessage.imageObject = imageObject;
            } else if (CommonUtil.isValid(content.linkText)) {
                TextObject textObject = new TextObject();
                textObject.text = content.title + " " + content.linkText;
                weiboMessage.textObject = textObject;
            }

            // The current time in milliseconds serves as this request's transaction id.
            request.transaction = String.valueOf(System.currentTimeMillis());
            request.multiMessage = weiboMessage;
            // 1. 初始化微博的分享SDK
            weiboApi = WeiboShareSDK.createWeiboAPI(ActivityManager2.getCurrentActivity(), appKey);
            // 2. 注册微博客户端
            weiboApi.registerApp();
            // 3. 发送请求消息到微博，唤起微博分享界面
            weiboApi.sendRequest(ActivityManager2.getCurrentActivity(), request);
            // Recorded right after sending, before any share result is known.
            ShareChannelHelper.saveSharingChannel("Weibo");
        } else {
            // Kept so the content can be shared after login; the log line prints the expiry sum
            // next to the current second count.
            pendingShare = content;
            Logger2.verbose(TAG, "account name:" + accountSettings.accountName
                    + ", " + (accountSettings.lastLoginTime / 1000 + accountSettings.expiresAt - 600)
                    + ", " + (System.currentTimeMillis() / 1000));
            startAuthorize();
        }
    }

    /**
     * Each call replaces weiboApi with a new instance for the current activity; the result is true
     * only when Weibo is installed, reports API support and reports a supported API level of at
     * least 10351.
     */
    public boolean isWeiboAppAvailable() {
        boolean available = false;
        weiboApi = WeiboShareSDK.createWeiboAPI(ActivityManager2.getCurrentActivity(), appKey);
        if (!weiboApi.isWeiboAppInstalled()) {
            Logger2.warning(TAG,  "weibo is not install!");
        } else if (!weiboApi.isWeiboAppSupportAPI()) {
            Logger2.warning(TAG,  "weibo is not support!");
        } else {
            if (weiboApi.getWeiboAppSupportAPI() < 10351) {
                Logger2.warning(TAG,  "weibo is not support");
            } else {
                available = true;
            }
        }
        return available;
    }
}
