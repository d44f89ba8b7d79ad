// Stand-in for com.google.android.gms.maps.UiSettings of Google Maps (play-services-maps; the
// served aars need AndroidX and Google Play services, which don't run here): the map's UI settings,
// kept for the map.
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean zoomControlsEnabled = true;

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
