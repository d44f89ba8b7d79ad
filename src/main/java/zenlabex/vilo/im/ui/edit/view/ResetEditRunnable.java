/*
 * Runnable whose only action is hiding the container's play icon through showPlayIcon(false).
 */
package zenlabex.vilo.im.ui.edit.view;

class ResetEditRunnable implements Runnable {

    final GpuImageContainer container;

    ResetEditRunnable(GpuImageContainer p) {
        container = p;
    }

    @Override
    public void run() {
        container.showPlayIcon(false);
    }
}
