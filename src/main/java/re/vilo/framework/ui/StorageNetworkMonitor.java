/*
 * At construction, registers two broadcast receivers through ReceiverUtil: one for media mount,
 * unmount, removal and eject on file-scheme data, and one for connectivity changes. Each receiver
 * is built with a reference to this monitor. The two dispatch methods pass a state flag and extras
 * to every registered listener of the matching kind, in list order. unregisterReceivers undoes
 * both registrations.
 */
package re.vilo.framework.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import java.util.ArrayList;

import re.vilo.framework.utils.ReceiverUtil;

/**
 * 存储设备和网络连接监听器
 */
public class StorageNetworkMonitor {
    /**
     * 媒体状态监听器列表
     */
    private ArrayList<MediaStateListener> mMediaListeners = new ArrayList<MediaStateListener>();
    /**
     * 媒体广播接收器
     */
    private BroadcastReceiver mMediaReceiver = new MediaStateReceiver(this);
    /**
     * 网络状态监听器列表
     */
    private ArrayList<NetworkStateListener> mNetworkListeners = new ArrayList<NetworkStateListener>();
    /**
     * 网络广播接收器
     */
    private BroadcastReceiver mNetworkReceiver = new NetworkStateReceiver(this);
    private Context mContext;

    /**
     * 构造方法
     *
     * @param context 广播注册的Context
     */
    public StorageNetworkMonitor(Context context) {
        mContext = context;
        // Field initializers run before this body, so both receivers already exist when they are
        // registered.
        registerReceivers();
    }

    private void registerReceivers() {
        registerMediaReceiver();
        registerNetworkReceiver();
    }

    public void unregisterReceivers() {
        unregisterMediaReceiver();
        unregisterNetworkReceiver();
    }

    /**
     * 通知监听器媒体状态.
     *
     * @param isMounted 是否可用
     * @param extras    额外信息
     */
    final void dispatchMediaState(boolean isMounted, Bundle extras) {
        // Listeners are called one after another on the calling thread. Changing the list during
        // the loop would make the for-each throw ConcurrentModificationException.
        for (MediaStateListener listener : mMediaListeners) {
            listener.onMediaStateChanged(isMounted, extras);
        }
    }

    /**
     * 注册媒体广播接收器
     */
    void registerMediaReceiver() {
        // Registration and unregistration do nothing while the receiver field is null.
        if (mMediaReceiver != null) {
            IntentFilter mediaFilter = new IntentFilter();
            mediaFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
            mediaFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
            mediaFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
            mediaFilter.addAction(Intent.ACTION_MEDIA_EJECT);
            // Media broadcasts carry a file-scheme data URI; without this scheme the filter would
            // not match them.
            mediaFilter.addDataScheme("file");
            ReceiverUtil.registerReceiver(mMediaReceiver, mediaFilter);
        }
    }

    void unregisterMediaReceiver() {
        if (mMediaReceiver != null) {
            ReceiverUtil.unregisterReceiver(mMediaReceiver);
        }
    }

    void registerNetworkReceiver() {
        if (mNetworkReceiver != null) {
            // A single-action filter for ConnectivityManager.CONNECTIVITY_ACTION.
            IntentFilter networkFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            ReceiverUtil.registerReceiver(mNetworkReceiver, networkFilter);
        }
    }

    void unregisterNetworkReceiver() {
        if (mNetworkReceiver != null) {
            ReceiverUtil.unregisterReceiver(mNetworkReceiver);
        }
    }

    final void dispatchNetworkState(boolean isConnected, Bundle extras) {
        // Same order and threading as media dispatch: every network listener gets the connected
        // flag and extras.
        for (NetworkStateListener info : mNetworkListeners) {
            info.onNetworkStateChanged(isConnected, extras);
        }
    }
}
