/*
 * Runs the presenter's full group load through the task's background step, then hands the
 * resulting group list to the presenter's listener once that step ends.
 */
package zenlabex.vilo.im.logic.edit;

import re.vilo.framework.utils.thread.task.AsyncTask2;

class LoadDataTask extends AsyncTask2 {
    final StickerTabPresenter presenter;

    LoadDataTask(StickerTabPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void doInBackground() {
        presenter.loadData();
    }

    @Override
    protected void onPostExecute() {
        presenter.listener.onGroupsLoaded(presenter.groups);
    }
}
