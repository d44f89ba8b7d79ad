/*
 * Runnable that asks the container's refresh callback to refresh, and does nothing while that
 * callback is null.
 */
package zenlabex.vilo.im.ui.edit.view;

class CallbackRunnable implements Runnable {

    final GpuImageContainer container;

    CallbackRunnable(GpuImageContainer p) {
        container = p;
    }

    @Override
    public void run() {
        if(container.refreshCallback != null) {
            container.refreshCallback.onRefresh();
        }
    }
}
