package zenlabex.vilo.im.ui.localmusic.view;

import android.support.v7.widget.RecyclerView;

/**
 * Turns the waveform scroll into the music start time: the scrolled distance is summed, every
 * state change moves the player's window, and the song plays again from there once the scroll
 * stops.
 */
class MusicScrollListener extends RecyclerView.OnScrollListener {
    final EditLocalMusicView view;

    MusicScrollListener(EditLocalMusicView view) {
        this.view = view;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        view.scrollPosition += dx;
        if (view.player != null) {
            view.player.seekByScroll(recyclerView.getScrollState(), view.scrollPosition);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (view.player == null) {
            return;
        }
        view.player.seekByScroll(newState, view.scrollPosition);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            view.player.schedulePlay();
        }
    }
}
