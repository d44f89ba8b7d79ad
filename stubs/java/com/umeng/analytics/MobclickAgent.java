/*
 * Stand-in for the Umeng analytics SDK's MobclickAgent. The analytics server can't be reached
 * from here, so events and sessions are written to the log and not sent.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "event " + eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
        Log.d(TAG, "event " + eventId + " " + params);
    }

    public static void onResume(Context context) {
        Log.d(TAG, "session resumed");
    }

    public static void onPause(Context context) {
        Log.d(TAG, "session paused");
    }

    public static void onKillProcess(Context context) {
        Log.d(TAG, "process ends");
    }
}
