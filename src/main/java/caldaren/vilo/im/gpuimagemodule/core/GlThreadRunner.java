/*
 * Runs GL work through a single static queue tied to one bound thread. post and postItem run a
 * task at once when called on the thread set by setThreadId, and queue it otherwise. Each runNext
 * call takes one item off the front and asks the callback for another step while items remain.
 * clear empties the queue and unbinds the thread.
 */
package caldaren.vilo.im.gpuimagemodule.core;

import java.util.LinkedList;

public class GlThreadRunner {
    private static LinkedList<QueueItem> queue = new LinkedList<QueueItem>();
    /**
     * -1 means unbound; Java thread ids are positive, so no caller matches until setThreadId is
     * called.
     */
    private static long threadId = -1;
    private static RunnerCallback callback = null;

    public static void setThreadId(long id) {
        threadId = id;
    }

    public static void post(Runnable runnable) {
        if(Thread.currentThread().getId() == threadId) {
            runnable.run();
        } else {
            synchronized (queue) {
                queue.addLast(new QueueItem(runnable, 0));
            }
        }
    }

    public static void postItem(QueueItem item) {
        // An item with no runnable is queued even on the bound thread, and runNext later removes
        // it without running anything.
        if(Thread.currentThread().getId() == threadId && item.runnable != null) {
            item.runnable.run();
        } else {
            synchronized (queue) {
                queue.addLast(item);
            }
        }
    }

    public static void setCallback(RunnerCallback cb) {
        callback = cb;
    }

    // runs one queued task and notifies the callback while tasks remain
    public static void runNext() {
        // Without a callback, nothing is taken off the queue.
        if(callback != null) {
            QueueItem item = null;
            Runnable r;

            synchronized (queue) {
                if(!queue.isEmpty()) {
                    item = queue.removeFirst();
                }
            }

            if(item != null) {
                r = item.runnable;
                if(r != null) {
                    // The task runs outside the lock, so other threads can post while it runs.
                    r.run();
                }

                synchronized (queue) {
                    if(!queue.isEmpty()) {
                        callback.onItemsRemaining();
                    }
                }
            }
        }
    }

    // moves every ready item in state 1 to state 2
    public static void markReady() {
        synchronized (queue) {
            for(int i = queue.size() - 1; i >= 0; i--) {
                if((queue.get(i).state == 1) && queue.get(i).ready) {
                    queue.get(i).state = 2;
                }
            }
        }
    }

    public static boolean isEmpty() {
        synchronized (queue) {
            return queue.isEmpty();
        }
    }

    public static void clear() {
        synchronized (queue) {
            queue.clear();
        }

        threadId = -1;
    }

    public static boolean isBound() {
        return threadId != -1;
    }
}
