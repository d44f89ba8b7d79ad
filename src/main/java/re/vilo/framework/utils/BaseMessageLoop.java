/*
 * Runs a dedicated message thread and a Handler bound to that thread's looper, with the thread
 * passed as the handler's callback; subclasses supply handleMessage. start() first stops any
 * previous loop, then creates and starts a new MessageLoopThread and builds the handler over its
 * looper. Each send and remove method acts through the handler only while the loop is started;
 * otherwise it logs and drops the request. stop() quits the thread and clears both references, so
 * calls after stop are dropped.
 */
package re.vilo.framework.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import re.vilo.framework.log.Logger2;

/**
 * 基于消息队列处理的基类。
 */
public abstract class BaseMessageLoop
{
    private MessageLoopThread thread;
    private Handler handler;
    private String tag = "BaseMessageLoop";
    private String name;

    public BaseMessageLoop(Context context, String name)
    {
        // The loop name is appended to the tag so log lines from different loops can be told
        // apart, e.g. "BaseMessageLoop_net" for the name "net".
        tag = tag + "_" + name;
        this.name = name;
    }

    public MessageLoopThread getThread()
    {
        return this.thread;
    }

    public Handler getHandler()
    {
        return this.handler;
    }

    public void start()
    {
        // Stopping first means a repeated start() quits the old thread instead of leaving it
        // running with no reference to it.
        stop();
        thread = new MessageLoopThread(this, name);
        thread.start();
        handler = new Handler(thread.getLooper(), thread);
    }

    public void stop()
    {
        if (thread != null)
        {
            thread.quit();
        }
        if (handler != null)
        {
            handler.removeCallbacks(thread);
        }
        // Clearing the references sends every later send or remove call into its logging branch
        // until start() runs again.
        thread = null;
        handler = null;
    }

    public void sendMessage(int what, int arg1, int arg2) {
        // Messages sent before start() or after stop() are not queued for later; they are lost.
        if (handler != null)
        {
            handler.sendMessage(handler.obtainMessage(what, arg1, arg2));
        } else
        {
            Logger2.verbose(tag, "mHandler == null");
        }
    }
    public void sendMessage(int what, int arg1, int arg2, Object msg_obj)
    {
        if (handler != null)
        {
            handler.sendMessage(handler.obtainMessage(what, arg1, arg2, msg_obj));
        } else
        {
            Logger2.verbose(tag, "mHandler == null");
        }
    }

    public void sendMessageDelayed(int what, int arg1, int arg2, Object msg_obj,
                                   long time)
    {
        if (handler != null)
        {
            // The time argument is a delay in milliseconds from now, as Handler.sendMessageDelayed
            // defines it.
            handler.sendMessageDelayed(handler.obtainMessage(what, arg1, arg2, msg_obj),
                    time);
        } else
        {
            Logger2.verbose(tag, "mHandler == null");
        }
    }

    public void sendEmptyMessage(int what)
    {
        if (handler != null)
        {
            handler.sendEmptyMessage(what);
        } else
        {
            Logger2.verbose(tag, "mHandler == null");
        }
    }

    public void sendEmptyMessageDelayed(int what, long time)
    {
        if (handler != null)
        {
            handler.sendEmptyMessageDelayed(what, time);
        } else
        {
            Logger2.verbose(tag, "mHandler == null");
        }
    }

    public void removeMessages(int what)
    {
        if (handler != null)
        {
            // This removes every pending message with this what code, including delayed ones that
            // have not been delivered yet.
            handler.removeMessages(what);
        } else
        {
            Logger2.verbose(tag, "mHandler == null");
        }
    }

    protected abstract boolean handleMessage(Message msg);
}
