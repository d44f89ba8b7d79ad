package re.vilo.framework.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import re.vilo.framework.log.Logger2;

/**
 * The file helpers under the names the capture, tietie and publishing code use; everything else comes
 * from {@link FileUtils} and {@link FileUtils2}.
 */
public class FileUtil extends FileUtils
{
    private static final String TAG = "FileUtil";

    /**
     * Makes the directory if it is missing; true when it exists afterwards.
     */
    public static boolean ensureDir(String path) {
        return makeDirs(path);
    }

    public static boolean mkdirs(String path) {
        return makeDirs(path);
    }

    public static boolean deleteDir(String path) {
        return delete(path);
    }

    /**
     * True for an existing, non-empty file.
     */
    public static boolean isFileValid(String path) {
        return isNonEmptyFile(path);
    }

    public static byte[] readBytes(String path) {
        return readFile(path);
    }

    /**
     * Writes the rest of the stream to the file (made or truncated) and closes the stream.
     */
    public static void copyToFile(InputStream in, File target) throws IOException {
        try {
            copyStreamToFile(in, target);
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Moves a directory with its content: by renaming where possible, otherwise by copying and then
     * deleting the source.
     */
    public static boolean moveDir(String fromPath, String toPath) {
        if (TextUtils.isEmpty(fromPath) || TextUtils.isEmpty(toPath) || !new File(fromPath).isDirectory()) {
            return false;
        }
        File to = new File(toPath);
        if (new File(fromPath).getAbsoluteFile().equals(to.getAbsoluteFile())) {
            return true;
        }
        delete(to);
        File parent = to.getParentFile();
        if (parent != null) {
            makeDirs(parent);
        }
        if (new File(fromPath).renameTo(to)) {
            return true;
        }
        try {
            copyDirectory(fromPath, toPath);
            return delete(fromPath);
        } catch (IOException e) {
            Logger2.logException(TAG, e);
            return false;
        }
    }
}
