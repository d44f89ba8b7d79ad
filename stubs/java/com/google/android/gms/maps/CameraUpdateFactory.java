// Stand-in for com.google.android.gms.maps.CameraUpdateFactory of Google Maps (play-services-maps;
// the served aars need AndroidX and Google Play services, which don't run here).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom);
    }
}
