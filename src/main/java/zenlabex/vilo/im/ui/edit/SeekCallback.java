/*
 * Clip state listener that forwards each item state change to the scenario fragment's npaView as a
 * seek to that index, passing the state and false. The change is skipped while npaView is null.
 */
package zenlabex.vilo.im.ui.edit;

import zenlabex.vilo.im.ui.edit.view.ClipStateListener;

class SeekCallback implements ClipStateListener {
    final EditScenarioLiveFragment fragment;

    SeekCallback(EditScenarioLiveFragment editScenarioLiveFragment) {
        this.fragment = editScenarioLiveFragment;
    }

    @Override
    public void onItemStateChanged(int index, boolean state) {
        if (fragment.npaView != null) {
            fragment.npaView.seekTo(index, state, false);
        }
    }
}
