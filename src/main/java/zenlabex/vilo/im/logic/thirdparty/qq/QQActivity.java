/*
 * Hosts a single QQ login or share request. On creation it registers itself with the
 * QQLoginManager singleton, reads the intent extras and starts one flow. It forwards activity
 * results back to the manager so the SDK listeners fire, and the manager closes it through
 * finishLogin when the flow ends. A saved-state flag stops a recreated instance from starting the
 * flow a second time.
 */
package zenlabex.vilo.im.logic.thirdparty.qq;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import cartooncam.vilo.im.R;

import caldaren.vilo.core.app.AppDirectory;
import caldaren.vilo.im.thirdpartymodule.config.ThirdPartyModule;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.ui.BaseFragmentActivity;
import re.vilo.framework.utils.BitmapUtil;

public class QQActivity extends BaseFragmentActivity {
	private String videoUrl;
	private String picPath;
	private String webUrl;
	private String iconPath;
	private String shareTitle;
	private boolean sendToFriend;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qq);
		// The manager needs this activity so finishLogin can close it; onStart registers it again
		// because onDestroy clears the reference.
		QQLoginManager.getInstance().setActivity(this);
		// When the activity is recreated after onSaveInstanceState set the flag, the flow already
		// in progress is left alone, because starting it again would open a second QQ login or
		// share.
		if (savedInstanceState != null && savedInstanceState
			.containsKey("extra_is_processing")
			&& savedInstanceState.getBoolean(
			"extra_is_processing", false)) {
			return;
		}
		Intent intent = getIntent();
		// Extras are checked in priority order: a video URL wins over a picture path, which wins
		// over a web URL. With none of them a plain login runs, and any queued share is cleared
		// first so the login does not end in an old share.
		if (intent.hasExtra("video_url")) {
			videoUrl = intent.getStringExtra("video_url");
			picPath = intent.getStringExtra("pic_path");
			shareTitle = intent.getStringExtra("share_title");
			sendToFriend = intent.getBooleanExtra("is_send_to_friend", false);
			shareVideo();
		} else if (intent.hasExtra("pic_path")) {
			picPath = intent.getStringExtra("pic_path");
			shareTitle = intent.getStringExtra("share_title");
			sendToFriend = intent.getBooleanExtra("is_send_to_friend", false);
			sharePic();
		} else if (intent.hasExtra("web_url")) {
			webUrl = intent.getStringExtra("web_url");
			shareTitle = intent.getStringExtra("share_title");
			sendToFriend = intent.getBooleanExtra("is_send_to_friend", false);
			shareWeb();
		} else {
			QQLoginManager.getInstance().clearPending();
			QQLoginManager.getInstance().login();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		QQLoginManager.getInstance().setActivity(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		QQLoginManager.getInstance().setActivity(null);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		try {
			if (outState != null) {
				// Marks the request as started so onCreate skips the flow after recreation; any
				// exception while saving state is printed and swallowed.
				outState.putBoolean("extra_is_processing", true);
			}
			super.onSaveInstanceState(outState);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The QQ SDK delivers login and share results here, and the manager routes them by request
		// code.
		QQLoginManager.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	//-----------share---------
	private void shareVideo() {
		ShareContent2 shareContent = new ShareContent2();
		shareContent.title = shareTitle;
		shareContent.summary = "";
		shareContent.targetUrl = videoUrl;
		shareContent.imageUrl = picPath;
		// The manager receives the negation of the intent's is_send_to_friend extra.
		shareContent.sendToFriend = !sendToFriend;
		QQLoginManager.getInstance().share(shareContent);
	}

	private void sharePic() {
		ShareContent2 shareContent = new ShareContent2();
		shareContent.title = shareTitle;
		shareContent.summary = "";
		shareContent.imageUrl = picPath;
		// iconPath is assigned only in shareWeb, which onCreate does not reach on this path, so it
		// stays null here.
		shareContent.iconPath = iconPath;
		shareContent.sendToFriend = !sendToFriend;
		QQLoginManager.getInstance().share(shareContent);
	}

	private void shareWeb() {
		// The app's launcher icon is written to a cache file so the share has a local image;
		// iconPath and imageUrl both point at that file.
		iconPath = AppDirectory.getImagesCachePath() + "/temp_qq.jpg";
		int id = getAppIconResId();
		// getAppIconResId returns -1 when the lookup fails, so only positive ids are decoded;
		// otherwise the error is logged and no share is started.
		if (id > 0) {
			BitmapUtil.saveBitmap(BitmapFactory.decodeResource(getResources(), id), iconPath);

			ShareContent2 shareContent = new ShareContent2();
			shareContent.title = shareTitle;
			shareContent.summary = "";
			shareContent.webUrl = webUrl;
			shareContent.targetUrl = webUrl;
			shareContent.iconPath = iconPath;
			shareContent.imageUrl = iconPath;
			shareContent.sendToFriend = !sendToFriend;
			QQLoginManager.getInstance().share(shareContent);
		} else {
			Logger2.error("QQActivity", "get app icon id failed");
		}
	}

	/**
	 * Reads the icon resource id from this package's ApplicationInfo and returns -1 if the package
	 * name cannot be found.
	 */
	private static int getAppIconResId() {
		// 获取应用 程序图标的资源标识符.
		int iconResId = -1;
		try {
			ApplicationInfo appInfo = ThirdPartyModule.getContext().getPackageManager()
				.getApplicationInfo(ThirdPartyModule.getContext().getPackageName(), 0);
			iconResId = appInfo.icon;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return iconResId;
	}
}
