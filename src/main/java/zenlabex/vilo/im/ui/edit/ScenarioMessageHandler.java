/*
 * Handler for the scenario fragment's messages: what 4 hides the filter name text, as
 * PictureMessageHandler does, and any other what value is ignored.
 */
package zenlabex.vilo.im.ui.edit;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ScenarioMessageHandler extends Handler {

    final EditScenarioLiveFragment fragment;

    ScenarioMessageHandler(EditScenarioLiveFragment editScenarioLiveFragment) {
        this.fragment = editScenarioLiveFragment;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 4) {
            fragment.filterNameText.setVisibility(View.GONE);
        }
    }
}
