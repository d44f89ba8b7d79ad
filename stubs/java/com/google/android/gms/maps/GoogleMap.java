// Stand-in for com.google.android.gms.maps.GoogleMap of Google Maps (play-services-maps; the
// served aars need AndroidX and Google Play services, which don't run here). No tiles are drawn;
// the map keeps its camera (target and zoom, clamped to the zoom range), its type, indoor flag and
// UI settings, tells its camera-move listener when the camera moves, and projects points onto its
// MapView.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;

    private static final float MIN_ZOOM = 2.0f;
    private static final float MAX_ZOOM = 21.0f;

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private int mapType = MAP_TYPE_NORMAL;
    private boolean indoorEnabled = true;
    LatLng target = new LatLng(0.0d, 0.0d);
    float zoom = MIN_ZOOM;
    private OnCameraMoveListener cameraMoveListener;

    GoogleMap(MapView view) {
        this.view = view;
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public void setIndoorEnabled(boolean enabled) {
        indoorEnabled = enabled;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom));
        if (cameraMoveListener != null) {
            cameraMoveListener.onCameraMove();
        }
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        cameraMoveListener = listener;
    }

    public Projection getProjection() {
        return new Projection(target, zoom, view.getWidth(), view.getHeight(),
                view.getResources().getDisplayMetrics().density);
    }
}
