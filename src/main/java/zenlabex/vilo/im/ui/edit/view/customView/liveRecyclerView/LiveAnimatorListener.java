/*
 * Animator callback for the trash-cover animation. It shows the given NPALiveView's remove layout
 * when the animation starts and hides it when the animation ends.
 */
package zenlabex.vilo.im.ui.edit.view.customView.liveRecyclerView;

import android.animation.Animator;
import android.view.View;

import zenlabex.vilo.im.logic.edit.SimpleAnimatorListener;
import zenlabex.vilo.im.ui.edit.event.EditValueEvent;

import re.vilo.framework.event.EventBus;

/**
 * Live item animator listener
 */
class LiveAnimatorListener extends SimpleAnimatorListener {
    final NPALiveView view;

    LiveAnimatorListener(NPALiveView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        view.removeLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.removeLayout.setVisibility(View.GONE);
        // On end it also posts EditValueEvent 0, which NPALiveView handles by restoring
        // clip-to-padding and hiding the remove layout.
        EventBus.post(new EditValueEvent(0));
    }
}
