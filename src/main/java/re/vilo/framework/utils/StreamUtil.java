package re.vilo.framework.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream reading and copying.
 */
public class StreamUtil
{
    /**
     * The rest of the stream (which is closed at its end).
     */
    public static byte[] readBytes(InputStream in) throws IOException {
        return FileUtils2.readStreamToBytes(in);
    }

    /**
     * Copies the rest of the input to the output; both stay open.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        FileUtils2.copyStream(in, out);
        out.flush();
    }
}
