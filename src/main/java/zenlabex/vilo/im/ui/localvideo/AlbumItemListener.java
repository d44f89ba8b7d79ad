/*
 * Closes the album screen when any album in the list is clicked, through the fragment's goBack.
 */
package zenlabex.vilo.im.ui.localvideo;

import zenlabex.vilo.im.ui.localvideo.adapter.AlbumClickListener;

class AlbumItemListener implements AlbumClickListener {
    final LocalAlbumFragment fragment;

    AlbumItemListener(LocalAlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAlbumClick() {
        fragment.goBack();
    }
}
