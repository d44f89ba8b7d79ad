/*
 * Callback that makeMovie queues on the GPU image container. It points GPU output at the movie
 * maker's frame receiver at the capture size, adds the watermark and default text stickers, and
 * then starts making the movie. The listener and stickers are in place before startMaking is
 * called.
 */
package zenlabex.vilo.im.logic.publish;

import caldaren.vilo.im.cameramodule.CameraConfig;
import caldaren.vilo.im.gpuimagemodule.extern.GPUImageController;
import caldaren.vilo.im.gpuimagemodule.extern.GpuSize;
import caldaren.vilo.im.takevideomodule.movie.MovieMakerController;
import caldaren.vilo.im.videoplayermodule.VoidCallback;
import zenlabex.vilo.im.logic.edit.StickerStatistics;

class PlayerPreparedListener implements VoidCallback {
    final MediaPublisher publisher;

    PlayerPreparedListener(MediaPublisher publisher) {
        super();
        this.publisher = publisher;
    }

    @Override
    public void onDone() {
        GPUImageController.setListener(MovieMakerController.getInstance().frameReceiver, new
                GpuSize(CameraConfig.captureWidth, CameraConfig.captureWidthAlt));

        StickerStatistics.addWatermarkSticker();
        StickerStatistics.addDefaultTextStickers();
        MovieMakerController.getInstance().startMaking();
    }
}
