/*
 * Turns dialog requests from the third-party module into short toasts.
 */
package zenlabex.vilo.im.android;

import android.content.Context;

import caldaren.vilo.im.thirdpartymodule.config.DialogCallback;
import caldaren.vilo.im.thirdpartymodule.config.DialogParams;

import re.vilo.framework.ui.BaseApplication;
import re.vilo.framework.utils.ToastUtil;

class ToastErrorHandler implements DialogCallback {
    final ZenlabexApp app;

	ToastErrorHandler(ZenlabexApp app) {
		this.app = app;
	}

	@Override
	public void showDialog(Context context, int type, String message, int code, DialogParams params) {
		// Type, code, params and the given context are all ignored; the toast uses the application
		// context.
		ToastUtil.showShortToast(BaseApplication.getAppContext(), message);

	}

	@Override
	public void dismissDialog(Context context) {
	}
}
