/*
 * Handles a tap on one row of ShareItemAdapter. Taps within the 1-second throttle are dropped. The
 * rest are routed on item.iconRes, which serves as the platform code. Most codes first check that
 * the target app is installed: if it is missing, a toast is shown; if present, adapter.share runs
 * its network check and calls the helper. Codes 4 and 12 skip both checks and call shareHelper
 * directly. Codes 7 and 8 also need WeChat API support. Any code outside 1 to 13 does nothing.
 */
package zenlabex.vilo.im.ui.publish.thirdparty;

import android.view.View;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.util.CommonUtil;

import zenlabex.vilo.im.android.FragmentRouter;
import zenlabex.vilo.im.android.ZenlabexApp;
import zenlabex.vilo.im.logic.thirdparty.facebook.FacebookShare;
import zenlabex.vilo.im.logic.thirdparty.instagram.InstagramShare;
import zenlabex.vilo.im.logic.thirdparty.kakao.KakaoShare;
import zenlabex.vilo.im.logic.thirdparty.line.LineShareManager;
import zenlabex.vilo.im.logic.thirdparty.messenger.MessengerShareManager;
import zenlabex.vilo.im.logic.thirdparty.qq.QQLoginManager;
import zenlabex.vilo.im.logic.thirdparty.twitter.ShareDispatcher;
import zenlabex.vilo.im.logic.thirdparty.weibo.WeiboShareManager;
import zenlabex.vilo.im.logic.thirdparty.weixin.WeixinManager;
import zenlabex.vilo.im.ui.publish.model.ShareItem;

