/*
 * Signals end of video on the GL thread by giving the listener null pixels and the timestamp -1.
 */
package caldaren.vilo.im.gpuimagemodule.effects;

import caldaren.vilo.im.gpuimagemodule.extern.GlLog;

class EndOfVideoTask implements Runnable {
    final BaseFilter owner;

    EndOfVideoTask(BaseFilter filter) {
        owner = filter;
    }

    @Override
    public void run() {
        GlLog.logObjectTrace(this, "come to end of video__");
        owner.listener.onFrame(null, -1);
    }
}
