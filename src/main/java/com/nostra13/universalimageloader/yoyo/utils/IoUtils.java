package com.nostra13.universalimageloader.yoyo.utils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Provides I/O operations
 */
public final class IoUtils {
    static final int DEFAULT_IMAGE_TOTAL_SIZE = 512000;
    static final int CONTINUE_LOADING_PERCENTAGE = 75;

    /**
     * Copies stream, fires progress events by {@link CopyListener listener}, can be interrupted by listener.
     *
     * @param is         Input stream
     * @param os         Output stream
     * @param listener   null-ok; Listener of copying progress and controller of copying interrupting
     * @param bufferSize Size of the copy buffer
     * @return <b>true</b> - if stream copied successfully; <b>false</b> - if copying was interrupted by listener
     * @throws IOException
     */
    public static boolean copyStream(InputStream is, OutputStream os, CopyListener listener, int bufferSize)
            throws IOException {
        int current = 0;
        // available() may report 0 or less when the length is unknown. DEFAULT_IMAGE_TOTAL_SIZE is
        // then used as the total, which also keeps the percentage in shouldStopCopy from dividing
        // by zero.
        int total = is.available();
        if (total <= 0) {
            total = DEFAULT_IMAGE_TOTAL_SIZE;
        }

        byte[] bytes = new byte[bufferSize];
        int count;
        // Progress is reported once before any read, so a listener can cancel before a single byte
        // is copied.
        if (shouldStopCopy(listener, current, total)) return false;
        while ((count = is.read(bytes, 0, bufferSize)) != -1) {
            os.write(bytes, 0, count);
            current += count;
            if (shouldStopCopy(listener, current, total)) return false;
        }
        os.flush();
        return true;
    }

    private static boolean shouldStopCopy(CopyListener listener, int current, int total) {
        if (listener != null) {
            boolean shouldContinue = listener.onBytesCopied(current, total);
            if (!shouldContinue) {
                // A stop request is honoured only below 75%. For example, 400000 of 512000 bytes
                // is 78%, so copying continues.
                if (current * 100 / total < CONTINUE_LOADING_PERCENTAGE) {
                    return true; // if loaded more than 75% then continue loading anyway
                }
            }
        }
        return false;
    }

    /**
     * Closes the given closeable silently
     *
     * @param closeable
     */
    public static void closeSilently(Closeable closeable) {
        try {
            if (closeable != null)
                closeable.close();
        } catch (Exception e) { // NOSONAR
        }
    }
}
