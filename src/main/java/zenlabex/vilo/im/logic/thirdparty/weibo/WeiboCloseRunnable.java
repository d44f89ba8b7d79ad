/*
 * Runs after a successful Weibo profile load when a share is waiting. It dismisses the current
 * activity's dialog, then passes WeiboShareManager.pendingShare to shareContent on the object
 * three owner links up.
 */
package zenlabex.vilo.im.logic.thirdparty.weibo;

import caldaren.vilo.im.thirdpartymodule.config.DialogHelper;
import re.vilo.framework.ui.ActivityManager2;

class WeiboCloseRunnable implements Runnable {
    final WeiboUserInfoTask owner;

    WeiboCloseRunnable(WeiboUserInfoTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        DialogHelper.dismissDialog(ActivityManager2.getCurrentActivity());
        // 自动去分享
        owner.owner.owner.shareContent(WeiboShareManager.pendingShare);
    }
}
