// Stand-in for com.facebook.CallbackManager of the Facebook Android SDK: onActivityResult is true
// when a registered callback took the result. Factory.create makes a CallbackManagerImpl.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    final class Factory {

        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
