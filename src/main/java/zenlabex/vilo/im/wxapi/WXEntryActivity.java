/*
 * Receives requests and responses from the messaging SDK through IWXAPIEventHandler. The activity
 * registers itself with WeixinManager in onCreate, onNewIntent and onStart, and clears that in
 * onDestroy. Each incoming intent goes to the manager's API handler, which calls back onReq or
 * onResp. A request closes the activity at once; a response goes to WeixinManager.handleResponse.
 */
package zenlabex.vilo.im.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import zenlabex.vilo.im.logic.thirdparty.weixin.WeixinManager;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.ui.BaseFragmentActivity;

public class WXEntryActivity extends BaseFragmentActivity implements IWXAPIEventHandler {
	
	private static final String TAG = WXEntryActivity.class.getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		WeixinManager.getInstance().setActivity(this);
		WeixinManager.getInstance().getApi().handleIntent(getIntent(), this);
		
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// setIntent makes getIntent return the new intent instead of the one from onCreate.
		setIntent(intent);
		WeixinManager.getInstance().setActivity(this);
		WeixinManager.getInstance().getApi().handleIntent(intent, this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		WeixinManager.getInstance().setActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		WeixinManager.getInstance().setActivity((Activity) null);
	}

	@Override
	public void onReq(BaseReq req) {
		Logger2.verbose(TAG, "onReq");
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		Logger2.verbose(TAG, "onResp");
		
		WeixinManager.getInstance().handleResponse(resp);
	}

}
