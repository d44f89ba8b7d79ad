/*
 * Starts a search when the keyboard reports a search, previous, done, go, next or send action and
 * the field's text passes CommonUtil.isValid.
 */
package zenlabex.vilo.im.ui.location;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import caldaren.vilo.im.util.CommonUtil;

class EditorActionListener implements TextView.OnEditorActionListener {
    final LocationFragment fragment;

    EditorActionListener(LocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if ((actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_PREVIOUS
                || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_GO
                || actionId == EditorInfo.IME_ACTION_NEXT
                || actionId == EditorInfo.IME_ACTION_SEND)
                && CommonUtil.isValid(fragment.searchEditText.getText().toString())) {
            fragment.performSearch();
        }
        // Returns false, leaving the action unconsumed for the editor's default handling.
        return false;
    }
}
