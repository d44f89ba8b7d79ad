/*
 * Drives QQ login and sharing through the Tencent SDK as a process-wide singleton. login logs out
 * any earlier session and opens QQ authorization. QQAuthListener and UserInfoListener then fill
 * the static QQAccountInfo and call handleUserInfo, which either runs a share queued in
 * pendingShare or finishes. share first checks that QQ can share; with no valid session or
 * nickname it queues the content and logs in. Otherwise it builds SDK parameters for QQ or Qzone.
 * Cancel, error and share results end in finishLogin, which closes the registered QQActivity and
 * posts a PagedResponse event.
 */
package zenlabex.vilo.im.logic.thirdparty.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.thirdpartymodule.accountcache.AccountFiles;
import caldaren.vilo.im.thirdpartymodule.config.Analytics;
import caldaren.vilo.im.thirdpartymodule.config.DialogHelper;
import caldaren.vilo.im.thirdpartymodule.config.ShareChannelHelper;
import caldaren.vilo.im.thirdpartymodule.config.ThirdPartyModule;
import caldaren.vilo.im.thirdpartymodule.paging.PagedRequest;
import caldaren.vilo.im.thirdpartymodule.paging.PagedResponse;
import caldaren.vilo.im.util.CommonUtil;

import com.tencent.connect.UserInfo;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.open.utils.Util;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import re.vilo.framework.event.EventBus;
import re.vilo.framework.log.Logger2;
import re.vilo.framework.ui.ActivityManager2;
import re.vilo.framework.utils.JsonFileUtil;
import re.vilo.framework.utils.ToastUtil;

public class QQLoginManager {
	static final String TAG = QQLoginManager.class.getSimpleName();

	private static QQLoginManager instance = null;
	/**
	 * QQAuthListener sets this after a token response, and logoutIfAuthorized checks it before
	 * each login.
	 */
	boolean authorized = false;
	/**
	 * Read by UserInfoListener: when true, a profile result only finishes login. QQAuthListener
	 * clears it before requesting the profile.
	 */
	boolean loginAborted;

	private QQShare qqShare = null;
	private QzoneShare qzoneShare = null;
	/**
	 * Static, and loaded with index -1 by the first constructor call, so all listeners and
	 * instances share one account object.
	 */
	static QQAccountInfo accountInfo;
	/**
	 * The current QQActivity, set through its lifecycle callbacks; finishLogin closes it only when
	 * it is a QQActivity.
	 */
	private Activity activity = null;
	private IUiListener loginListener = new QQAuthListener(this);
	private IUiListener qqShareListener = new QQShareListener(this);
	private IUiListener qzoneShareListener = new QzoneShareListener(this);
	UserInfo userInfo;
	private Context appContext;
	private String appId;
	Tencent tencent;

	/**
	 * A share queued while login runs. handleUserInfo sends it once the profile arrives, and
	 * QQActivity clears it before a plain login.
	 */
	private static ShareContent2 pendingShare;

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Creates the instance lazily under synchronization. The constructor stays public, so separate
	 * instances can still be made, and they share the static account info.
	 */
	public static synchronized QQLoginManager getInstance() {
		if (instance == null) {
			instance = new QQLoginManager();
		}
		return instance;
	}

	/**
	 * ThirdPartyModule must already be set up, because the context and the QQ app id are read from
	 * it here.
	 */
	public QQLoginManager() {
		appContext = ThirdPartyModule.getContext();
		appId = ThirdPartyModule.getConfig().qqAppId;
		tencent = Tencent.createInstance(appId, appContext);
		authorized = false;
		if (accountInfo == null) {
			accountInfo = new QQAccountInfo();
			accountInfo.loadAccount(-1);
		}
	}

	/**
	 * Request code 11101 goes to the login listener, 10103 to the QQ share listener and 10104 to
	 * the Qzone share listener; other codes are ignored.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 11101) {
			Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
		} else if (requestCode == 10103) {
			Tencent.onActivityResultData(requestCode, requestCode, data, qqShareListener);
		} else if (requestCode == 10104) {
			Tencent
				.onActivityResultData(requestCode, requestCode, data, qzoneShareListener);
		}
	}

	/**
	 * Clears the reference after finishing so a later call does not finish the same activity
	 * twice. The PagedResponse event is posted even when no activity is held.
	 */
	final void finishLogin() {
		Logger2.verbose(TAG, "onBack,  qqActivity:" + activity);
		//返回时关闭登陆页面
		if (activity != null && activity instanceof QQActivity) {
			activity.finish();
			activity = null;
		}
		EventBus.post(new PagedResponse());
	}

