package zenlabex.vilo.im.ui.edit;

import android.animation.Animator;
import android.view.View;

/**
 * Shows the chosen tab as the tab container starts sliding in, with the other tabs hidden.
 */
class ViewShowListener implements Animator.AnimatorListener {
    final EditBaseFragment fragment;
    final View view;

    ViewShowListener(EditBaseFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        fragment.showOnlyTab(view);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
