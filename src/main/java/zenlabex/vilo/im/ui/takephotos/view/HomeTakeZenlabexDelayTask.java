/*
 * Runnable that, each time it runs, starts the view's flash animation and passes 1000L to it.
 */
package zenlabex.vilo.im.ui.takephotos.view;

class HomeTakeZenlabexDelayTask implements Runnable {
    final HomeTakeZenlabexView homeTakeZenlabexView;

    HomeTakeZenlabexDelayTask(HomeTakeZenlabexView homeTakeZenlabexView) {
        this.homeTakeZenlabexView = homeTakeZenlabexView;
    }

    @Override
    public void run() {
        this.homeTakeZenlabexView.playFlashAnimation(1000L);
    }
}
