/*
 * Runnable with the same navigateTo call; onClick posts it one second after it has handled a tap
 * on the splash image.
 */
package zenlabex.vilo.im.ui.startguide.fragment;

import zenlabex.vilo.im.android.FragmentRouter;

class OpeningPageFinishRunnable implements Runnable {
    final OpeningPageFragment fragment;

    OpeningPageFinishRunnable(OpeningPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        FragmentRouter.getInstance().getNavigator().navigateTo("OpeningPageFragment");
    }
}
