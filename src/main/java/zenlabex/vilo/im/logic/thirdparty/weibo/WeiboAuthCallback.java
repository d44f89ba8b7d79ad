/*
 * Handles the outcome of a Weibo OAuth login for WeiboShareManager, which it reaches through
 * owner. A valid token is persisted twice, into the SDK preferences file and into the shared
 * AccountSettings; a binding tip is then shown and user info is fetched on a background thread. An
 * invalid token, a cancellation or an SDK exception each records an analytics event and calls
 * finishAndNotify to end the flow.
 */
package zenlabex.vilo.im.logic.thirdparty.weibo;

import android.content.SharedPreferences;
import android.os.Bundle;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.thirdpartymodule.config.Analytics;
import caldaren.vilo.im.thirdpartymodule.config.DialogHelper;
import caldaren.vilo.im.thirdpartymodule.config.ThirdPartyModule;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.ui.ActivityManager2;

class WeiboAuthCallback implements WeiboAuthListener {
    final WeiboShareManager owner;

    WeiboAuthCallback(WeiboShareManager mgr) {
        owner = mgr;
    }

    @Override
    public void onComplete(Bundle values) {
        // 从 Bundle 中解析 Token
        owner.accessToken = Oauth2AccessToken.parseAccessToken(values);
        // The token is stored on the manager before this check, so even an invalid one replaces
        // the previous token there.
        if (owner.accessToken.isSessionValid()) {
            // 保存 Token 到 SharedPreferences
            SharedPreferences.Editor editor = ThirdPartyModule.getContext()
                    .getSharedPreferences("com_weibo_sdk_android", 32768).edit();
            editor.putString("uid", owner.accessToken.getUid());
            editor.putString("access_token", owner.accessToken.getToken());
            editor.putLong("expires_in", owner.accessToken.getExpiresTime());
            // commit writes synchronously, so these values are stored before the user-info thread
            // starts.
            editor.commit();
            Logger2.verbose(WeiboShareManager.TAG,  "uid:" + owner.accessToken.getUid()
                    + ", Expire:" + owner.accessToken.getExpiresTime());
            WeiboShareManager.accountSettings.uid = owner.accessToken.getUid();
            WeiboShareManager.accountSettings.token = owner.accessToken.getToken();
            // Wall-clock milliseconds; shareContent divides this by 1000 when testing expiry.
            WeiboShareManager.accountSettings.lastLoginTime = System.currentTimeMillis();
            WeiboShareManager.accountSettings.expiresAt = owner.accessToken.getExpiresTime();
            // Writes to the index set by the last loadAccount, which is -1 for the account the
            // manager loads.
            WeiboShareManager.accountSettings.saveCurrentAccount();

            owner.authorizing = false;
            DialogHelper.showDialog(ActivityManager2.getCurrentActivity(),  3, R.string.weibo_binding_account_tip, new BindingTipCallback(this));
            try{
                // The task receives this callback; only a failure to create or start the thread is
                // caught here, not errors raised inside the task.
                new Thread(new WeiboUserInfoTask(this)).start();
            }catch(Exception e){
                DialogHelper.showDialog(ActivityManager2.getCurrentActivity(), 2, R.string.login_auth_error_tip);
                Analytics.trackEvent("取个人信息失败_unknown_4");
                e.printStackTrace();
            }
        } else {
            // Without a valid session, the bundle's code entry is logged and tracked as the
            // failure reason.
            String code = values.getString("code");
            Logger2.verbose(WeiboShareManager.TAG,  "授权失败，获取code：" + code);
            Analytics.trackEvent( "授权失败_"+code+"_4");
            DialogHelper.showDialog(ActivityManager2.getCurrentActivity(), 2, R.string.login_auth_error_tip);
            DialogHelper.dismissDialog(ActivityManager2.getCurrentActivity());
            owner.finishAndNotify();
        }
    }

    @Override
    public void onCancel() {
        Analytics.trackEvent("授权取消_4");
        owner.finishAndNotify();
    }

    @Override
    public void onWeiboException(WeiboException e) {
        String msg = e.getMessage();
        // The event name is built from the exception message, so each distinct message is tracked
        // separately.
        Analytics.trackEvent("授权取消_"+msg+"_4");
        Logger2.verbose(WeiboShareManager.TAG,  "授权失败 : " + e.getMessage());
        DialogHelper.showDialog(ActivityManager2.getCurrentActivity(), 2, R.string.login_auth_error_tip);
        owner.finishAndNotify();
    }
}
