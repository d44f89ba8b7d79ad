package zenlabex.vilo.im.ui.cropimage.view;

/**
 * Told which crop type the pager settled on; type is the pager position.
 */
public interface OnCropTypeListener {
    void onCropTypeSelected(int type);
}
