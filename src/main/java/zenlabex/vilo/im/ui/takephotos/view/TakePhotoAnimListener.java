package zenlabex.vilo.im.ui.takephotos.view;

/**
 * Declares no methods. HomeTouchAnimView only stores an instance of it through setListener.
 */
public interface TakePhotoAnimListener {
}
