package caldaren.vilo.im.cameramodule.cameraview;

/**
 * Receives swipe and tap-to-focus gestures that TouchHandler reports on release.
 */
public interface CameraListener {

    void onSwipeLeft();

    void onFocus(float x, float y);

    void onSwipeRight();

}
