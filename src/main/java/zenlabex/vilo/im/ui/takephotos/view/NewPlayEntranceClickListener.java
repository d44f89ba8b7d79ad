/*
 * Handles a click on the new-play entrance. It runs only when clicks are allowed and the view has
 * a guideManager. It then forwards the action, records the click in CameraStatPrefs, hides the
 * three guide images and dismisses the guide.
 */
package zenlabex.vilo.im.ui.takephotos.view;

import android.view.View;

import caldaren.vilo.im.util.CommonUtil;
import zenlabex.vilo.im.ui.takephotos.CameraStatPrefs;

class NewPlayEntranceClickListener implements View.OnClickListener {

    final NewPlayEntranceView entranceView;

    NewPlayEntranceClickListener(NewPlayEntranceView entranceView) {
        this.entranceView = entranceView;
    }

    @Override
    public void onClick(View v) {
        // A click rejected by CommonUtil.isClickAllowed1s, or made with no guideManager, does
        // nothing.
        if (CommonUtil.isClickAllowed1s() && entranceView.guideManager != null) {
            entranceView.guideManager.onAction();
            CameraStatPrefs.putBoolean("click_newplay_entrance", true);
            entranceView.guideTipImage.setVisibility(View.GONE);
            entranceView.guideOneImage.setVisibility(View.GONE);
            entranceView.guideTwoImage.setVisibility(View.GONE);
            entranceView.dismissGuide();
        }
    }
}
