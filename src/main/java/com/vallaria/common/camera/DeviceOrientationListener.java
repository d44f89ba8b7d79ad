/*
 * Snaps raw OrientationEventListener angles into the four quadrant values that CameraSensorManager
 * exposes.
 */
package com.vallaria.common.camera;

import android.content.Context;
import android.view.OrientationEventListener;

class DeviceOrientationListener extends OrientationEventListener {

    final CameraSensorManager owner;

    public DeviceOrientationListener(CameraSensorManager sensorManager, Context context, int rate) {
        super(context, rate);
        this.owner = sensorManager;
    }

    /**
     * Mapping: (45,135] gives 270, (135,225) gives 180, [225,325] gives 90, and anything else
     * gives 0, including -1 for an unknown reading. For example, 100 degrees gives 270 and 330
     * gives 0.
     */
    @Override
    public void onOrientationChanged(int degrees) {
        this.owner.orientation = 0;
        if(degrees == -1) {
            this.owner.orientation = 0;
        } else if(degrees <= 325 && degrees > 45) {
            if(degrees > 45 && degrees <= 135) {
                this.owner.orientation = 270;
            } else if(degrees > 135 && degrees < 225) {
                this.owner.orientation = 180;
            } else {
                this.owner.orientation = 90;
            }
        } else {
            this.owner.orientation = 0;
        }

    }
}
