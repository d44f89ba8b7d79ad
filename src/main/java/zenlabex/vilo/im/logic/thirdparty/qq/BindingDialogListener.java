/*
 * Carries dialog parameters for the account-binding dialog, keeping a reference to the auth
 * listener that opens it.
 */
package zenlabex.vilo.im.logic.thirdparty.qq;

import caldaren.vilo.im.thirdpartymodule.config.DialogParams;

class BindingDialogListener implements DialogParams {

	final QQAuthListener authListener;

	BindingDialogListener(QQAuthListener authListener) {
		this.authListener = authListener;
	}
}
