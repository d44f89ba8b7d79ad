package zenlabex.vilo.im.ui.setting.adapter;

/**
 * Called when the user taps a guide page to finish the guide.
 */
public interface GuideCallback {
    void onGuideFinished();
}