	public void clearPending() {
		pendingShare = null;
	}

	/**
	 * Any earlier authorized session is logged out first; authorization then opens on the top
	 * activity with the scope string "all".
	 */
	public void login() {
		//先退出
		logoutIfAuthorized();
		tencent.login(ActivityManager2.getTopActivity(), "all", loginListener);
	}

	/**
	 * The profile JSON is saved to the QQ account file before any field is parsed.
	 */
	void handleUserInfo(JSONObject person) {
		Logger2.verbose(TAG, "load person info complete, person:" + person);
		JsonFileUtil.saveJson(person, AccountFiles.getQqAccountPath());
		if (person != null && !person.isNull("nickname")) {
			try {
				accountInfo.nickname = person.getString("nickname");
				if (!person.isNull("gender")) {
					// Gender "男" becomes 2 and "女" becomes 1. Any other value leaves the previous
					// gender in place, and a missing gender sets 0.
					if (person.getString("gender").equalsIgnoreCase("男")) {
						accountInfo.gender = 2;
					} else if (person.getString("gender").equalsIgnoreCase("女")) {
						accountInfo.gender = 1;
					}
				} else {
					accountInfo.gender = 0;
				}
				// Falls back to figureurl_qq_1. If that key is missing too, getString throws
				// JSONException and the catch shows the error dialog; nickname and gender are then
				// already changed in memory but not saved.
				if (!person.isNull("figureurl_qq_2")) {
					accountInfo.portraitUrl = person.getString("figureurl_qq_2");
				} else {
					accountInfo.portraitUrl = person.getString("figureurl_qq_1");
				}
				accountInfo.save();
				Logger2.verbose(TAG, "nickname:" + accountInfo.nickname);
				//上传登陆数据
				HashMap<String, String> values = new HashMap<>();
				values.put("share_channel", "QQ");
				values.put("nickname", accountInfo.nickname);
				// Analytics uses the reverse coding, so a stored 2 is sent as "1" and a stored 1
				// as "2"; for any other gender no gender key is sent.
				if (accountInfo.gender == 2
					|| accountInfo.gender == 1) {
					values.put("gender", accountInfo.gender == 2 ? "1" : "2");
				}
				values.put("QQ", accountInfo.openId);
				Analytics.trackEvent(values);
			} catch (JSONException e) {
				Analytics.trackEvent("取个人信息失败_返回字段错误_10");
				DialogHelper
					.showDialog(ActivityManager2.getTopActivity(), 2,
						R.string.login_auth_error_tip);
				e.printStackTrace();
			}
		} else {
			// With no profile or no nickname, the account is saved with a placeholder name, gender
			// 0 and an empty portrait, and the error dialog is shown.
			accountInfo.nickname = ThirdPartyModule.getContext()
				.getString(R.string.third_party_null_account_name);
			accountInfo.gender = 0;
			accountInfo.portraitUrl = "";
			accountInfo.save();
			Analytics.trackEvent("取个人信息失败_返回字段错误_10");
			DialogHelper.showDialog(ActivityManager2.getTopActivity(), 2,
				R.string.login_auth_error_tip);
		}
		Logger2.verbose(TAG,
			"nick name:" + accountInfo.nickname + ", portraitUrl:" + accountInfo.portraitUrl);
		//获取并通知第三方账号信息
		EventBus.post(new PagedRequest(1).setPage(4));
		Logger2.verbose(TAG, " ThirdPartyLoginController isRegistered"+EventBus.isRegistered(this)
			+"   isMe:"+EventBus.isSubscribed(PagedRequest.class));
		// A queued share dismisses the dialog on the top activity and runs now; without one the
		// flow finishes here.
		if (pendingShare != null) {
			DialogHelper.dismissDialog(ActivityManager2.getTopActivity());
			share(pendingShare);
		} else {
			finishLogin();
		}
	}

	/**
	 * Calls the SDK logout only when a token response has been seen since the singleton was built.
	 */
	public synchronized void logoutIfAuthorized() {
		if (authorized) {
			tencent.logout(ActivityManager2.getTopActivity());
		}
	}

