/*
 * Closes the location page when the back key is released on the root view, and returns false so
 * the event is not consumed.
 */
package zenlabex.vilo.im.ui.location;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements View.OnKeyListener {
    final LocationFragment fragment;

    BackKeyListener(LocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            fragment.closePage();
        }
        return false;
    }
}
