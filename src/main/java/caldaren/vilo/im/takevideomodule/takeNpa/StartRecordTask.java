/*
 * Runs TakeNpaManager.startRecorder as an executor task; manager must be assigned before it runs.
 */
package caldaren.vilo.im.takevideomodule.takeNpa;

import re.vilo.framework.utils.concurrent.task.AsyncTask2;

class StartRecordTask extends AsyncTask2 {

    TakeNpaManager manager;

    @Override
    protected void doTask() {
        manager.startRecorder();
    }

}
