// Stand-in for com.google.android.gms.maps.OnMapReadyCallback of Google Maps (play-services-maps;
// the served aars need AndroidX and Google Play services, which don't run here).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
