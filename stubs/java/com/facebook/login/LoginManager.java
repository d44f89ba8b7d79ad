// Stand-in for com.facebook.login.LoginManager of the Facebook Android SDK. As in the SDK with the
// Facebook app installed, the login is handed to the app's ProxyAuth activity (request 64206); its
// answer, routed by the CallbackManager, sets the current AccessToken. The SDK's fallback, a web
// login on Facebook's server, can't be reached here, so without the Facebook app the callback gets
// an error.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;

import java.util.Collection;
import java.util.Date;

public class LoginManager {
    private static LoginManager instance;

    private FacebookCallback<LoginResult> callback;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /**
     * A CallbackManager not made by CallbackManager.Factory fails here with a ClassCastException
     * in this stub, while the Facebook SDK checks the type and throws a FacebookException.
     */
    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        this.callback = callback;
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.REQUEST_LOGIN,
                new CallbackManagerImpl.Callback() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        onLoginResult(callback, resultCode, data);
                    }
                });
    }

    /**
     * The permissions are not checked in this stub, unlike the Facebook SDK, which throws a
     * FacebookException when a read permission is passed for publish authorization.
     */
    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent();
        intent.setClassName("com.facebook.katana", "com.facebook.katana.ProxyAuth");
        if (activity == null || activity.getPackageManager().resolveActivity(intent, 0) == null) {
            if (callback != null) {
                callback.onError(new FacebookException("Log in attempt failed: the Facebook app is not available"));
            }
            return;
        }
        intent.putExtra("client_id", FacebookSdk.getApplicationId());
        intent.putExtra("scope", TextUtils.join(",", permissions));
        activity.startActivityForResult(intent, CallbackManagerImpl.REQUEST_LOGIN);
    }

    private static void onLoginResult(FacebookCallback<LoginResult> callback, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            callback.onCancel();
            return;
        }
        String error = data.getStringExtra("error");
        if (error == null) {
            error = data.getStringExtra("error_type");
        }
        String token = data.getStringExtra("access_token");
        if (error != null || TextUtils.isEmpty(token)) {
            String message = data.getStringExtra("error_message");
            callback.onError(new FacebookException(message != null ? message : String.valueOf(error)));
            return;
        }
        long expiresIn = 0L;
        try {
            expiresIn = Long.parseLong(data.getStringExtra("expires_in"));
        } catch (NumberFormatException ignored) {
        }
        AccessToken accessToken = new AccessToken(token, new Date(System.currentTimeMillis() + expiresIn * 1000L));
        AccessToken.setCurrentAccessToken(accessToken);
        callback.onSuccess(new LoginResult(accessToken));
    }
}
