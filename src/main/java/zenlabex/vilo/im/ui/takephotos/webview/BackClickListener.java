/*
 * Click handler for HomeWebFragment's back button; each click calls the fragment's popBack.
 */
package zenlabex.vilo.im.ui.takephotos.webview;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final HomeWebFragment fragment;

    BackClickListener( HomeWebFragment fragment ) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(View v) {
        fragment.popBack();
    }
}
