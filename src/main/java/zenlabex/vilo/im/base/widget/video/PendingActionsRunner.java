package zenlabex.vilo.im.base.widget.video;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs, in order, the actions that were queued while the player prepared. The queue is emptied
 * first, so an action may queue new ones for the next prepare.
 */
class PendingActionsRunner implements Runnable {
    final VideoPreparedListener listener;

    PendingActionsRunner(VideoPreparedListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        List<Runnable> actions;
        synchronized (listener.view.pendingActions) {
            actions = new ArrayList<>(listener.view.pendingActions);
            listener.view.pendingActions.clear();
        }
        for (Runnable action : actions) {
            action.run();
        }
    }
}
