// Stand-in for com.facebook.share.model.ShareContent of the Facebook Android SDK: the base of
// shared content.
package com.facebook.share.model;

public abstract class ShareContent<P extends ShareContent, E> {
}
