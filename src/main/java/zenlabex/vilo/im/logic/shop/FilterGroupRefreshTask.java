/*
 * Refreshes the presenter's shop state in a fixed order: title, items, re-selection of the stored
 * index, download state, then clears the downloading flag.
 */
package zenlabex.vilo.im.logic.shop;

import re.vilo.framework.utils.thread.task.AsyncTask2;

class FilterGroupRefreshTask extends AsyncTask2 {
    final FilterItemShopPresenter presenter;

    FilterGroupRefreshTask(FilterItemShopPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void runTask() {
        presenter.updateTitle();
        presenter.loadItems();
        presenter.selectItem(presenter.selectedIndex);
        presenter.updateDownloadState();
        presenter.downloading = false;
        // A negative selectedIndex skips the callback, as does a missing view.
        if (presenter.selectedIndex >= 0 && presenter.view != null)
            presenter.view.onSelectionChanged(presenter.selectedIndex);
    }

    @Override
    protected void onTaskFinished() {

    }

}
