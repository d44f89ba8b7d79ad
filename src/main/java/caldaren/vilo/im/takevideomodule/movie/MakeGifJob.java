/*
 * Runs one GIF make in the background and reports the outcome. On success it clears GPU targets
 * and posts a ResultEvent with what 200, the result code, and duration in whole seconds, so 4500
 * ms becomes 4. On failure it posts what 201 with the negative code. In both cases it clears the
 * controller's making flag afterwards.
 */
package caldaren.vilo.im.takevideomodule.movie;

import android.os.Message;

import caldaren.vilo.im.gpuimagemodule.extern.GPUImageController;
import caldaren.vilo.im.takevideomodule.event.ResultEvent;

import re.vilo.framework.event.EventBus;
import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.task.AsyncTask2;

class MakeGifJob extends AsyncTask2 {
    private final String tag = "MakeGifJob";
    final GifMakerController controller;
    int nRet = -1;

    MakeGifJob(GifMakerController controller) {
        super();
        this.controller = controller;
    }

    @Override
    protected void doInBackground() {
        Logger2.info(tag, "make start");
        nRet = controller.runMake();
        Message msg = Message.obtain();
        if (nRet >= 0) {
            GPUImageController.clearTargets();
            msg.what = 200;
            msg.arg1 = nRet;
            msg.arg2 = controller.duration / 1000;
        } else {
            msg.what = 201;
            msg.arg1 = nRet;
            msg.arg2 = 0;
        }
        Logger2.info(tag, "make end " + nRet);
        EventBus.post(new ResultEvent(msg));
        controller.making = false;
    }
}
