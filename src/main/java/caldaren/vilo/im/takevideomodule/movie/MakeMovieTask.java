/*
 * Runs MovieMakerController.makeMovie off the caller's thread and reports the outcome as a
 * GifEvent. On success it posts what 100 with the result and the movie length in whole seconds. On
 * failure it posts what 101 with the negative result. makingMovie is cleared only after the event
 * is posted.
 */
package caldaren.vilo.im.takevideomodule.movie;

import android.os.Message;

import caldaren.vilo.im.gpuimagemodule.extern.GPUImageController;
import caldaren.vilo.im.takevideomodule.event.GifEvent;

import re.vilo.framework.event.EventBus;
import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.concurrent.task.AsyncTask2;

class MakeMovieTask extends AsyncTask2 {
    private final String tag = "MakeMovieTask";
    final MovieMakerController movieMaker;

    MakeMovieTask(MovieMakerController movieMaker){
        this.movieMaker = movieMaker;
    }

    int makeResult = -1;

    @Override
    protected void doInBackground() {
        Logger2.i(tag, "make start");
        makeResult = movieMaker.makeMovie();
        Message msg = Message.obtain();
        if (makeResult >= 0) {
            // GPU targets are cleared only when the make succeeds.
            GPUImageController.clearTargets();
            // 100: 合成完成
            msg.what = 100;
            msg.arg1 = makeResult;
            // movieDuration is in milliseconds, so 12500 becomes 12.
            msg.arg2 = movieMaker.movieDuration / 1000;
        } else {
            // 101: 合成失败
            msg.what = 101;
            msg.arg1 = makeResult;
            msg.arg2 = 0;
        }
        Logger2.i(tag, "make end " + makeResult);
        EventBus.post(new GifEvent(msg));
        movieMaker.makingMovie = false;
    }
}
