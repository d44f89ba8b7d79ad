/*
 * Handler that hides the filter name label when it gets a message whose what is 4, and ignores all
 * other messages. It calls the no-argument Handler constructor, so it binds to the Looper of the
 * thread that creates it, and handleMessage changes the label on that thread.
 */
package zenlabex.vilo.im.ui.takephotos.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;

class HomeTakeZenlabexHandler extends Handler {
    final HomeTakeZenlabexView homeTakeZenlabexView;
    private final WeakReference<HomeTakeZenlabexView> homeViewRef;

    public HomeTakeZenlabexHandler(HomeTakeZenlabexView homeTakeZenlabexView, HomeTakeZenlabexView homeView) {
        this.homeTakeZenlabexView = homeTakeZenlabexView;
        this.homeViewRef = new WeakReference<>(homeView);
    }

    @Override
    public void handleMessage(Message msg) {
        if(msg.what == 4) {
            this.homeTakeZenlabexView.filterNameText.setVisibility(View.GONE);
        }

    }
}
