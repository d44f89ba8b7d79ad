/*
 * Posted to the GL thread; releasing the semaphore there lets the waiting PlayerCompletionListener
 * continue after the GL work queued before it has run.
 */
package zenlabex.vilo.im.ui.edit.view;

import java.util.concurrent.Semaphore;

class ReleaseRunnable implements Runnable {

    final PlayerCompletionListener completionListener;
    final Semaphore semaphore;

    ReleaseRunnable(PlayerCompletionListener completionListener, Semaphore semaphore) {
        this.completionListener = completionListener;
        this.semaphore = semaphore;
    }

    @Override
    public void run() {
        semaphore.release();
    }
}
