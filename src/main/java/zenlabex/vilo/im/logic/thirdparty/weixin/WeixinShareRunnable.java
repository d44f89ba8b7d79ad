package zenlabex.vilo.im.logic.thirdparty.weixin;

/**
 * Resends the share that was parked while the WeChat login ran, once the profile is loaded.
 */
class WeixinShareRunnable implements Runnable {

    final WeixinAccessTokenTask owner;

    WeixinShareRunnable(WeixinAccessTokenTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        WeixinUserInfo share = WeixinManager.pendingShare;
        if (share != null) {
            owner.owner.shareContent(share);
        }
    }
}
