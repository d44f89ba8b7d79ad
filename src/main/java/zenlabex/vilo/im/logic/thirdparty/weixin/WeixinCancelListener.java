/*
 * Keeps the WeixinManager it was built for and is passed to DialogHelper.showDialog as the
 * DialogParams of the binding dialog.
 */
package zenlabex.vilo.im.logic.thirdparty.weixin;

import caldaren.vilo.im.thirdpartymodule.config.DialogParams;

class WeixinCancelListener implements DialogParams {
    final WeixinManager owner;

    WeixinCancelListener(WeixinManager owner) {
        this.owner = owner;
    }
}
