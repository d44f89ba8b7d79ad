package zenlabex.vilo.im.base.widget;

/**
 * Called when a pull-down is released before the header was fully shown.
 */
public interface PullDownCancelListener {
    void onPullDownCancel();
}
