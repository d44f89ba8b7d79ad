// Stand-in for com.facebook.FacebookCallback of the Facebook Android SDK: the result of a login or
// share, success, cancel or error.
package com.facebook;

public interface FacebookCallback<R> {
    void onSuccess(R result);

    void onCancel();

    void onError(FacebookException error);
}
