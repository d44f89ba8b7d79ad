/*
 * Animates the player list horizontally by pendingScrollDistance, read when run, not when
 * constructed.
 */
package zenlabex.vilo.im.ui.takephotos.view;

class SmoothScrollByRunnable implements Runnable {
    final CoverFilterRecyclerView owner;

    SmoothScrollByRunnable(CoverFilterRecyclerView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.playerRecycler.smoothScrollBy(owner.pendingScrollDistance, 0);
    }
}
