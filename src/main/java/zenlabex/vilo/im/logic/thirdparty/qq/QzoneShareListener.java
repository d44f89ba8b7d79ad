/*
 * Handles the result of a Qzone share, for both shareToQzone and publishToQzone. Success records a
 * "Qzone" screen event and shows the success dialog, an error shows the failure dialog and logs
 * its detail and message, and cancel only logs. Each case then calls finishLogin to close the QQ
 * activity.
 */
package zenlabex.vilo.im.logic.thirdparty.qq;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.thirdpartymodule.config.Analytics;
import caldaren.vilo.im.thirdpartymodule.config.DialogHelper;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.ui.ActivityManager2;

class QzoneShareListener implements IUiListener {

	final QQLoginManager manager;

	QzoneShareListener(QQLoginManager manager) {
		this.manager = manager;
	}

	@Override
	public void onCancel() {
		Logger2.verbose(QQLoginManager.TAG, "onCancel");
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

	@Override
	public void onComplete(Object result) {
		Logger2.verbose(QQLoginManager.TAG, "onComplete");
		Analytics.trackScreen("Qzone");
		DialogHelper.showDialog(ActivityManager2.getTopActivity(), 1,
			R.string.video_Sharing_successful);
		manager.finishLogin();
	}
}
