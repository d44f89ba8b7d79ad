/*
 * Posted by AttachedViewSnapper to animate the player list horizontally by the distance that
 * snapper just stored.
 */
package zenlabex.vilo.im.ui.takephotos.view;

class SnapSmoothScrollRunnable implements Runnable {
    final AttachedViewSnapper owner;

    SnapSmoothScrollRunnable(AttachedViewSnapper owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.playerRecycler.smoothScrollBy(owner.owner.pendingScrollDistance, 0);
    }
}
