/*
 * Leaves the video picker when the back image is clicked, through the fragment's goBack.
 */
package zenlabex.vilo.im.ui.localvideo;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final LocalVideoFragment fragment;

    BackClickListener(LocalVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.goBack();
    }
}
