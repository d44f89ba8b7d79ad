/*
 * Handles the outcome of a Facebook login started by FacebookShare.logIn. A successful login
 * resumes the request saved in pendingShare, and that call runs the token check again. With
 * nothing pending, and on cancel or error, the host activity is closed. An error also shows its
 * message as a toast while an activity is still held.
 */
package zenlabex.vilo.im.logic.thirdparty.facebook;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.ToastUtil;

class FacebookLoginCallback implements FacebookCallback<LoginResult> {
    final FacebookShare facebookShare;

    FacebookLoginCallback(FacebookShare facebookShare) {
        this.facebookShare = facebookShare;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        Logger2.verbose(FacebookShare.TAG, "login success");

        if (FacebookShare.pendingShare != null) {
            facebookShare.shareData(FacebookShare.pendingShare);
        } else {
            facebookShare.finishActivity();
        }
    }

    @Override
    public void onCancel() {
        Logger2.verbose(FacebookShare.TAG, "login cancel");
        facebookShare.finishActivity();
    }

    @Override
    public void onError(FacebookException exception) {
        Logger2.verbose(FacebookShare.TAG, "login error");

        if (facebookShare.activity != null) {
            ToastUtil.showLongToast(facebookShare.activity, exception.getMessage());
        }

        facebookShare.finishActivity();
    }
}
