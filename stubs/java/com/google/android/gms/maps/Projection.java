// Stand-in for com.google.android.gms.maps.Projection of Google Maps (play-services-maps; the
// served aars need AndroidX and Google Play services, which don't run here). It maps a LatLng to
// a pixel of the map view with the Web Mercator projection the SDK uses: the camera target sits at
// the view's centre and the world is 256 dp wide at zoom 0, doubling with each zoom level.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;

public final class Projection {
    private final LatLng target;
    private final float zoom;
    private final int viewWidth;
    private final int viewHeight;
    private final float density;

    Projection(LatLng target, float zoom, int viewWidth, int viewHeight, float density) {
        this.target = target;
        this.zoom = zoom;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.density = density;
    }

    public Point toScreenLocation(LatLng location) {
        if (location == null) {
            return null;
        }
        double worldSize = 256.0d * density * Math.pow(2.0d, zoom);
        double dx = (worldX(location) - worldX(target)) * worldSize;
        // the world wraps east-west: take the nearer copy of the point
        if (dx > worldSize / 2) {
            dx -= worldSize;
        } else if (dx < -worldSize / 2) {
            dx += worldSize;
        }
        double dy = (worldY(location) - worldY(target)) * worldSize;
        return new Point((int) Math.round(viewWidth / 2.0d + dx), (int) Math.round(viewHeight / 2.0d + dy));
    }

    private static double worldX(LatLng p) {
        return (p.longitude + 180.0d) / 360.0d;
    }

    private static double worldY(LatLng p) {
        double sin = Math.sin(Math.toRadians(p.latitude));
        // the Mercator map ends at about 85.05 degrees
        sin = Math.max(-0.9999d, Math.min(0.9999d, sin));
        return 0.5d - Math.log((1.0d + sin) / (1.0d - sin)) / (4.0d * Math.PI);
    }
}
