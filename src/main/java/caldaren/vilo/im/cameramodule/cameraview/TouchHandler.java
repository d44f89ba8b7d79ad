/*
 * Turns touches on the camera container into gestures: a one-finger release reports a swipe or a
 * focus tap to the container's listener, and a two-finger pinch steps the camera setting up or
 * down. The mode field ties one gesture's events together: ACTION_DOWN resets it to 0, a second
 * pointer sets it to 1, which suppresses the release actions, and a dispatched swipe sets it to 2.
 */
package caldaren.vilo.im.cameramodule.cameraview;

import android.view.MotionEvent;
import android.view.View;

import com.vallaria.common.camera.CameraProvider;

import re.vilo.framework.log.Logger2;

final class TouchHandler implements View.OnTouchListener {

    final CameraContainer container;
    private float lastDistance;
    private int mode;

    TouchHandler(CameraContainer container) {
        this.container = container;
        mode = 0;
    }

    /**
     * Euclidean distance between the first two pointers; the event must carry at least two
     * pointers.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(1) - event.getX(0);
        float y = event.getY(1) - event.getY(0);
        return (float) Math.sqrt(x * x + y * y);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                container.downX = event.getRawX();
                container.downTime = System.currentTimeMillis();
                mode = 0;
                break;
            // Swipes compare raw screen X with downX against an 80 px threshold, e.g. down at 100
            // and up at 200 is a right swipe; shorter moves become a focus tap at view-local
            // coordinates.
            case MotionEvent.ACTION_UP:
                if (mode != 1) {
                    if (event.getRawX() - container.downX > 80) {
                        if (container.listener != null) {
                            container.listener.onSwipeRight();
                            Logger2.info(CameraContainer.TAG, "filter moveToRight");
                            mode = 2;
                        }
                    } else if (container.downX - event.getRawX() > 80) {
                        if (container.listener != null) {
                            container.listener.onSwipeLeft();
                            Logger2.info(CameraContainer.TAG, "filter moveToLeft");
                            mode = 2;
                        }
                    } else if (mode != 2) {
                        if (container.listener != null) {
                            container.listener.onFocus(event.getX(), event.getY());
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mode = 1;
                lastDistance = spacing(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // pinch with two fingers on camera 0 adjusts the setting step by step
                if (CameraProvider.getInstance().getCameraId() == 0 && mode == 1) {
                    if (event.getPointerCount() < 2) {
                        Logger2.error(CameraContainer.TAG, "MotionEvent.ACTION_MOVE getPointerCount < 2");
                        return true;
                    }
                    float newDistance = spacing(event);
                    // Each 10 px change in finger distance is one step, truncated toward zero: 200
                    // to 235 gives step 3, while 200 to 205 gives 0 and leaves lastDistance
                    // unchanged, so small moves add up.
                    int step = (int) ((newDistance - lastDistance) / 10);
                    if (step >= 1 || step <= -1) {
                        int option = CameraProvider.getInstance().getSettingOption();
                        option += step;
                        // Keeps the option within 0 to getSetting().
                        if (option > CameraProvider.getInstance().getSetting()) {
                            option = CameraProvider.getInstance().getSetting();
                        }
                        if (option < 0) {
                            option = 0;
                        }
                        CameraProvider.getInstance().setSetting(option);
                        lastDistance = newDistance;
                    }
                }
                break;
        }
        // Consumes every event so the view keeps receiving the rest of each gesture.
        return true;
    }

}
