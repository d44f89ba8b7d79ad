package zenlabex.vilo.im.ui.cropvideo.view;

/**
 * Callbacks from the crop timeline for crop range changes, cursor moves, and the end of a drag or
 * a scroll.
 */
public interface CropProgressListener {
    void onCropChanged(float start, float length);

    void onCursorChanged(float position);

    void onDragFinished();

    void onScrollFinished();
}
