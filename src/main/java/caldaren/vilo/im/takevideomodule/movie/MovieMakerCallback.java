/*
 * Ties a StickerCallback to the controller that owns it; nothing is overridden here.
 */
package caldaren.vilo.im.takevideomodule.movie;

import caldaren.vilo.im.gpuimagemodule.extern.StickerCallback;

class MovieMakerCallback implements StickerCallback {
    final MovieMakerController movieMaker;

    MovieMakerCallback(MovieMakerController movieMaker) {
        this.movieMaker = movieMaker;
    }
}
