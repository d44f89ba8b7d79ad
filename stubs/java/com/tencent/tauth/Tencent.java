// Stand-in for com.tencent.tauth.Tencent of the Tencent QQ open SDK (not served on Maven Central).
// Login and Qzone publishing are handed, as in the SDK, to the QQ app's agent activity for a
// result that onActivityResultData turns into IUiListener calls; without the QQ app the listener
// gets an error at once. The session lives in a QQToken.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static final String AGENT_ACTIVITY = "com.tencent.open.agent.AgentActivity";
    private static final int REQUEST_LOGIN = 11101;
    private static final int REQUEST_QQ_SHARE = 10103;
    private static final int REQUEST_QZONE_SHARE = 10104;
    /** Constants.ERROR_UNKNOWN and ERROR_JSON of the SDK. */
    private static final int ERROR_UNKNOWN = -6;
    private static final int ERROR_JSON = -4;

    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /**
     * Reads the QQ app's answer: a cancel without data, an error code with message and detail, or
     * the JSON response. Returns false when there is nothing to hand to the listener.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (listener == null) {
            return false;
        }
        if (data == null) {
            if (resultCode == Activity.RESULT_CANCELED) {
                listener.onCancel();
                return true;
            }
            return false;
        }
        int errorCode = data.getIntExtra("key_error_code", 0);
        if (errorCode != 0) {
            listener.onError(new UiError(errorCode, data.getStringExtra("key_error_msg"),
                    data.getStringExtra("key_error_detail")));
            return true;
        }
        String response = data.getStringExtra("key_response");
        if (response == null) {
            listener.onCancel();
            return true;
        }
        try {
            listener.onComplete(new JSONObject(response));
        } catch (JSONException e) {
            listener.onError(new UiError(ERROR_JSON, "json error", response));
        }
        return true;
    }

    /** Returns 0 when the QQ app was asked to log in, -1 when it is not there. */
    public int login(Activity activity, String scope, IUiListener listener) {
        Bundle params = new Bundle();
        params.putString("scope", scope);
        return startAgent(activity, "action_login", params, REQUEST_LOGIN, listener) ? 0 : -1;
    }

    public void logout(Context context) {
        token.setAccessToken(null, null);
        token.setOpenId(null);
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    public QQToken getQQToken() {
        return token;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        startAgent(activity, "action_shuoshuo", params, REQUEST_QZONE_SHARE, listener);
    }

    /**
     * Starts the QQ app's agent activity for a result, with the app id, the session and params.
     * Without the QQ app (or an activity to start from) the listener gets ERROR_UNKNOWN.
     */
    public static boolean startAgent(Activity activity, String action, Bundle params, int requestCode,
                                     IUiListener listener, QQToken token) {
        Intent intent = new Intent();
        intent.setClassName(QQ_PACKAGE, AGENT_ACTIVITY);
        if (activity == null || activity.getPackageManager().resolveActivity(intent, 0) == null) {
            if (listener != null) {
                listener.onError(new UiError(ERROR_UNKNOWN, "QQ is not installed", action));
            }
            return false;
        }
        intent.putExtra("key_action", action);
        Bundle extras = params != null ? new Bundle(params) : new Bundle();
        extras.putString("appid", token.getAppId());
        intent.putExtra("key_params", extras);
        activity.startActivityForResult(intent, requestCode);
        return true;
    }

    private boolean startAgent(Activity activity, String action, Bundle params, int requestCode, IUiListener listener) {
        return startAgent(activity, action, params, requestCode, listener, token);
    }
}
