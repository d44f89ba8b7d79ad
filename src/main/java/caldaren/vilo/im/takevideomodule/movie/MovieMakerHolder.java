/*
 * Holds the one shared controller, created when getInstance first touches this class.
 */
package caldaren.vilo.im.takevideomodule.movie;

class MovieMakerHolder {
    static final MovieMakerController instance = new MovieMakerController();
}
