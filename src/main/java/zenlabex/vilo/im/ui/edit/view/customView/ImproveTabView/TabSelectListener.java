package zenlabex.vilo.im.ui.edit.view.customView.ImproveTabView;

/**
 * Callback for a click on the tab that is already selected.
 */
public interface TabSelectListener {
    /**
     * Receives the tab position, which is one lower than the pager page it opens.
     */
    void onTabSelected(int position);
}
