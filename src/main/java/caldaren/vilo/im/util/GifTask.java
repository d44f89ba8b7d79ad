/*
 * Wraps a FrameSequenceAnimator so that makeGif can hand encodeGif, with its target and
 * first-frame paths, to TaskExecutor.
 */
package caldaren.vilo.im.util;

import re.vilo.framework.utils.task.executor.AsyncTask2;

class GifTask extends AsyncTask2 {

    final FrameSequenceAnimator owner;
    final String gifFilePath;
    final String firstFramePath;


    GifTask(FrameSequenceAnimator owner, String gifFilePath, String firstFramePath) {
        this.owner = owner;
        this.gifFilePath = gifFilePath;
        this.firstFramePath = firstFramePath;
    }

    @Override
    protected void runTask() {
        // Encoding, progress callbacks, the first-frame save and compression all run inside this
        // one call.
        owner.encodeGif(gifFilePath, firstFramePath);
    }
}
