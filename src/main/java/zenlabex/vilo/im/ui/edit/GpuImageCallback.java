/*
 * Refresh callback that, on each refresh, hands a new PrepareResourceTask to the TaskExecutor; the
 * task reaches the fragment through this callback's fragment field.
 */
package zenlabex.vilo.im.ui.edit;

import zenlabex.vilo.im.ui.edit.view.RefreshCallback;

import re.vilo.framework.utils.thread.task.TaskExecutor;

class GpuImageCallback implements RefreshCallback {

    final EditScenarioLiveFragment fragment;

    GpuImageCallback(EditScenarioLiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        TaskExecutor.execute(new PrepareResourceTask(this), " GpuImageContainer onPrepared job");
    }
}
