/*
 * Handles the header back button of AdWebViewFragment the same way as its back key: when the
 * fragment's url is non-empty and equals the current splash page's H5 URL, the main screen is
 * shown, and then the fragment goes back.
 */
package zenlabex.vilo.im.ui.startguide.fragment;

import android.view.View;

import zenlabex.vilo.im.android.FragmentRouter;
import zenlabex.vilo.im.logic.startguide.SplashPageInfo;

class BackClickListener implements View.OnClickListener {
    final AdWebViewFragment fragment;

    BackClickListener(AdWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (SplashPageInfo.getSplashPageInfo() != null
                && !fragment.url.equals("")
                && fragment.url.equals(SplashPageInfo.getSplashPageInfo().mH5URL)) {
            FragmentRouter.getInstance().showTakeZenlabex();
        }
        fragment.goBack();
    }
}
