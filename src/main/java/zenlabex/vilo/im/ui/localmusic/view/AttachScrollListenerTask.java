/*
 * Re-registers the wave strip's scroll listener, clearing every listener first so the same one is
 * never attached twice.
 */
package zenlabex.vilo.im.ui.localmusic.view;

class AttachScrollListenerTask implements Runnable {
    final EditLocalMusicView view;

    public AttachScrollListenerTask(EditLocalMusicView musicView) {
        this.view = musicView;
    }

    @Override
    public void run() {
        view.musicRecycler.clearOnScrollListeners();
        view.musicRecycler.addOnScrollListener(view.scrollListener);
    }
}
