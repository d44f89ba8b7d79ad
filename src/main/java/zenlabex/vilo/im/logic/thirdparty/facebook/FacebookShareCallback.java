/*
 * Handles the result of a share dialog shown by FacebookShare.shareContent. Success, cancel and
 * error all close the host activity through finishActivity. An error first shows its message as a
 * toast while an activity is still held.
 */
package zenlabex.vilo.im.logic.thirdparty.facebook;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.ToastUtil;

class FacebookShareCallback implements FacebookCallback<Sharer.Result> {
    final FacebookShare facebookShare;

    FacebookShareCallback(FacebookShare facebookShare) {
        this.facebookShare = facebookShare;
    }

    @Override
    public void onSuccess(Sharer.Result sharerResult) {
        Logger2.verbose(FacebookShare.TAG, "share success");

        facebookShare.finishActivity();
    }

    @Override
    public void onCancel() {
        Logger2.verbose(FacebookShare.TAG, "share cancel");

        facebookShare.finishActivity();
    }

    @Override
    public void onError(FacebookException error) {
        Logger2.verbose(FacebookShare.TAG, "share error message:" + error.getMessage());

        if (facebookShare.activity != null) {
            ToastUtil.showLongToast(facebookShare.activity, error.getMessage());
        }

        facebookShare.finishActivity();
    }

}
