/*
 * Handles a tap on one row of ShareMoreAdapter. Taps inside the 1-second throttle are dropped. The
 * rest are routed on item.iconRes, the platform code. For app targets the order is: check the
 * install (and for WeChat, API support), show a dialog on failure, check the network, then call
 * MediaPublisher.publish. Codes 4 and 12 publish at once, with no install or network check. A null
 * publisher makes any case do nothing, and a code outside 1 to 13 matches no case.
 */
package zenlabex.vilo.im.ui.publish.thirdparty;

import android.view.View;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.editmodule.config.StickerOption;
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

import re.vilo.framework.event.EventBus;
import re.vilo.framework.utils.NetworkUtils;

class ShareMoreClickListener implements View.OnClickListener {
    /**
     * Gives access to showDialog and to the publisher field read in every case.
     */
    final ShareMoreAdapter adapter;
    /**
     * Captured when the row is bound; its iconRes selects the case and is the value passed to
     * publish.
     */
    final ShareItem item;
    ShareMoreClickListener(ShareMoreAdapter adapter,ShareItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // When isClickAllowed1s returns false, the tap is dropped before any check or dialog.
        if (!CommonUtil.isClickAllowed1s()) {
            return;
        }
        // Each case reads its install state when tapped, so installing an app while this screen is
        // open takes effect on the next tap.
        switch (item.iconRes) {
            case 1: // Facebook
                boolean isInstall = FacebookShare.getInstance().isFacebookInstalled();
                if (!isInstall) {
                    // A missing app shows a dialog built from the current activity; if getActivity
                    // returns null, showDialog shows nothing.
                    adapter.showDialog(FragmentRouter.getActivity(), ZenlabexApp.getAppContext().getString(R.string.Not_Installed_Facebook));
                } else {
                    // The network is checked only after the install check passes. For example,
                    // Facebook installed but offline posts a StickerOption with the
                    // Network_unavailable text and returns without publishing.
                    if (!NetworkUtils.isConnected()) {
                        EventBus.post(new StickerOption(ZenlabexApp.getInstance().getString(R.string.Network_unavailable), true));
                        return;
                    }
                    // If no publisher has been set, the tap ends here with no feedback.
                    if (adapter.publisher != null) {
                        adapter.publisher.publish(item.iconRes);
                    }
                }
                break;
            case 2: // Instagram
                // Follows the same install, network, publish order as Facebook, using a static
                // install check.
                boolean isInstagramInstall = InstagramShare.isInstalled();
                if (!isInstagramInstall) {
                    adapter.showDialog(FragmentRouter.getActivity(), ZenlabexApp.getAppContext().getString(R.string.Not_Installed_Instagram));
                } else {
                    if (!NetworkUtils.isConnected()) {
                        EventBus.post(new StickerOption(ZenlabexApp.getInstance().getString(R.string.Network_unavailable), true));
                        return;
                    }
                    if (adapter.publisher != null) {
                        adapter.publisher.publish(item.iconRes);
                    }
                }
                break;
            case 3: // Messenger
                // The Messenger check goes through its singleton manager; a failure shows the
                // Not_Installed_Messager text.
                boolean isMessengerInstall = MessengerShareManager.getInstance().isMessengerInstalled();
                if (!isMessengerInstall) {
                    adapter.showDialog(FragmentRouter.getActivity(), ZenlabexApp.getAppContext().getString(R.string.Not_Installed_Messager));
                } else {
                    if (!NetworkUtils.isConnected()) {
                        EventBus.post(new StickerOption(ZenlabexApp.getInstance().getString(R.string.Network_unavailable), true));
                        return;
                    }
                    if (adapter.publisher != null) {
                        adapter.publisher.publish(item.iconRes);
                    }
                }
                break;
            case 4: // message
                // This path has no install or network check, so it publishes even when offline.
                if (adapter.publisher != null) {
                    adapter.publisher.publish(item.iconRes);
                }
                break;
            case 5: // QQ zone
                // QQ zone uses isQQSupportShare, the same check as code 9, so both rows pass or
                // fail together.
                boolean isQZoneInstall = QQLoginManager.getInstance().isQQSupportShare();
                if (!isQZoneInstall) {
                    adapter.showDialog(FragmentRouter.getActivity(), ZenlabexApp.getAppContext().getString(R.string.Not_Installed_QQ));
                } else {
                    if (!NetworkUtils.isConnected()) {
                        EventBus.post(new StickerOption(ZenlabexApp.getInstance().getString(R.string.Network_unavailable), true));
                        return;
                    }
                    if (adapter.publisher != null) {
                        adapter.publisher.publish(item.iconRes);
                    }
                }
                break;
            case 6: // Weibo
                // Uses isWeiboAppAvailable; the branches below follow the shared order.
                boolean isWeiboInstall = WeiboShareManager.getInstance().isWeiboAppAvailable();

                if (!isWeiboInstall) {
                    adapter.showDialog(FragmentRouter.getActivity(), ZenlabexApp.getAppContext().getString(R.string.Not_Installed_Weibo));
                } else {
                    if (!NetworkUtils.isConnected()) {
                        EventBus.post(new StickerOption(ZenlabexApp.getInstance().getString(R.string.Network_unavailable), true));
                        return;
                    }
                    if (adapter.publisher != null) {
                        adapter.publisher.publish(item.iconRes);
                    }
                }
                break;
            case 7: // WeChat
                // WeChat passes three checks in a fixed order: install, API support, then network.
                boolean isWxInstall = WeixinManager.getInstance().isWxInstalled();
                if (!isWxInstall) {
                    adapter.showDialog(FragmentRouter.getActivity(), ZenlabexApp.getAppContext().getString(R.string.Not_Installed_Wechat));
                } else {
                    // For example, WeChat installed but without API support shows the
                    // current_version dialog and returns before the network check or publish.
                    if (!WeixinManager.getInstance().isWxSupportApi()) {
                        adapter.showDialog(FragmentRouter.getActivity(), ZenlabexApp.getAppContext().getString(R.string.current_version));
                        return;
                    }
                    // Reached only when WeChat is both installed and supports the API.
                    if (!NetworkUtils.isConnected()) {
                        EventBus.post(new StickerOption(ZenlabexApp.getInstance().getString(R.string.Network_unavailable), true));
                        return;
                    }
                    if (adapter.publisher != null) {
                        adapter.publisher.publish(item.iconRes);
                    }
                }
                break;
            case 8: // WeChat moments
                // Uses the same three WeChat checks and messages as code 7.
                boolean isWxVisible = WeixinManager.getInstance().isWxInstalled();
                if (!isWxVisible) {
                    adapter.showDialog(FragmentRouter.getActivity(), ZenlabexApp.getAppContext().getString(R.string.Not_Installed_Wechat));
                } else {
                    if (!WeixinManager.getInstance().isWxSupportApi()) {
                        adapter.showDialog(FragmentRouter.getActivity(), ZenlabexApp.getAppContext().getString(R.string.current_version));
                        return;
                    }
                    if (!NetworkUtils.isConnected()) {
                        EventBus.post(new StickerOption(ZenlabexApp.getInstance().getString(R.string.Network_unavailable), true));
                        return;
                    }
                    if (adapter.publisher != null) {
                        adapter.publisher.publish(item.iconRes);
                    }
                }
                break;
            case 9: // QQ
                // Shares the QQ support check with code 5 and shows the same Not_Installed_QQ
                // text.
                boolean isQQInstall = QQLoginManager.getInstance().isQQSupportShare();
                if (!isQQInstall) {
                    adapter.showDialog(FragmentRouter.getActivity(), ZenlabexApp.getAppContext().getString(R.string.Not_Installed_QQ));
                } else {
                    if (!NetworkUtils.isConnected()) {
                        EventBus.post(new StickerOption(ZenlabexApp.getInstance().getString(R.string.Network_unavailable), true));
                        return;
                    }
                    if (adapter.publisher != null) {
                        adapter.publisher.publish(item.iconRes);
                    }
                }
                break;
            case 10: // Twitter
                // Twitter's install state is read from ShareDispatcher.
                boolean isTwitterInstall = ShareDispatcher.getInstance().isTwitterInstalled();
                if (!isTwitterInstall) {
                    adapter.showDialog(FragmentRouter.getActivity(), ZenlabexApp.getAppContext().getString(R.string.Not_Installed_Twitter));
                } else {
                    if (!NetworkUtils.isConnected()) {
                        EventBus.post(new StickerOption(ZenlabexApp.getInstance().getString(R.string.Network_unavailable), true));
                        return;
                    }
                    if (adapter.publisher != null) {
                        adapter.publisher.publish(item.iconRes);
                    }
                }
                break;
            case 11: // Line
                // Line follows the same install, network, publish order as the other app targets.
                boolean isLineInstall = LineShareManager.getInstance().isLineInstalled();
                if (!isLineInstall) {
                    adapter.showDialog(FragmentRouter.getActivity(), ZenlabexApp.getAppContext().getString(R.string.Not_Installed_Line));
                } else {
                    if (!NetworkUtils.isConnected()) {
                        EventBus.post(new StickerOption(ZenlabexApp.getInstance().getString(R.string.Network_unavailable), true));
                        return;
                    }
                    if (adapter.publisher != null) {
                        adapter.publisher.publish(item.iconRes);
                    }
                }
                break;
            case 12: // direct share
                // Like code 4, direct share publishes without install or network checks.
                if (adapter.publisher != null) {
                    adapter.publisher.publish(item.iconRes);
                }
                break;
            case 13: // Kakao
                // Kakao uses a static install check.
                boolean isKakaoInstall = KakaoShare.isInstalled();
                if (!isKakaoInstall) {
                    adapter.showDialog(FragmentRouter.getActivity(), ZenlabexApp.getAppContext().getString(R.string.Not_Installed_Kakao));
                } else {
                    // Posts the same Network_unavailable event as the other cases and returns, so
                    // publish is skipped.
                    if (!NetworkUtils.isConnected()) {
                        EventBus.post(new StickerOption(ZenlabexApp.getInstance().getString(R.string.Network_unavailable), true));
                        return;
                    }
                    if (adapter.publisher != null) {
                        adapter.publisher.publish(item.iconRes);
                    }
                }
                break;
        }
    }


}
