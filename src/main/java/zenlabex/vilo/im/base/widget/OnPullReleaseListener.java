package zenlabex.vilo.im.base.widget;

/**
 * Called when a full pull-down is released, with the raw drag distance since the touch went down.
 */
public interface OnPullReleaseListener {
    void onPullRelease(float distance);
}
