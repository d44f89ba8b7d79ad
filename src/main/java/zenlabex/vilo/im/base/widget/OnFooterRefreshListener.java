package zenlabex.vilo.im.base.widget;

/**
 * Called when a pull-up is released far enough to start a footer refresh.
 */
public interface OnFooterRefreshListener {
    void onFooterRefresh(PullToRefreshView view);
}
