// Stand-in for com.tencent.tauth.IUiListener of the Tencent QQ open SDK (not served on Maven
// Central): the result callback of login, share and API calls.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
