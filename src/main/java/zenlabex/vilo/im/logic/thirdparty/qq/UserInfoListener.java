/*
 * Handles the answer to the profile request that QQAuthListener starts. When the manager's
 * loginAborted flag is set, any result only finishes login. Otherwise a profile is passed to
 * handleUserInfo, while an error passes null, so the placeholder account is saved and the error
 * dialog is shown. Cancel records an event, shows the auth error dialog and finishes.
 */
package zenlabex.vilo.im.logic.thirdparty.qq;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.thirdpartymodule.config.Analytics;
import caldaren.vilo.im.thirdpartymodule.config.DialogHelper;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import re.vilo.framework.ui.ActivityManager2;

class UserInfoListener implements IUiListener {
	final QQAuthListener authListener;

	UserInfoListener(QQAuthListener authListener) {
		this.authListener = authListener;
	}

	@Override
	public void onError(UiError error) {
		if (authListener.manager.loginAborted) {
			authListener.manager.finishLogin();
		} else {
			authListener.manager.handleUserInfo(null);
		}
	}

	@Override
	public void onComplete(Object result) {
		if (authListener.manager.loginAborted) {
			authListener.manager.finishLogin();
		} else {
			JSONObject response = (JSONObject) result;
			authListener.manager.handleUserInfo(response);
		}
	}

	@Override
	public void onCancel() {
		Analytics.trackEvent("授权取消_4");
		DialogHelper.showDialog(ActivityManager2.getTopActivity(), 2,
			R.string.login_auth_error_tip);
		authListener.manager.finishLogin();
	}
}
