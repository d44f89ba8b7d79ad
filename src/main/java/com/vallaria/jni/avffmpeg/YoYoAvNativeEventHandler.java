/*
 * Receives events queued by YoYoAV.postEventFromNative and processes them on the looper it was
 * created with. handleMessage drops every message while the owner's native context is 0; otherwise
 * it only logs. Message 1 has an empty case, and every other code, including the WM_AV values,
 * reaches the default branch.
 */
package com.vallaria.jni.avffmpeg;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import re.vilo.framework.log.Logger2;

public class YoYoAvNativeEventHandler extends Handler {
    private static final String TAG = "YoYoAvNativeEventHandler";

    private YoYoAV mYoYoAV;

    private YoYoAvNativeEventHandler(YoYoAV mp, Looper looper) {
        super(looper);
        mYoYoAV = mp;
    }

    @Override
    public void handleMessage(Message msg) {
        if (mYoYoAV.getNativeContext() == 0) {
            Logger2.info(TAG, "mediaplayer went away with unhandled events");
            return;
        }

        Logger2.info(TAG, "msg = " + msg.what);

        switch(msg.what) {
            case 1:
                break;
            default:
                Logger2.info(TAG, "Unknown message type " + msg.what);
                return;
        }
    }

    static YoYoAvNativeEventHandler createYoYoAvNativeEventHandler(YoYoAV mp) {
        YoYoAvNativeEventHandler npe = null;

        Looper looper;
        // Looper.myLooper is null on a thread without a looper, so construction from such a thread
        // binds to the main looper instead.
        if ((looper = Looper.myLooper()) != null) {
            npe = new YoYoAvNativeEventHandler(mp, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            npe = new YoYoAvNativeEventHandler(mp, looper);
        }

        return npe;
    }

    /**
     * Accepts a null handler and does nothing, which lets callers skip their own null check.
     */
    public static void sendMessage(YoYoAvNativeEventHandler eventHandler, int msg, int arg1, int arg2, Object obj) {
        if (null != eventHandler) {
            Message m = eventHandler.obtainMessage(msg, arg1, arg2, obj);
            eventHandler.sendMessage(m);
        }
    }
}
