/*
 * Completes a Weixin login on the thread started by WeixinManager.startBinding. It exchanges the
 * authorization code for tokens, then fetches the user profile with them. Results go into the
 * shared static WeixinManager.userInfo, which is saved after each step; the raw profile JSON goes
 * to the account file. The manager's cancelled flag, checked after the first download, stops all
 * UI for a cancelled login. The only success path tracks an event, schedules WeixinEventRunnable,
 * hands any pending share to WeixinShareRunnable and finishes the entry activity. Every other path
 * past the cancel check ends with the auth-error dialog and finishWxEntryActivity.
 */
package zenlabex.vilo.im.logic.thirdparty.weixin;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.thirdpartymodule.accountcache.AccountFiles;
import caldaren.vilo.im.thirdpartymodule.config.Analytics;
import caldaren.vilo.im.thirdpartymodule.config.DialogHelper;
import caldaren.vilo.im.thirdpartymodule.config.ThirdPartyModule;

import java.util.HashMap;

import org.json.JSONObject;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.network.HttpRequest;
import re.vilo.framework.ui.ActivityManager2;
import re.vilo.framework.utils.JsonFileUtil;
import re.vilo.framework.utils.thread.BackgroundExecutor;

class WeixinAccessTokenTask implements Runnable {
    final WeixinManager owner;

