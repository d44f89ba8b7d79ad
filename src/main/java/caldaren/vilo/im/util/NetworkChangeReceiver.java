/*
 * Registers a ConnectivityReceiver for connectivity-change broadcasts through ReceiverUtil as soon
 * as it is built, and unregisters it in release. The receiver field is initialized before the
 * constructor body runs, so register finds it non-null.
 */
package caldaren.vilo.im.util;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import re.vilo.framework.network.NetworkObserver;
import re.vilo.framework.utils.ReceiverUtil;

/**
 * 网络改变接受者
 */
public class NetworkChangeReceiver implements NetworkObserver {

	boolean connected=false;
	
	public NetworkChangeReceiver() {
		register();
	}
	
	private BroadcastReceiver receiver = new ConnectivityReceiver(this);
	
	private void register(){
		if(receiver != null){
			IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
			ReceiverUtil.register(receiver, filter);
		}
	}
	
	private void unregister(){
		if (receiver != null) {
			ReceiverUtil.unregister(receiver);
		}	
	}
	
	public void release(){
		unregister();
	}
}
