/*
 * Closes the album screen when its title area is clicked, through the fragment's goBack.
 */
package zenlabex.vilo.im.ui.localvideo;

import android.view.View;

class AlbumTitleClickListener implements View.OnClickListener {
    final LocalAlbumFragment fragment;

    AlbumTitleClickListener(LocalAlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.goBack();
    }
}
