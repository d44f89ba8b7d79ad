/*
 * Runnable whose only action is hiding the container's play icon through showPlayIcon(false).
 */
package zenlabex.vilo.im.ui.edit.view;

class RefreshEditRunnable implements Runnable {

    final GpuImageContainer container;

    RefreshEditRunnable(GpuImageContainer gpuImageContainer) {
        container = gpuImageContainer;
    }

    @Override
    public void run() {
        container.showPlayIcon(false);
    }
}