class ShareItemClickListener implements View.OnClickListener {
    /**
     * Gives access to showToast, share, and the shareHelper and context fields used by codes 4 and
     * 12.
     */
    final ShareItemAdapter adapter;
    /**
     * The row's item, captured at bind time; its iconRes picks the switch case.
     */
    final ShareItem item;
    ShareItemClickListener(ShareItemAdapter adapter, ShareItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // When isClickAllowed1s returns false, the tap is ignored. For example, a second tap on
        // any row within the same second produces no toast and no share.
        if (!CommonUtil.isClickAllowed1s()) {
            return;
        }
        // The same iconRes value that selects the case is the one passed to share, so each code
        // must match what ShareHelper2.shareContent expects.
        switch (item.iconRes) {
            case 1: // Facebook
                boolean isInstall = FacebookShare.getInstance().isFacebookInstalled();
                if (!isInstall) {
                    // The toast uses the current activity from FragmentRouter as its context,
                    // while the message text is read from the application context.
                    adapter.showToast(FragmentRouter.getActivity(), ZenlabexApp.getAppContext().getString(R.string.Not_Installed_Facebook));
                } else {
                    // Going through adapter.share means an offline device posts the network event
                    // instead of sharing.
                    adapter.share(item.iconRes);
                }
                break;
            case 2: // Instagram
                // Instagram is checked through a static method, not a singleton instance like most
                // other cases.
                boolean isInstagramInstall = InstagramShare.isInstalled();
                if (!isInstagramInstall) {
                    adapter.showToast(FragmentRouter.getActivity(), ZenlabexApp.getAppContext().getString(R.string.Not_Installed_Instagram));
                } else {
                    adapter.share(item.iconRes);
                }
                break;
            case 3: // Messenger
                boolean isMessengerInstall = MessengerShareManager.getInstance().isMessengerInstalled();
                if (!isMessengerInstall) {
                    adapter.showToast(FragmentRouter.getActivity(), ZenlabexApp.getAppContext().getString(R.string.Not_Installed_Messager));
                } else {
                    adapter.share(item.iconRes);
                }
                break;
            case 4: // message
                // Unlike adapter.share, this path has no network check, so it runs even when
                // offline. A null helper makes the tap do nothing.
                if (null != adapter.shareHelper) {
                    adapter.shareHelper.shareContent(adapter.context,item.iconRes);
                }
                break;
            case 5: // QQ zone
                // Uses the same isQQSupportShare check as code 9, so the QQ zone and QQ rows pass
                // or fail together.
                boolean isQZoneInstall = QQLoginManager.getInstance().isQQSupportShare();
                if (!isQZoneInstall) {
                    adapter.showToast(FragmentRouter.getActivity(), ZenlabexApp.getAppContext().getString(R.string.Not_Installed_QQ));
                } else {
                    adapter.share(item.iconRes);
                }
                break;
            case 6: // Weibo
                boolean isWeiboInstall = WeiboShareManager.getInstance().isWeiboAppAvailable();

                if (!isWeiboInstall) {
                    adapter.showToast(FragmentRouter.getActivity(), ZenlabexApp.getAppContext().getString(R.string.Not_Installed_Weibo));
                } else {
                    adapter.share(item.iconRes);
                }
                break;
            case 7: // WeChat
                boolean isWxInstall = WeixinManager.getInstance().isWxInstalled();
                if (!isWxInstall) {
                    adapter.showToast(FragmentRouter.getActivity(), ZenlabexApp.getAppContext().getString(R.string.Not_Installed_Wechat));
                } else {
                    // WeChat needs two checks. For example, if WeChat is installed but
                    // isWxSupportApi is false, the current_version toast is shown and the method
                    // returns before share is called.
                    if (!WeixinManager.getInstance().isWxSupportApi()) {
                        adapter.showToast(FragmentRouter.getActivity(), ZenlabexApp.getAppContext().getString(R.string.current_version));
                        return;
                    }
                    adapter.share(item.iconRes);
                }
                break;
            case 8: // WeChat moments
                // Applies the same two WeChat checks as code 7 and shows the same messages.
                boolean isWxVisible = WeixinManager.getInstance().isWxInstalled();
                if (!isWxVisible) {
                    adapter.showToast(FragmentRouter.getActivity(), ZenlabexApp.getAppContext().getString(R.string.Not_Installed_Wechat));
                } else {
                    if (!WeixinManager.getInstance().isWxSupportApi()) {
                        adapter.showToast(FragmentRouter.getActivity(), ZenlabexApp.getAppContext().getString(R.string.current_version));
                        return;
                    }
                    adapter.share(item.iconRes);
                }
                break;
            case 9: // QQ
                boolean isQQInstall = QQLoginManager.getInstance().isQQSupportShare();
                if (!isQQInstall) {
                    adapter.showToast(FragmentRouter.getActivity(), ZenlabexApp.getAppContext().getString(R.string.Not_Installed_QQ));
                } else {
                    adapter.share(item.iconRes);
                }
                break;
            case 10: // Twitter
                // Twitter installation is checked through ShareDispatcher.
                boolean isTwitterInstall = ShareDispatcher.getInstance().isTwitterInstalled();
                if (!isTwitterInstall) {
                    adapter.showToast(FragmentRouter.getActivity(), ZenlabexApp.getAppContext().getString(R.string.Not_Installed_Twitter));
                } else {
                    adapter.share(item.iconRes);
                }
                break;
            case 11: // Line
                boolean isLineInstall = LineShareManager.getInstance().isLineInstalled();
                if (!isLineInstall) {
                    adapter.showToast(FragmentRouter.getActivity(), ZenlabexApp.getAppContext().getString(R.string.Not_Installed_Line));
                } else {
                    adapter.share(item.iconRes);
                }
                break;
            case 12: // direct share
                // Like code 4, this calls shareContent directly, with no install or network check.
                if (null != adapter.shareHelper) {
                    adapter.shareHelper.shareContent(adapter.context,item.iconRes);
                }
                break;
            case 13: // Kakao
                // Kakao is also checked through a static isInstalled, then goes through
                // adapter.share like the other app targets.
                boolean isKakaoInstall = KakaoShare.isInstalled();
                if (!isKakaoInstall) {
                    adapter.showToast(FragmentRouter.getActivity(), ZenlabexApp.getAppContext().getString(R.string.Not_Installed_Kakao));
                } else {
                    adapter.share(item.iconRes);
                }
                break;
        }
    }


}
