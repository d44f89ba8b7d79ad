package re.vilo.framework.ui;

/**
 * 页面位置监听器
 */
public interface PaneStateListener {
    /**
     * when Pane state have reset. this call back will call
     */
    void onPaneStateReset();

    /**
     * called when pane scroll
     *
     * @param distance current open distance
     */
    void onPaneScrolled(int distance);
}
