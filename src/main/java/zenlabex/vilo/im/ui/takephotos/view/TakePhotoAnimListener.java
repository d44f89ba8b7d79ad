package zenlabex.vilo.im.ui.takephotos.view;

/**
 * Told by HomeTouchAnimView when the shutter button is tapped.
 */
public interface TakePhotoAnimListener {
    void onTakePhoto();
}
