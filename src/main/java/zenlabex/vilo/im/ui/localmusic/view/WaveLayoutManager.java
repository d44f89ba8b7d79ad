package zenlabex.vilo.im.ui.localmusic.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Layout of the waveform strip; it cannot be scrolled while the panel's controls are disabled
 * (while the music loads).
 */
class WaveLayoutManager extends LinearLayoutManager {
    final EditLocalMusicView view;

    WaveLayoutManager(EditLocalMusicView view, Context context) {
        super(context);
        this.view = view;
    }

    @Override
    public boolean canScrollHorizontally() {
        return view.controlsEnabled && super.canScrollHorizontally();
    }
}
