/*
 * Touch listener that resets the scenario fragment's layout on every touch event and returns
 * false, so the event is not consumed and the view's own touch handling still runs.
 */
package zenlabex.vilo.im.ui.edit;

import android.view.MotionEvent;
import android.view.View;

class ScreenTouchListener implements View.OnTouchListener {

    final EditScenarioLiveFragment fragment;

    ScreenTouchListener(EditScenarioLiveFragment editScenarioLiveFragment) {
        this.fragment = editScenarioLiveFragment;
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        fragment.resetLayout();
        return false;
    }
}
