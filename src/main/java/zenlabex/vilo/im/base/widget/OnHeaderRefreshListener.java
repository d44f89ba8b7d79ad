package zenlabex.vilo.im.base.widget;

/**
 * Called when a pull-down is released far enough to start a header refresh.
 */
public interface OnHeaderRefreshListener {
    void onHeaderRefresh(PullToRefreshView view);
}
