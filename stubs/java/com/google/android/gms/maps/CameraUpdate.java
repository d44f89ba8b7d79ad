// Stand-in for com.google.android.gms.maps.CameraUpdate of Google Maps (play-services-maps; the
// served aars need AndroidX and Google Play services, which don't run here): a camera target and
// zoom that GoogleMap.moveCamera applies.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
