/*
 * Runnable that starts the view's countdown with the current item's filter effect, unless a filter
 * swap is pending.
 */
package zenlabex.vilo.im.ui.takephotos.view;

class HomeTakeZenlabexFilterTask implements Runnable {
    final HomeTakeZenlabexView homeTakeZenlabexView;

    HomeTakeZenlabexFilterTask(HomeTakeZenlabexView homeTakeZenlabexView) {
        this.homeTakeZenlabexView = homeTakeZenlabexView;
    }

    @Override
    public void run() {
        if(!this.homeTakeZenlabexView.needFilterSwap) {
            // intValue() needs currentItem and its filter effect to be non-null when the task
            // runs, or it throws.
            this.homeTakeZenlabexView.onCountDown(this.homeTakeZenlabexView.currentItem.getItem_filter_effect().intValue());
        }

    }
}
