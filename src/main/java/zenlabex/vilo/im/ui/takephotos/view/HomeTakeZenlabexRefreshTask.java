package zenlabex.vilo.im.ui.takephotos.view;

class HomeTakeZenlabexRefreshTask implements Runnable {
    final HomeTakeZenlabexView homeTakeZenlabexView;

    HomeTakeZenlabexRefreshTask(HomeTakeZenlabexView homeTakeZenlabexView) {
        this.homeTakeZenlabexView = homeTakeZenlabexView;
    }

    @Override
    public void run() {
        // Posted as a Runnable so the sticker music is paused when the task is executed.
        this.homeTakeZenlabexView.filterHelper.release();
    }
}
