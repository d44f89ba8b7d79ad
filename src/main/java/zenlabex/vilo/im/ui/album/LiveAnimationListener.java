/*
 * Reacts to the fragment's enter animation. The end callback marks the animation as done and asks
 * the fragment to refresh, which only goes ahead once data loading has also finished. The start
 * and repeat callbacks only log.
 */
package zenlabex.vilo.im.ui.album;

import android.view.animation.Animation;

import re.vilo.framework.log.Logger2;

class LiveAnimationListener implements Animation.AnimationListener {

    final ZenlabexLiveFragment fragment;

    LiveAnimationListener(ZenlabexLiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        Logger2.verbose("onCreateAnimation", "onAnimationStart");
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Logger2.verbose("onCreateAnimation", "onAnimationEnd");
        // Set before tryRefresh, because that method checks this flag together with dataLoaded.
        fragment.animationEnded = true;
        fragment.tryRefresh();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        Logger2.verbose("onCreateAnimation", "onAnimationRepeat");
    }
}
