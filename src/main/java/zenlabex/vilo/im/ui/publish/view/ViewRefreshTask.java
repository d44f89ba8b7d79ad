/*
 * Runnable that refreshes DensityUtils against FragmentRouter's current activity;
 * ShareMoreView.openShare posts it with a delay.
 */
package zenlabex.vilo.im.ui.publish.view;

import zenlabex.vilo.im.android.FragmentRouter;

import re.vilo.framework.utils.DensityUtils;

class ViewRefreshTask implements Runnable {
    final ShareMoreView view;

    ViewRefreshTask(ShareMoreView view) {
        this.view = view;
    }
    @Override
    public void run() {
        DensityUtils.refresh(FragmentRouter.getActivity());
    }
}
