package zenlabex.vilo.im.ui.setting.adapter;

/**
 * Told which watermark row the user chose; returns the stored position.
 */
public interface StyleSelectCallback {
    int onStyleSelected(int position);
}
