package re.vilo.framework.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Main-looper handler of {@link AsyncTask}: delivers a finished task's result
 * ({@link #MESSAGE_POST_RESULT}) and its progress updates ({@link #MESSAGE_POST_PROGRESS}) on the
 * main thread. The message's obj is a {@link TaskResult}.
 */
public class TaskHandler extends Handler
{
    public static final int MESSAGE_POST_RESULT = 1;
    public static final int MESSAGE_POST_PROGRESS = 2;

    public TaskHandler() {
        super(Looper.getMainLooper());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public void handleMessage(Message msg) {
        TaskResult result = (TaskResult) msg.obj;
        switch (msg.what) {
            case MESSAGE_POST_RESULT:
                result.task.finish(result.data[0]);
                break;
            case MESSAGE_POST_PROGRESS:
                result.task.onProgressUpdate(result.data);
                break;
            default:
                break;
        }
    }

    /**
     * A task with the values to hand to it.
     */
    @SuppressWarnings("rawtypes")
    public static class TaskResult
    {
        final AsyncTask task;
        final Object[] data;

        public TaskResult(AsyncTask task, Object... data) {
            this.task = task;
            this.data = data;
        }
    }
}
