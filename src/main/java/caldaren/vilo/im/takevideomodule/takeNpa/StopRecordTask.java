/*
 * Runs TakeNpaManager.stopRecorder as a TaskExecutor task, so recorder shutdown happens away from
 * the caller of stop().
 */
package caldaren.vilo.im.takevideomodule.takeNpa;

import re.vilo.framework.utils.concurrent.task.AsyncTask2;

class StopRecordTask extends AsyncTask2 {
    final TakeNpaManager manager;

    StopRecordTask(TakeNpaManager manager) {
        this.manager = manager;
    }

    @Override
    protected void doTask() {
        manager.stopRecorder();
    }

}
