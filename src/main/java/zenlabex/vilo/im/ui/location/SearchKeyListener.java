/*
 * Runs a search when Enter is pressed in the search field and the text passes CommonUtil.isValid.
 */
package zenlabex.vilo.im.ui.location;

import android.view.KeyEvent;
import android.view.View;

import caldaren.vilo.im.util.CommonUtil;

class SearchKeyListener implements View.OnKeyListener {
    final LocationFragment fragment;

    SearchKeyListener(LocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = false;

        if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (CommonUtil.isValid(fragment.searchEditText.getText().toString())) {
                fragment.performSearch();
            }
            // Enter key-down is consumed even with empty text; key-up and other keys pass through
            // unconsumed.
            handled = true;
        }
        return handled;
    }
}
