/*
 * Hides the focus view when run; showAt posts it with a 1500 ms delay.
 */
package caldaren.vilo.im.cameramodule.cameraview;

import android.view.View;

class HideFocusTask implements Runnable {

    final FocusImageView view;

    HideFocusTask(FocusImageView view) {
        this.view = view;
    }

    public void run() {
        view.setVisibility(View.GONE);
    }
}
