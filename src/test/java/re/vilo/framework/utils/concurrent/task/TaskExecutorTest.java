/*
 * Runs a SaveJob through TaskExecutor.execute and checks that doInBackground runs off the main
 * thread while onPostExecute runs on it. The job records each thread in a volatile field, because
 * the field is written on one thread and read on the test thread. The test first waits on a latch
 * for the background step, then pumps the Robolectric main looper until the result callback has
 * run or five seconds pass.
 */
package re.vilo.framework.utils.concurrent.task;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import re.vilo.framework.ui.BaseApplication;

/**
 * A job is started as the app's publish and capture code start theirs:
 * TaskExecutor.execute(job, name) on a concurrent.task.AsyncTask2.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class TaskExecutorTest {

    static class SaveJob extends AsyncTask2 {
        /**
         * Counted down at the end of doInBackground, after workThread is set, so the field is
         * filled once the await returns.
         */
        final CountDownLatch worked = new CountDownLatch(1);
        volatile Thread workThread;
        volatile Thread resultThread;

        @Override
        protected void doInBackground() {
            workThread = Thread.currentThread();
            worked.countDown();
        }

        @Override
        protected void onPostExecute() {
            resultThread = Thread.currentThread();
        }
    }

    @Test
    public void workRunsOffTheMainThreadAndTheResultComesBackOnIt() throws Exception {
        SaveJob job = new SaveJob();
        TaskExecutor.execute(job, "saveMediaDataToGallery");

        // await returns false if five seconds pass without the count-down.
        assertTrue(job.worked.await(5, TimeUnit.SECONDS));
        long end = System.currentTimeMillis() + 5000;
        // The main looper only runs queued work when idle is called, so the test pumps it in a
        // loop; the 10 ms sleep gives the worker time to post the result.
        while (job.resultThread == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        Thread main = Looper.getMainLooper().getThread();
        // A null workThread would also differ from main, but the latch above already proved
        // doInBackground ran.
        assertNotSame(main, job.workThread);
        assertSame(main, job.resultThread);
    }
}
