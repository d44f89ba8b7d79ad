/*
 * Handler for the picture fragment's messages: a message whose what is 4 hides the filter name
 * text, and any other what value is ignored.
 */
package zenlabex.vilo.im.ui.edit;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class PictureMessageHandler extends Handler {
    final EditPictureFragment fragment;

    PictureMessageHandler(EditPictureFragment editPictureFragment) {
        this.fragment = editPictureFragment;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 4) {
            fragment.filterNameText.setVisibility(View.GONE);
        }
    }
}
