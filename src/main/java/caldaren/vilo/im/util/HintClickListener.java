/*
 * Click listener tied to an AutoHideTextHelper; its onClick is empty, so a click has no effect.
 */
package caldaren.vilo.im.util;

import android.view.View;

class HintClickListener implements View.OnClickListener {
    final AutoHideTextHelper owner;
    HintClickListener(AutoHideTextHelper helper) {
        owner=helper;
    }

    @Override
    public void onClick(View v) {
    }
}
