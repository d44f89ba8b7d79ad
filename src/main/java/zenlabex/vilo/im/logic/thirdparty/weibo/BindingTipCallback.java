/*
 * Carries the WeiboAuthCallback that opened the binding-tip dialog as that dialog's parameters.
 */
package zenlabex.vilo.im.logic.thirdparty.weibo;

import caldaren.vilo.im.thirdpartymodule.config.DialogParams;

class BindingTipCallback implements DialogParams {

    final WeiboAuthCallback owner;

    BindingTipCallback(WeiboAuthCallback callback) {
        owner = callback;
    }

}
