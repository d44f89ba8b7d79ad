package com.vallaria.jni.avffmpeg;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class JniByteArray$Pool {
    private Queue<JniByteArray> _free_list;

    public JniByteArray$Pool() {
        _free_list = new ConcurrentLinkedQueue<>();
    }

    /**
     * A pooled buffer is returned whatever its capacity. cap only applies when a new one is
     * allocated.
     */
    public JniByteArray get(int cap) {
        JniByteArray buffer = _free_list.poll();
        if (buffer == null || buffer.isEmpty())
            return new JniByteArray(cap, this);
        else
            return buffer;
    }

    public void put(JniByteArray buffer) {
        if (buffer == null || buffer.isEmpty())
            return;
        _free_list.offer(buffer);
    }

    /**
     * Only queued buffers are freed. A checked-out buffer is queued again when it is later
     * released.
     */
    public void destroy() {
        while (true) {
            JniByteArray buffer = _free_list.poll();
            if (buffer == null)
                break;
            buffer.freeByteArray();
        }
    }
}
