/*
 * Fetches the Weibo profile for the stored access token and uid, then copies screen name, gender
 * and portrait into WeiboShareManager.accountSettings. The raw JSON is saved to the account file.
 * The download blocks, so the task is meant to run off the UI thread. A missing, invalid or
 * nameless response shows the auth-error dialog, calls finishAndNotify on the owner and posts a
 * sticky PagedRequest(2). On success it tracks an analytics event and schedules WeiboEventRunnable
 * after one second. It then either posts WeiboCloseRunnable to resume a pending share or finishes
 * the owner.
 */
package zenlabex.vilo.im.logic.thirdparty.weibo;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.thirdpartymodule.accountcache.AccountFiles;
import caldaren.vilo.im.thirdpartymodule.config.Analytics;
import caldaren.vilo.im.thirdpartymodule.config.DialogHelper;
import caldaren.vilo.im.thirdpartymodule.config.ThirdPartyModule;
import caldaren.vilo.im.thirdpartymodule.paging.PagedRequest;
import caldaren.vilo.im.util.CommonUtil;

import java.util.HashMap;

import org.json.JSONObject;

import re.vilo.framework.event.EventBus;
import re.vilo.framework.log.Logger2;
import re.vilo.framework.network.HttpRequest;
import re.vilo.framework.ui.ActivityManager2;
import re.vilo.framework.utils.JsonFileUtil;
import re.vilo.framework.utils.thread.BackgroundExecutor;

class WeiboUserInfoTask implements Runnable {

    final WeiboAuthCallback owner;

    WeiboUserInfoTask(WeiboAuthCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Token and uid are read from owner.owner.accessToken when the task runs, so both must be
        // set before it is started.
        String url = "https://api.weibo.com/2/users/show.json?" + "access_token=" + owner.owner.accessToken.getToken() + "&uid=" + owner.owner.accessToken.getUid();
        HttpRequest request = new HttpRequest();
        JSONObject jsonObject = null;
        try {
            // A download or parse failure is only printed and leaves jsonObject null, which the
            // validity check below treats as an invalid response.
            jsonObject = new JSONObject(new String(request.download(ThirdPartyModule.getContext(), url)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // authorizing is checked after the download. When it is set, the task finishes the owner
        // and returns without using the response, valid or not.
        if (owner.owner.authorizing) {
            owner.owner.finishAndNotify();
            return;
        }
        if (!CommonUtil.isValid(jsonObject)) {
            DialogHelper.showDialog(ActivityManager2.getCurrentActivity(), 2, R.string.login_auth_error_tip);
            owner.owner.finishAndNotify();
            Analytics.trackEvent("取个人信息失败_返回字段无效_4");
            EventBus.postSticky(new PagedRequest(2));
            return;
        }
        // The raw JSON is written before the screen_name check, so a response without a name is
        // still saved to the account file.
        JsonFileUtil.save(jsonObject, AccountFiles.getWeiboAccountPath());
        Logger2.verbose(WeiboShareManager.TAG, "load person info complete, person:" + jsonObject);

        // This path shows the dialog, finishes the owner and posts PagedRequest(2) as sticky.
        if (jsonObject.isNull("screen_name")) {
            DialogHelper.showDialog(ActivityManager2.getCurrentActivity(), 2, R.string.login_auth_error_tip);
            owner.owner.finishAndNotify();
            Analytics.trackEvent("取个人信息失败_返回字段无效_4");
            EventBus.postSticky(new PagedRequest(2));
            return;
        }
        try {
            WeiboShareManager.accountSettings.accountName = jsonObject.getString("screen_name");
            if (!jsonObject.isNull("gender")) {
                // "m" sets sex to 2 and "f" sets it to 1, ignoring case. A missing gender sets 0.
                // Any other string leaves the earlier sex value as it was.
                if (jsonObject.getString("gender").equalsIgnoreCase("m")) {
                    WeiboShareManager.accountSettings.sex = 2;
                } else if (jsonObject.getString("gender").equalsIgnoreCase("f")) {
                    WeiboShareManager.accountSettings.sex = 1;
                }
            } else {
                WeiboShareManager.accountSettings.sex = 0;
            }
            // The portrait is only overwritten when present, so an older value survives a response
            // that lacks it.
            if (!jsonObject.isNull("profile_image_url")) {
                WeiboShareManager.accountSettings.portrait = jsonObject.getString("profile_image_url");
            }

            // 保存账号并发布事件
            WeiboShareManager.accountSettings.saveCurrentAccount();
            HashMap<String, String> eventMap = new HashMap<String, String>();
            eventMap.put("share_channel", "Weibo");
            eventMap.put("nickname", WeiboShareManager.accountSettings.accountName);
            // The event uses the opposite code: sex 2 (from "m") is reported as "1" and sex 1
            // (from "f") as "2". Sex 0 adds no gender key.
            if (WeiboShareManager.accountSettings.sex == 2 || WeiboShareManager.accountSettings.sex == 1) {
                eventMap.put("gender", WeiboShareManager.accountSettings.sex == 2 ? "1" : "2");
            }
            // The uid reported here comes from accountSettings, not from the response just parsed.
            eventMap.put("Weibo", WeiboShareManager.accountSettings.uid);
            Analytics.trackEvent(eventMap);
            BackgroundExecutor.postDelayed(new WeiboEventRunnable(this), 1000);

            Logger2.verbose(WeiboShareManager.TAG, "user name:" + WeiboShareManager.accountSettings.accountName);

            // authorizing is checked again here. When a share resumes, the owner is not finished
            // in this method.
            if (WeiboShareManager.pendingShare != null && !owner.owner.authorizing) {
                BackgroundExecutor.post(new WeiboCloseRunnable(this));
            } else {
                owner.owner.finishAndNotify();
            }
        } catch (Exception e) {
            DialogHelper.showDialog(ActivityManager2.getCurrentActivity(), 2, R.string.login_auth_error_tip);
            Analytics.trackEvent("取个人信息失败_Exception:" + e.getMessage() + "_4");
            e.printStackTrace();
        }
    }

}