    WeixinAccessTokenTask(WeixinManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // appId, appSecret and authCode come from the owner. authCode must be set by
        // handleResponse before this task starts.
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + owner.appId + "&secret=" + owner.appSecret + "&code=" + owner.authCode + "&grant_type=authorization_code";
        // Only the part before &secret= is logged, so the secret and the code stay out of the log.
        Logger2.verbose(WeixinManager.logTag, "weixin token Url:" + url.substring(0, url.indexOf("&secret=")));
        HttpRequest request = new HttpRequest();
        // Stays null when the download or the JSON parse throws.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(new String(request.download(ThirdPartyModule.getContext(), url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 取消后不提示
        if (owner.cancelled) {
            return;
        }
        // 认证失败
        if (null == jsonObject) {
            DialogHelper.showDialog(ActivityManager2.getCurrentActivity(), 2, R.string.login_auth_error_tip);
            Logger2.verbose(WeixinManager.logTag, "绑定微信账号失败");
            owner.finishWxEntryActivity();
            return;
        }
        try {
            // An errcode means the token exchange failed. For example, errcode 40029 is tracked as
            // 授权失败_40029_0, and control then falls to the shared failure tail after the try.
            if (!jsonObject.isNull("errcode")) {
                Logger2.error(WeixinManager.logTag, "get token errcode:" + jsonObject.getInt("errcode"));
                DialogHelper.showDialog(ActivityManager2.getCurrentActivity(), 2, R.string.login_auth_error_tip);
                Analytics.trackEvent("授权失败_" + jsonObject.getInt("errcode") + "_0");
            } else {
                // Each field is copied only when present, so missing ones keep the values userInfo
                // already held.
                if (!jsonObject.isNull("expires_in")) {
                    WeixinManager.userInfo.expiresIn = jsonObject.getLong("expires_in");
                }
                if (!jsonObject.isNull("access_token")) {
                    WeixinManager.userInfo.accessToken = jsonObject.getString("access_token");
                }
                if (!jsonObject.isNull("refresh_token")) {
                    WeixinManager.userInfo.refreshToken = jsonObject.getString("refresh_token");
                }
                if (!jsonObject.isNull("openid")) {
                    WeixinManager.userInfo.openId = jsonObject.getString("openid");
                }
                if (!jsonObject.isNull("unionid")) {
                    WeixinManager.userInfo.unionId = jsonObject.getString("unionid");
                }
                // lastTime stamps when the token was obtained, in epoch milliseconds, and is saved
                // together with expiresIn.
                WeixinManager.userInfo.lastTime = System.currentTimeMillis();
                // Saving before the profile request keeps the tokens even if that request fails.
                WeixinManager.userInfo.save();
                Logger2.verbose(WeixinManager.logTag, "get access token, expires_in:" + WeixinManager.userInfo.expiresIn + ", openid:" + WeixinManager.userInfo.openId + ", unionid:" + WeixinManager.userInfo.unionId);

                //获取个人资料
                url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + WeixinManager.userInfo.accessToken + "&openid=" + WeixinManager.userInfo.openId;
                // Only the part before "?" is logged, leaving the token and openid out.
                Logger2.verbose(WeixinManager.logTag, "weixin user info Url:" + url.substring(0, url.indexOf("?")));
                // Unlike the first download, a failure here throws straight into the catch below.
                jsonObject = new JSONObject(new String(request.download(ThirdPartyModule.getContext(), url)));
                Logger2.verbose(WeixinManager.logTag, "load person info complete, person:" + jsonObject);

                if (jsonObject == null) {
                    DialogHelper.showDialog(ActivityManager2.getCurrentActivity(), 2, R.string.login_auth_error_tip);
                    Analytics.trackEvent("取个人信息失败_获取数据为null_0");
                } else {
                    // The profile JSON is saved before its errcode is checked, so error responses
                    // are written to the file too.
                    JsonFileUtil.save(jsonObject, AccountFiles.getWeixinAccountPath());

                    //处理错误
                    if (!jsonObject.isNull("errcode")) {
                        // After logging and tracking, an errcode response falls through to the
                        // failure tail.
                        Logger2.error(WeixinManager.logTag, "get user info errcode:" + jsonObject.getInt("errcode"));
                        DialogHelper.showDialog(ActivityManager2.getCurrentActivity(), 2, R.string.login_auth_error_tip);
                        Analytics.trackEvent("取个人信息失败_" + jsonObject.getInt("errcode") + "_0");
                    } else {
                        if (!jsonObject.isNull("nickname")) {
                            WeixinManager.userInfo.accountName = jsonObject.getString("nickname");
                        }
                        if (!jsonObject.isNull("sex")) {
                            // Weixin sex 1 becomes accountSex 2 and sex 2 becomes 1, the same
                            // encoding the Weibo task uses. Any other number becomes 0, and a
                            // missing field keeps the old value.
                            switch (jsonObject.getInt("sex")) {
                                case 1:
                                    WeixinManager.userInfo.accountSex = 2;
                                    break;
                                case 2:
                                    WeixinManager.userInfo.accountSex = 1;
                                    break;
                                default:
                                    WeixinManager.userInfo.accountSex = 0;
                                    break;
                            }
                        }
                        if (!jsonObject.isNull("headimgurl")) {
                            WeixinManager.userInfo.accountPortrait = jsonObject.getString("headimgurl");
                        }

                        Logger2.verbose(WeixinManager.logTag, "openid:" + WeixinManager.userInfo.openId
                                + ", nick name:" + WeixinManager.userInfo.accountName + ", sex:" + WeixinManager.userInfo.accountSex + ", headImageUrl:" + WeixinManager.userInfo.accountPortrait);
                        // The second save stores the profile fields on top of the tokens saved
                        // earlier.
                        WeixinManager.userInfo.save();
                        HashMap<String, String> eventMap = new HashMap<String, String>();
                        eventMap.put("share_channel", "WeChat");
                        eventMap.put("nickname", WeixinManager.userInfo.accountName);
                        if (WeixinManager.userInfo.accountSex == 2 || WeixinManager.userInfo.accountSex == 1) {
                            // The event gender is the opposite code: accountSex 2 is reported as
                            // "1" and accountSex 1 as "2".
                            eventMap.put("gender", WeixinManager.userInfo.accountSex == 2 ? "1" : "2");
                        }
                        eventMap.put("WeChat", WeixinManager.userInfo.openId);
                        Analytics.trackEvent(eventMap);
                        BackgroundExecutor.postDelayed(new WeixinEventRunnable(this), 1000);

                        // cancelled is checked again so a late cancel drops the pending share. The
                        // binding dialog is dismissed before the share runnable is posted.
                        if (WeixinManager.pendingShare != null && !owner.cancelled) {
                            DialogHelper.dismissDialog(ActivityManager2.getCurrentActivity());
                            BackgroundExecutor.post(new WeixinShareRunnable(this));
                        }
                        // The entry activity is finished whether or not a share was handed off.
                        // The return skips the failure tail.
                        owner.finishWxEntryActivity();
                        return;
                    }
                }
            }
        } catch (Exception e) {
            // A parse failure or a failed profile download logs here and then still reaches the
            // failure tail.
            DialogHelper.showDialog(ActivityManager2.getCurrentActivity(), 2, R.string.login_auth_error_tip);
            Logger2.error(WeixinManager.logTag, "parse weixin json error!");
        }

        // Reached by both errcode branches and by exceptions, after they have shown their own
        // dialog.
        DialogHelper.showDialog(ActivityManager2.getCurrentActivity(), 2, R.string.login_auth_error_tip);
        Logger2.verbose(WeixinManager.logTag, "绑定微信账号失败");
        owner.finishWxEntryActivity();
    }
}
