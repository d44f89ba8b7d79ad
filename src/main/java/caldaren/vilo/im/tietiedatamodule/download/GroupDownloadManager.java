/*
 * Runs one sequential FileDownloader queue for a whole group of items and tracks it in static
 * state. startGroupDownload builds one task per item and tags it with a DownloadTask carrying its
 * 1-based position and the group size. GroupUiListener relays per-task events. GroupTaskListener
 * collects finished tasks and clears isRunning, and after the last task completes it calls
 * saveCompletedItems. Listeners registered here receive the relayed events.
 */
package caldaren.vilo.im.tietiedatamodule.download;

import caldaren.vilo.im.tietiedatamodule.TietieFileSystem;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import caldaren.vilo.im.util.CommonUtil;
import re.vilo.framework.log.Logger2;

public class GroupDownloadManager extends CdnUrlResolver {
    /**
     * Copy-on-write, so notifier loops on background threads iterate a snapshot while listeners
     * are added or removed.
     */
    static List<GroupDownloadListener> listeners = new CopyOnWriteArrayList<GroupDownloadListener>();
    static List<DownloadTask> completedTasks = new ArrayList<DownloadTask>();
    /**
     * True while a queue runs; startGroupDownload ignores calls until GroupTaskListener resets it.
     */
    static boolean isRunning = false;
    static List<BaseDownloadTask> tasks = new ArrayList<>();
    private static Lock lock = new ReentrantLock();
    static BaseDownloadTask.FinishListener taskListener = new GroupTaskListener();
    static GroupDownloadListener downloadListener = new GroupUiListener();

    public static void startGroupDownload(List<TieTieItem2> items) {
        Logger2.debug("GroupDownload", "shopshop 准备整组滤镜包下载：size:"+items.size()+":isRunning:"+isRunning);
        lock.lock();
        // A second call while a group is downloading returns without queuing anything.
        if (isRunning) {
            lock.unlock();
            return;
        }
        isRunning = true;
        clearTasks();
        FileDownloadQueueSet tq = new FileDownloadQueueSet(downloadListener);
        tq.addTaskFinishListener(taskListener);
        int count = items.size();
        int i = 0;
        for (TieTieItem2 item : items) {
            DownloadTask t = new DownloadTask();
            t.item = item;
            // For three items the tags get stateCode 3 and attemptCount 1, 2, 3; GroupTaskListener
            // treats attemptCount equal to stateCode as the last task.
            t.stateCode = count;
            t.attemptCount = ++i;
            String src = item.getItemUrl();
            String dst = TietieFileSystem.getZipPath(src);
            String resolvedUrl = resolveUrl(src, false);
            BaseDownloadTask task = FileDownloader
                    .getImpl()
                    .create(resolvedUrl)
                    .setTag(t)
                    .setPath(dst);
            tasks.add(task);
        }
        if (tasks.size() > 0) {
            // One automatic retry per task, and files are fetched again even if already present at
            // the path.
            tq.setAutoRetryTimes(1);
            tq.setForceReDownload(true);
            tq.downloadSequentially(tasks);
            synchronized (downloadListener) {
                tq.start();
            }

        } else {
            // An empty item list starts no queue, so no finish callback would ever clear the flag.
            isRunning = false;
        }
        lock.unlock();
    }

    public static void pauseAll() {
        lock.lock();
        for (int i = 0; i < tasks.size(); i++) {
            tasks.get(i).pause();
        }
        lock.unlock();
    }

    public static void addListener(GroupDownloadListener l) {
        if (!listeners.contains(l))
            listeners.add(l);
    }

    public static void removeListener(GroupDownloadListener l) {
        listeners.remove(l);
    }

    private static void clearTasks() {
        tasks.clear();
        completedTasks.clear();
    }


    static void saveCompletedItems() {
        // Pairs completedTasks and tasks by index, skipping positions that have no queued task.
        if (CommonUtil.isValid((Object) completedTasks) && CommonUtil.isValid((Object) tasks))
            for (int i = 0; i < completedTasks.size(); i++) {
                if (tasks.size() > i) {
                    GroupDownloadListener.saveToLocal(completedTasks.get(i), tasks.get(i));
                }
            }
    }
}