	//---------share--------
	public void share(ShareContent2 shareContent) {
		// When QQ cannot share, a toast is shown and the flow ends; nothing is queued.
		if (!isQQSupportShare()) {
			Logger2.verbose(TAG, "qq not support");
			ToastUtil.showShortToast(appContext, R.string.Not_Installed_QQ);
			finishLogin();
			return;
		}
		// Requires both a valid SDK session and a valid stored nickname. Otherwise the content is
		// queued and login runs, and handleUserInfo calls share again once the profile arrives.
		if (tencent.isSessionValid() && CommonUtil.isValid(accountInfo.nickname)) {
			// With sendToFriend true, links and GIFs go to Qzone and other images go to QQ; with
			// it false everything goes to QQ. If neither targetUrl nor imageUrl is valid, no share
			// is started.
			if (shareContent.sendToFriend) {
				if (CommonUtil.isValid(shareContent.targetUrl)) {
					Bundle params = new Bundle();
					params.putString("title", shareContent.title);
					params.putString("summary", shareContent.summary);
					params.putString("targetUrl",
						shareContent.targetUrl);
					params.putInt("req_type", 1);
					ArrayList<String> imageUrls = new ArrayList<>();
					// Qzone receives images as a list, so the single path is wrapped in one.
					imageUrls.add(shareContent.imageUrl);
					params.putStringArrayList("imageUrl", imageUrls);
					shareToQzone(params);
				} else if (CommonUtil.isValid(shareContent.imageUrl)) {
					Bundle params = new Bundle();
					// GIFs are sent through publishToQzone with an image list; other images go to
					// QQ as imageLocalUrl.
					if (shareContent.imageUrl.endsWith(".gif")) {
						params.putString("title", shareContent.title);
						params.putString("summary", shareContent.summary);
						params.putInt("req_type", 3);
						ArrayList<String> imageUrls = new ArrayList<>();
						imageUrls.add(shareContent.imageUrl);
						params.putStringArrayList("imageUrl", imageUrls);
						publishToQzone(params);
					} else {
						params.putString("title", shareContent.title);
						params.putString("summary", shareContent.summary);
						params.putString("imageLocalUrl",
							shareContent.imageUrl);
						params.putString("appName",
							ThirdPartyModule.getConfig().appName);
						params.putInt("req_type", 5);
						params.putInt("cflag", 0);
						shareToQQ(params);
					}
				}
			} else {
				if (CommonUtil.isValid(shareContent.targetUrl)) {
					Bundle params = new Bundle();
					params.putString("title", shareContent.title);
					params.putString("targetUrl", shareContent.targetUrl);
					params.putString("summary", shareContent.summary);
					params.putString("imageLocalUrl", shareContent.imageUrl);
					params
						.putString("appName", ThirdPartyModule.getConfig().appName);
					params.putInt("req_type", 1);
					params.putInt("cflag", 0);
					shareToQQ(params);
				} else if (CommonUtil.isValid(shareContent.imageUrl)) {
					Bundle params = new Bundle();
					params.putString("title", shareContent.title);
					params.putString("summary", shareContent.summary);
					params.putString("imageLocalUrl", shareContent.imageUrl);
					params
						.putString("appName", ThirdPartyModule.getConfig().appName);
					params.putInt("req_type", 5);
					params.putInt("cflag", 0);
					shareToQQ(params);
				}
			}
		} else {
			pendingShare = shareContent;
			login();
		}
	}

	/**
	 * The QQShare object is built once, with the token current at that moment, and then reused for
	 * later shares.
	 */
	private void shareToQQ(Bundle params) {
		if (qqShare == null) {
			qqShare = new QQShare(appContext, tencent.getQQToken());
		}
		qqShare.shareToQQ(ActivityManager2.getTopActivity(), params, qqShareListener);
		// The channel is recorded as soon as the share is handed to QQ, before its result is
		// known.
		ShareChannelHelper.saveSharingChannel("QQ");
	}

	/**
	 * The QzoneShare object is built once, with the token current at that moment, and then reused.
	 */
	private void shareToQzone(Bundle params) {
		if (qzoneShare == null) {
			qzoneShare = new QzoneShare(appContext, tencent.getQQToken());
		}
		qzoneShare.shareToQzone(ActivityManager2.getTopActivity(), params, qzoneShareListener);
		ShareChannelHelper.saveSharingChannel("Qzone");
	}

	private void publishToQzone(Bundle params) {
		// Uses the registered activity rather than the top activity that the other share calls
		// use.
		tencent.publishToQzone(activity, params, qzoneShareListener);
		ShareChannelHelper.saveSharingChannel("Qzone");
	}

	/**
	 * An exception from the SDK check is logged and treated as no support.
	 */
	public boolean isQQSupportShare() {
		boolean isSupport = false;
		try {
			isSupport = Util.isSupportShareToQQ(ActivityManager2.getTopActivity());
		} catch (Exception e) {
			Logger2.logWithThrowable(TAG, "isMobileQQSupportShare error", e);
		}
		return isSupport;
	}
}
