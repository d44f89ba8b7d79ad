package zenlabex.vilo.im.ui.takephotos.view;

import android.view.KeyEvent;
import android.view.View;

import com.vallaria.common.camera.CameraProvider;
import zenlabex.vilo.im.android.FragmentRouter;

class HomeTakeZenlabexKeyListener implements View.OnKeyListener {
    final HomeTakeZenlabexView homeTakeZenlabexView;

    HomeTakeZenlabexKeyListener(HomeTakeZenlabexView homeTakeZenlabexView) {
        this.homeTakeZenlabexView = homeTakeZenlabexView;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean ret = false;
        // Volume keys capture only when all of these hold: noScrollView is not VISIBLE, the
        // current fragment's simple name matches TakeZenlabexFragment ignoring case, the camera id is
        // not 0, and takeType is not 0.
        if(this.homeTakeZenlabexView.noScrollView.getVisibility() != View.VISIBLE && FragmentRouter.getInstance().getNavigator().getCurrentFragment().getClass().getSimpleName().equalsIgnoreCase("TakeZenlabexFragment")) {
            if(CameraProvider.getInstance().getCameraId() != 0) {
                if(this.homeTakeZenlabexView.cameraFacing != 0) {
                    // A volume key-up is consumed so that only key-down starts a capture.
                    if (event.getAction() == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP)) {
                        return true;
                    }
                    if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                        // Showing noScrollView first makes the first check fail for further
                        // presses until it is hidden again.
                        this.homeTakeZenlabexView.noScrollView.setVisibility(View.VISIBLE);
                        CameraProvider.getInstance().takePicture();
                        return true;
                    }
                }
            }
        }

        return ret;
    }
}
