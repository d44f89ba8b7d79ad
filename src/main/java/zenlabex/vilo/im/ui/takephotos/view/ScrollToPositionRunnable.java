/*
 * Jumps both lists without animation in one posted step. The player list goes to the first
 * position and the filter list to the second, so they land together.
 */
package zenlabex.vilo.im.ui.takephotos.view;

class ScrollToPositionRunnable implements Runnable {
    final CoverFilterRecyclerView owner;
    final int firstPosition;
    final int secondPosition;

    ScrollToPositionRunnable(CoverFilterRecyclerView owner, int firstPosition, int secondPosition) {
        this.owner = owner;
        this.firstPosition = firstPosition;
        this.secondPosition = secondPosition;
    }

    @Override
    public void run() {
        owner.playerRecycler.scrollToPosition(firstPosition);
        owner.filterRecycler.scrollToPosition(secondPosition);
    }
}
