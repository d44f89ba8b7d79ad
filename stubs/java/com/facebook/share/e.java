// Stand-in for com.facebook.share.e, the minified name of com.facebook.share.Sharer.Result of the
// Facebook Android SDK: the result of a completed share.
package com.facebook.share;

public class e {
}
