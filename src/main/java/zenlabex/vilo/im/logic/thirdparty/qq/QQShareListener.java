/*
 * Handles the result of a share sent to QQ. Success records a "QQ" screen event and shows the
 * success dialog, an error shows the failure dialog and logs the error detail and message, and
 * cancel only logs. Each case then calls finishLogin, which closes the QQ activity.
 */
package zenlabex.vilo.im.logic.thirdparty.qq;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.thirdpartymodule.config.Analytics;
import caldaren.vilo.im.thirdpartymodule.config.DialogHelper;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.ui.ActivityManager2;

class QQShareListener implements IUiListener {

	final QQLoginManager manager;

	QQShareListener(QQLoginManager manager) {
		this.manager = manager;
	}

	@Override
	public void onCancel() {
		Logger2.verbose(QQLoginManager.TAG, "onCancel");
		manager.finishLogin();
	}

	@Override
	public void onComplete(Object result) {
		Logger2.verbose(QQLoginManager.TAG, "onComplete");
		Analytics.trackScreen("QQ");
		DialogHelper.showDialog(ActivityManager2.getTopActivity(), 1,
			R.string.video_Sharing_successful);
		manager.finishLogin();
	}

	@Override
	public void onError(UiError error) {
		DialogHelper.showDialog(ActivityManager2.getTopActivity(), 2,
			R.string.video_sharing_failed);
		Logger2.verbose(QQLoginManager.TAG,
			"onError:" + error.errorDetail + ", msg:" + error.errorMessage);
		manager.finishLogin();
	}
}
