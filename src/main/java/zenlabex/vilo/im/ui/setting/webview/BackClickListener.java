/*
 * Forwards a tap on the web page header's back control to the owning fragment's goBack.
 */
package zenlabex.vilo.im.ui.setting.webview;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final SettingWebFragment fragment;

    BackClickListener(SettingWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.goBack();
    }
}
