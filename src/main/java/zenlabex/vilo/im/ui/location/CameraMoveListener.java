/*
 * Moves the location marker on every map camera move, so it stays over the last known location.
 */
package zenlabex.vilo.im.ui.location;

import com.google.android.gms.maps.GoogleMap;

class CameraMoveListener implements GoogleMap.OnCameraMoveListener {
    final LocationFragment fragment;

    CameraMoveListener(LocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCameraMove() {
        fragment.updateIndicator();
    }
}
