package zenlabex.vilo.im.ui.setting;

import android.view.View;

/**
 * Long-click listener that shows the fragment's debug info and returns true so the long press is
 * consumed.
 */
class SettingLongClickListener implements View.OnLongClickListener {
    final SettingFragment fragment;
    SettingLongClickListener(SettingFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public boolean onLongClick(View v) {
        fragment.showDebugInfo();
        return true;

    }
}
