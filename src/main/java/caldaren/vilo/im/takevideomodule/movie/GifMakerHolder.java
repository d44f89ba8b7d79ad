/*
 * Holds the shared GifMakerController, created when getInstance first touches this class.
 */
package caldaren.vilo.im.takevideomodule.movie;

class GifMakerHolder {
    static final GifMakerController INSTANCE = new GifMakerController();
}
