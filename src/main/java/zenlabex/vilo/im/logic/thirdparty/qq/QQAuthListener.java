/*
 * Handles the QQ SDK's login result. Cancel, error, an empty response, an unusable token and any
 * exception all end in finishLogin, most of them also recording an analytics event. On success it
 * stores the token, expiry and openid in the shared account info and hands them to the Tencent
 * instance. It then shows the binding dialog and requests the user profile, whose answer reaches
 * QQLoginManager.handleUserInfo through UserInfoListener.
 */
package zenlabex.vilo.im.logic.thirdparty.qq;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.thirdpartymodule.config.Analytics;
import caldaren.vilo.im.thirdpartymodule.config.DialogHelper;
import caldaren.vilo.im.util.CommonUtil;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.ui.ActivityManager2;

class QQAuthListener implements IUiListener {
	final QQLoginManager manager;

	QQAuthListener(QQLoginManager manager) {
		this.manager = manager;
	}

	@Override
	public void onError(UiError uiError) {
		Logger2.verbose(QQLoginManager.TAG, "onError:" + uiError.errorDetail);
		DialogHelper.showDialog(ActivityManager2.getTopActivity(), 2,
			R.string.login_auth_error_tip);
		Analytics.trackEvent("授权失败_" + uiError.errorDetail + "_10");
		manager.finishLogin();
	}

	@Override
	public void onComplete(Object data) {
		if (data == null) {
			Logger2.verbose(QQLoginManager.TAG, "返回为空登录失败");
			DialogHelper.showDialog(ActivityManager2.getTopActivity(), 2,
				R.string.login_auth_error_tip);
			Analytics.trackEvent("授权失败_返回为空_10");
			manager.finishLogin();
			return;
		}
		// The response is cast to JSONObject; an object with no keys is handled the same way as
		// null.
		JSONObject response = (JSONObject) data;
		if (response.length() == 0) {
			Logger2.verbose(QQLoginManager.TAG, "授权失败");
			Analytics.trackEvent("授权失败_返回为空_10");
			DialogHelper.showDialog(ActivityManager2.getTopActivity(), 2,
				R.string.login_auth_error_tip);
			manager.finishLogin();
			return;
		}
		try {
			String accessToken = null;
			// isNull is true for both a missing key and a JSON null, so the local value stays null
			// in either case.
			if (!response.isNull("access_token")) {
				accessToken = response.getString("access_token");
			}
			String expires_in = null;
			if (!response.isNull("expires_in")) {
				expires_in = response.getString("expires_in");
			}
			String openId = null;
			if (!response.isNull("openid")) {
				openId = response.getString("openid");
			}
			QQLoginManager.accountInfo.accessToken = accessToken;
			// A missing expires_in leaves the string null, so parseLong throws
			// NumberFormatException; the catch below then records it in analytics and finishes
			// login.
			QQLoginManager.accountInfo.expiresIn = Long.parseLong(expires_in);
			QQLoginManager.accountInfo.openId = openId;
			QQLoginManager.accountInfo.lastLoginTime = System.currentTimeMillis();
			// The account is saved under the index it was loaded with, and this happens before the
			// validity check below.
			QQLoginManager.accountInfo.save();
			// Set before validation, so the next login call logs out first even when this response
			// turns out to be unusable.
			manager.authorized = true;//已成功授权
			Logger2.verbose(QQLoginManager.TAG,
				"authorize, expires:" + expires_in + ", openid:"
					+ openId);
			if (!CommonUtil.isValid(accessToken)
				|| !CommonUtil.isValid(expires_in)
				|| !CommonUtil.isValid(openId)) {
				manager.finishLogin();
				return;
			}
			manager.tencent.setAccessToken(accessToken, expires_in);
			manager.tencent.setOpenId(openId);
			Logger2.verbose(QQLoginManager.TAG, "正在获取QQ用户数据");
			// Cleared so that UserInfoListener passes the profile on to handleUserInfo instead of
			// only finishing.
			manager.loginAborted = false;
			DialogHelper.showDialog(ActivityManager2.getTopActivity(),
				3, R.string.qq_binding_account_tip,
				new BindingDialogListener(this));

			//获取用户信息
			UserInfoListener userInfoListener = new UserInfoListener(this);
			// Built with the token set just above. The request is asynchronous, and its result
			// arrives in UserInfoListener.
			manager.userInfo = new UserInfo(ActivityManager2.getTopActivity(),
				manager.tencent.getQQToken());
			manager.userInfo.getUserInfo(userInfoListener);
		} catch (Exception e) {
			Analytics.trackEvent("取个人信息失败_Exception:" + e.getMessage() + "_10");
			e.printStackTrace();
			manager.finishLogin();
		}
	}

	@Override
	public void onCancel() {
		Logger2.verbose(QQLoginManager.TAG, "用户取消");
		Analytics.trackEvent("授权取消_10");
		manager.finishLogin();
	}
}
