// Stand-in for com.facebook.n, the minified name of com.facebook.CallbackManager of the Facebook
// Android SDK: a(requestCode, resultCode, data) is onActivityResult, true when a registered
// callback took the result.
package com.facebook;

import android.content.Intent;

public interface n {
    boolean a(int requestCode, int resultCode, Intent data);
}
