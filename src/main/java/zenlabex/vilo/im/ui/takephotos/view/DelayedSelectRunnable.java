/*
 * Deferred step that sets the host's selected position to a stored index; StickerPanelPresenter
 * posts it after loading groups.
 */
package zenlabex.vilo.im.ui.takephotos.view;

class DelayedSelectRunnable implements Runnable {
    final StickerPanelPresenter owner;
    final int index;

    DelayedSelectRunnable(StickerPanelPresenter owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void run() {
        owner.host.setSelectedPosition(index);
    }
}
