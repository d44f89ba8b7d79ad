// Stand-in for com.google.android.gms.maps.MapView of Google Maps (play-services-maps; the served
// aars need AndroidX and Google Play services, which don't run here). A plain view holding one
// GoogleMap: getMapAsync hands it over on the main thread, and the camera is kept across
// onSaveInstanceState/onCreate.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.LatLng;

public class MapView extends FrameLayout {
    private static final String KEY_CAMERA = "com.google.android.gms.maps.MapView.camera";

    private final GoogleMap map = new GoogleMap(this);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean resumed;
    private boolean destroyed;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void onCreate(Bundle savedInstanceState) {
        destroyed = false;
        if (savedInstanceState != null) {
            // Only the target and zoom come back here, while the SDK's saved camera also keeps
            // bearing and tilt.
            double[] camera = savedInstanceState.getDoubleArray(KEY_CAMERA);
            if (camera != null && camera.length == 3) {
                map.target = new LatLng(camera[0], camera[1]);
                map.zoom = (float) camera[2];
            }
        }
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    callback.onMapReady(map);
                }
            }
        });
    }

    /**
     * The SDK resumes map rendering here, but this only records the flag, as nothing is drawn.
     */
    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putDoubleArray(KEY_CAMERA, new double[]{map.target.latitude, map.target.longitude, map.zoom});
    }

    public void onDestroy() {
        resumed = false;
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }
}
