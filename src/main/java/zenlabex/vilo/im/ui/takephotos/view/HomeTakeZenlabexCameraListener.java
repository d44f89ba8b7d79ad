/*
 * Routes camera-view gestures to HomeTakeZenlabexView: horizontal swipes step the draft gallery's
 * filter, and focus taps go to the camera container at the touch coordinates.
 */
package zenlabex.vilo.im.ui.takephotos.view;

import caldaren.vilo.im.cameramodule.cameraview.CameraListener;

class HomeTakeZenlabexCameraListener implements CameraListener {
    final HomeTakeZenlabexView homeTakeZenlabexView;

    HomeTakeZenlabexCameraListener(HomeTakeZenlabexView homeTakeZenlabexView) {
        this.homeTakeZenlabexView = homeTakeZenlabexView;
    }

    @Override
    public void onSwipeLeft() {
        // A left swipe passes false to draftGallery.scrollFilter (next item) and a right swipe passes true.
        this.homeTakeZenlabexView.draftGallery.scrollFilter(false);
    }

    @Override
    public void onSwipeRight() {
        this.homeTakeZenlabexView.draftGallery.scrollFilter(true);
    }

    @Override
    public void onFocus(final float x, final float y) {
        // cameraContainer may be null, and then the focus tap is dropped without any camera
        // action.
        if(null!=this.homeTakeZenlabexView.cameraContainer) {
            this.homeTakeZenlabexView.cameraContainer.focusAt(x, y);
        }

    }
}
