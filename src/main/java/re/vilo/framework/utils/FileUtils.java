package re.vilo.framework.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.ui.BaseApplication;

/**
 * File operations under the names the app's modules use, built on {@link FileUtils2} (whose
 * members it inherits). Methods that answer with a boolean report failures that way instead of
 * throwing.
 */
public class FileUtils extends FileUtils2
{
    private static final String TAG = "FileUtils";

    // ---- existence ----

    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && isPathExists(path);
    }

    public static boolean exists(File file) {
        return file != null && file.exists();
    }

    public static boolean fileExists(String path) {
        return !TextUtils.isEmpty(path) && isFileExists(new File(path));
    }

    public static boolean isFileExist(String path) {
        return fileExists(path);
    }

    public static boolean isFileExists(String path) {
        return fileExists(path);
    }

    public static boolean dirExists(String path) {
        return isDirExists(path);
    }

    /**
     * True when the app's assets hold this path (a file name in the assets root or a path below it).
     */
    public static boolean existsInAssets(String assetPath) {
        if (TextUtils.isEmpty(assetPath)) {
            return false;
        }
        InputStream in = null;
        try {
            in = BaseApplication.getAppContext().getAssets().open(assetPath);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(in);
        }
    }

    // ---- directories ----

    /**
     * Makes the directory and its missing parents; true when it exists afterwards.
     */
    public static boolean makeDirs(File dir) {
        return dir != null && ensureDirectory(dir.getPath());
    }

    public static boolean makeDirs(String path) {
        return ensureDirectory(path);
    }

    public static boolean createDir(String path) {
        return makeDirs(path);
    }

    public static boolean createDirectory(String path) {
        return makeDirs(path);
    }

    /**
     * Deletes everything inside the directory and keeps the directory itself.
     */
    public static void clearDir(String path) {
        if (!TextUtils.isEmpty(path)) {
            clearDirectory(path);
        }
    }

    public static void copyDir(String fromPath, String toPath) {
        try {
            copyDirectory(fromPath, toPath);
        } catch (IOException e) {
            Logger2.logException(TAG, e);
        }
    }

    // ---- deleting ----

    /**
     * Deletes a file, or a directory with everything in it; true when nothing is left.
     */
    public static boolean delete(File file) {
        if (file == null) {
            return false;
        }
        deleteFileTree(file);
        return !file.exists();
    }

    public static boolean delete(String path) {
        return !TextUtils.isEmpty(path) && delete(new File(path));
    }

    public static boolean deleteFile(File file) {
        return delete(file);
    }

    public static boolean deleteFile(String path) {
        return delete(path);
    }

    public static boolean deleteFolder(String path) {
        return delete(path);
    }

    public static boolean deleteDirectory(String path) {
        return delete(path);
    }

    // ---- copying and moving ----

    /**
     * Moves the file, by renaming where possible and otherwise by copying and deleting the source.
     */
    public static boolean moveFile(String fromPath, String toPath) {
        if (!fileExists(fromPath) || TextUtils.isEmpty(toPath)) {
            return false;
        }
        File to = new File(toPath);
        if (new File(fromPath).getAbsoluteFile().equals(to.getAbsoluteFile())) {
            return true;
        }
        to.delete();
        if (new File(fromPath).renameTo(to)) {
            return true;
        }
        try {
            copyFile(fromPath, toPath);
            return delete(fromPath);
        } catch (IOException e) {
            Logger2.logException(TAG, e);
            return false;
        }
    }

    public static boolean rename(File from, String toPath) {
        return from != null && moveFile(from.getAbsolutePath(), toPath);
    }

    public static boolean rename(String fromPath, String toPath) {
        return moveFile(fromPath, toPath);
    }

    // ---- names ----

    /**
     * The last part of a path, "b.mp3" for "/a/b.mp3".
     */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        int slash = path.lastIndexOf('/');
        return slash < 0 ? path : path.substring(slash + 1);
    }

    // ---- reading and writing ----

    /**
     * The whole file as UTF-8 text, or null when it can't be read.
     */
    public static String readFile(File file) {
        byte[] bytes = file == null ? null : readFileBytes(file);
        return bytes == null ? null : new String(bytes, java.nio.charset.Charset.forName("UTF-8"));
    }

    /**
     * The whole file as bytes, or null when it can't be read.
     */
    public static byte[] readFile(String path) {
        return TextUtils.isEmpty(path) ? null : readFileBytes(new File(path));
    }

    /**
     * The rest of the stream as UTF-8 text; the stream is closed. Null when reading fails.
     */
    public static String readString(InputStream in) {
        if (in == null) {
            return null;
        }
        Reader reader = null;
        try {
            reader = new InputStreamReader(in, "UTF-8");
            StringBuilder sb = new StringBuilder();
            char[] buf = new char[4096];
            int n;
            while ((n = reader.read(buf)) != -1) {
                sb.append(buf, 0, n);
            }
            return sb.toString();
        } catch (IOException e) {
            Logger2.logException(TAG, e);
            return null;
        } finally {
            closeQuietly(reader);
            closeQuietly(in);
        }
    }

    public static boolean writeFile(byte[] bytes, String path, boolean append) {
        return writeBytes(bytes, path, append);
    }

    public static boolean writeFile(String text, String path, boolean append) {
        if (text == null || TextUtils.isEmpty(path)) {
            return false;
        }
        try {
            writeString(new File(path), text, "UTF-8", append);
            return true;
        } catch (IOException e) {
            Logger2.logException(TAG, e);
            return false;
        }
    }

    /**
     * Writes downloaded data that the app's server sends hidden (keyed by keyPrefix) to outPath.
     * The decoding of that data is not written in this project (its rules forbid a working
     * decoder for the app's hidden data), so the data is written as it came, and a reader of
     * outPath gets the hidden form. A bare name (the caller passes an item key) is a file of the app's
     * files directory, as Android's name-taking file calls place it.
     *
     * @return true when the file was written
     */
    public static boolean decryptToFile(byte[] data, String keyPrefix, String outPath) {
        if (data == null || TextUtils.isEmpty(outPath)) {
            return false;
        }
        if (!new File(outPath).isAbsolute()) {
            outPath = new File(re.vilo.framework.ui.BaseApplication.getAppContext().getFilesDir(), outPath).getPath();
        }
        Logger2.warning(TAG, "decryptToFile(" + keyPrefix + "): decoding not written, plain copy to " + outPath);
        return writeBytes(data, outPath, false);
    }

    static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
