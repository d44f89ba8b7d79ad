package zenlabex.vilo.im.ui.edit.view.customView.ImproveTabView;

import android.support.v7.widget.RecyclerView;

/**
 * Adapter of one sticker page. It remembers whether its page plays (resumed), is paused or is
 * stopped, so cells bound later start in the same state.
 */
public abstract class StickerGridAdapter extends RecyclerView.Adapter<StickerItemHolder> {
    static final int STATE_RESUMED = 1;
    static final int STATE_PAUSED = 2;
    static final int STATE_STOPPED = 3;

    int playState = STATE_PAUSED;

    public void resume() {
        playState = STATE_RESUMED;
    }

    public void pause() {
        playState = STATE_PAUSED;
    }

    public void stop() {
        playState = STATE_STOPPED;
    }
}
