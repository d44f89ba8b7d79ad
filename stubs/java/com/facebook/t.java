// Stand-in for com.facebook.t, the minified name of com.facebook.FacebookCallback of the Facebook
// Android SDK: a(result) is onSuccess, a() onCancel, a(FacebookException) onError.
package com.facebook;

public interface t<R> {
    void a(R result);

    void a();

    void a(FacebookException error);
}
