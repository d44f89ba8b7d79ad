/*
 * Background task, scheduled on the first completion, that shows the container's loading view
 * through the completion listener.
 */
package zenlabex.vilo.im.ui.edit.view;

class ResumeRunnable implements Runnable {

    final PlayerCompletionListener completionListener;

    ResumeRunnable(PlayerCompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    @Override
    public void run() {
        this.completionListener.container.showLoading();
    }
}
