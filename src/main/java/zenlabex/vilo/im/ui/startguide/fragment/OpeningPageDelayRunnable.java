/*
 * Runnable that navigates to the destination named OpeningPageFragment; skipToMain posts it one
 * second after showing the main screen.
 */
package zenlabex.vilo.im.ui.startguide.fragment;

import zenlabex.vilo.im.android.FragmentRouter;

class OpeningPageDelayRunnable implements Runnable {
    final OpeningPageFragment fragment;

    OpeningPageDelayRunnable(OpeningPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        FragmentRouter.getInstance().getNavigator().navigateTo("OpeningPageFragment");
    }
}
