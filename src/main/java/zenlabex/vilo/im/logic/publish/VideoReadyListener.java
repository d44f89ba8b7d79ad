/*
 * Callback that GifPublisher queues on the container: when done it routes GPU frames at 240x240 to
 * the GIF maker's frame listener, records default text stickers, then starts capture.
 */
package zenlabex.vilo.im.logic.publish;

import caldaren.vilo.im.gpuimagemodule.extern.GPUImageController;
import caldaren.vilo.im.gpuimagemodule.extern.GpuSize;
import caldaren.vilo.im.takevideomodule.movie.GifMakerController;
import caldaren.vilo.im.videoplayermodule.VoidCallback;
import zenlabex.vilo.im.logic.edit.StickerStatistics;

class VideoReadyListener implements VoidCallback {

    final GifPublisher owner;
    
    VideoReadyListener(GifPublisher owner){
        this.owner = owner;
    }
    
    @Override
    public void onDone() {
        // The listener is set before startMake so the first frames reach the maker; 240x240
        // matches the frame size GifPublisher encodes.
        GPUImageController.setListenerWithFlag(GifMakerController.getInstance().frameListener, new GpuSize(
                240, 240),
                2);
        StickerStatistics.addDefaultTextStickers();
        GifMakerController.getInstance().startMake();
    }
}
