// Stand-in for com.facebook.share.Sharer of the Facebook Android SDK, for its nested Result: the
// result of a completed share.
package com.facebook.share;

public interface Sharer {

    class Result {
    }
}
