/*
 * Click handler for the share icon: it records an event and opens the contribution page, titled
 * Upload, through FragmentRouter.
 */
package zenlabex.vilo.im.ui.takephotos.webview;

import android.view.View;

import cartooncam.vilo.im.R;

import zenlabex.vilo.im.android.FragmentRouter;
import zenlabex.vilo.im.statistics.event.agent.EventAgent;

class ShareClickListener implements View.OnClickListener {
    final HomeWebFragment fragment;

    ShareClickListener( HomeWebFragment fragment ) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(View view) {
        EventAgent.onEvent(21706);
        long l = System.currentTimeMillis();
        // The current time in milliseconds is added as parameter "v", so each click opens a
        // different URL.
        String url = fragment.getContributionUrl() + "?v=" + l;
        FragmentRouter.getInstance().showSettingWeb(url, R.string.Upload);
    }
}
