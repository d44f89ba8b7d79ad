package zenlabex.vilo.im.base.widget;

/**
 * Called when a pull-up is released before the footer was fully shown.
 */
public interface PullUpCancelListener {
    void onPullUpCancel();
}
