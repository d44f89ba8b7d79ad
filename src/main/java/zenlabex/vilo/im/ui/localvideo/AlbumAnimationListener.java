/*
 * Reacts to the end of the album screen's enter animation by marking it finished on the fragment
 * and asking the fragment to show its albums; the start and repeat callbacks only log.
 */
package zenlabex.vilo.im.ui.localvideo;

import android.view.animation.Animation;

import re.vilo.framework.log.Logger2;

class AlbumAnimationListener implements Animation.AnimationListener {
    final LocalAlbumFragment fragment;

    AlbumAnimationListener(LocalAlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        Logger2.verbose("onCreateAnimation", "onAnimationStart");
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        Logger2.verbose("onCreateAnimation", "onAnimationRepeat");
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Logger2.verbose("onCreateAnimation", "onAnimationEnd");

        // Set before refreshAlbums, which shows nothing until both this flag and dataLoaded are
        // true.
        fragment.animationDone = true;
        fragment.refreshAlbums();
    }
}
