/*
 * Makes the bubble's tail view visible on onShow; scenarioBubbleSticker must be assigned before it
 * runs.
 */
package caldaren.vilo.im.editmodule.sticker;

import static android.view.View.VISIBLE;

class BubbleShowListener implements SvgCallback {

    ScenarioBubbleSticker scenarioBubbleSticker;

    @Override
    public void onShow() {
        scenarioBubbleSticker.tailView.setVisibility(VISIBLE);
    }
}
