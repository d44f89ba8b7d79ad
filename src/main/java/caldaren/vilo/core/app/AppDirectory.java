/*
 * Builds and creates the app's storage directories: a home directory under external storage, named
 * subdirectories beneath it, cache directories, and folders in the public DCIM directory. Most
 * getters call getHomePath, which tries to create the home directory, then getThirdDirPath or
 * getCachePath, which make sure the subdirectory exists. A getter that cannot make sure of its
 * directory logs this and returns an empty string, so callers must check for "" before using a
 * path. getHomePath is the exception: it returns its path even when creation fails. hasEnoughSpace
 * is a separate free-space check.
 */
package caldaren.vilo.core.app;

import android.os.Environment;

import java.io.File;

import org.apache.commons.io.FileUtils;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.ui.BaseApplication;
import re.vilo.framework.utils.FileHelper;
import re.vilo.framework.utils.StorageUtils;

/**
 * 管理应用所有文件目录
 *
 */
public class AppDirectory {

    /**
     * It is read once from the runtime's file.separator property and joins every path built here.
     */
    private final static String FILE_SEPARATOR = System.getProperty("file.separator");
    /**
     * It is copied from AppConfig.brand when the class loads, so the home path keeps that brand
     * even if brand later changes, while getSystemCameraPath reads AppConfig.brand on each call.
     */
    private static final String APP_NAME = AppConfig.brand;

    /**
     * store目录
     */
    public static String getStorePath() {
        // Each subdirectory getter rebuilds and re-creates the home directory on every call, then
        // returns "" if the subdirectory cannot be made sure of.
        return getThirdDirPath(getHomePath(), "store");
    }

    /**
     * media目录
     */
    public static String getMediaPath() {
        return getThirdDirPath(getHomePath(), "media");
    }


    /**
     * 图片的缓存文件目录
     */
    public static String getImagesCachePath() {
        return getCachePath("images_cache");
    }

    /**
     * http缓存文件目录
     */
    public static String getHttpCachePath() {
        return getCachePath("http_cache");
    }

    /**
     * 奔溃日志文件目录
     */
    public static String getCrashPath() {
        return getThirdDirPath(getHomePath(), "crash");
    }


    /**
     * share目录
     */
    public static String getSharePath() {
        return getThirdDirPath(getHomePath(), "share");
    }

    /**
     * 临时文件目录
     */
    public static String getTempPath() {
        return getThirdDirPath(getHomePath(), "temp");
    }

    /**
     * 获得主目录
     */
    public static String getHomePath() {
        // The path layout is <external storage root>/Android/data/<packageName>/yoyo/<APP_NAME>;
        // with the AppConfig defaults it ends in zenlabex.vilo.im/yoyo/Zenlabex.
        StringBuilder builder = new StringBuilder();
        builder.append(StorageUtils.getExternalStorageRoot());
        builder.append(FILE_SEPARATOR);
        builder.append("Android");
        builder.append(FILE_SEPARATOR);
        builder.append("data");
        builder.append(FILE_SEPARATOR);
        builder.append(AppConfig.packageName);
        builder.append(FILE_SEPARATOR);
        builder.append("yoyo");
        builder.append(FILE_SEPARATOR);
        builder.append(APP_NAME);

        // A failed mkdir is only logged and the path is still returned, so the subdirectory
        // getters rely on their own ensureDir check to catch it.
        try {
            FileUtils.forceMkdir(new File(builder.toString()));
        } catch (Exception e) {

            Logger2.logWithThrowable("AppDirectoryHelper", "getHomePath error", e);

        }
        return builder.toString();
    }


    /**
     * 获取系统相机路径的根目录
     */
    public static String getSystemCameraPath() {
        String path = "";
        try {
            StringBuilder builder = new StringBuilder();
            // getCanonicalPath can throw an IOException; the catch below handles it and the method
            // returns "".
            builder.append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getCanonicalPath());
            builder.append(FILE_SEPARATOR);
            builder.append(AppConfig.brand);

            // Unlike the home subdirectories, the DCIM paths end with a separator.
            builder.append(FILE_SEPARATOR);
            boolean isExist = FileHelper.ensureDir(builder.toString());
            if (isExist) {
                path = builder.toString();
            } else {
                Logger2.error("AppDirectoryHelper", "getSystemCameraPath error,  " + builder.toString());
            }
        } catch (Exception e) {
            Logger2.logException("AppDirectoryHelper", e);
        }
        return path;
    }


    /**
     * 获取系统相机路径的根目录
     */
    public static String getSystemCameraDcimPath() {
        String path = "";
        try {
            StringBuilder builder = new StringBuilder();
            builder.append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getCanonicalPath());
            builder.append(FILE_SEPARATOR);
            // This targets the shared DCIM/Camera folder instead of a brand-named one.
            builder.append("Camera");
            builder.append(FILE_SEPARATOR);
            boolean isExist = FileHelper.ensureDir(builder.toString());
            if (isExist) {
                path = builder.toString();
            } else {
                Logger2.error("AppDirectoryHelper", "getSystemCameraPath error,  " + builder.toString());
            }
        } catch (Exception e) {
            Logger2.logException("AppDirectoryHelper", e);
        }
        return path;
    }


    /**
     * 获取主目录下的第三级目录
     *
     * @param homePath 主目录
     * @param subItem  具体的二级
     */
    private static String getThirdDirPath(String homePath, String subItem) {
        StringBuilder builder = new StringBuilder();
        builder.append(homePath);
        builder.append(FILE_SEPARATOR);
        builder.append(subItem);
        // The path stays empty if ensureDir reports failure, and that empty value is what callers
        // receive.
        String path = "";
        boolean isExist = FileHelper.ensureDir(builder.toString());
        if (isExist) {
            path = builder.toString();
        } else {
            Logger2.error("AppDirectoryHelper", "getThirdDirPath error,  " + builder.toString());
        }

        return path;
    }


    /**
     * 获得缓存目录，优先外部
     */
    private static String getCachePath(String subDir) {
        StringBuilder builder = new StringBuilder();
        //首先检查外部存储
        builder.append(StorageUtils.getCacheDirectory(BaseApplication.getAppContext(), true));
        builder.append(FILE_SEPARATOR);
        builder.append(subDir);
        String path = builder.toString();
        // The external cache is tried first; if its subdirectory cannot be made sure of, the same
        // subdirectory is tried under the internal cache directory.
        boolean isExist = FileHelper.ensureDir(path);
        if (isExist) {
            return path;
        }

        //第二个
        builder = new StringBuilder();
        builder.append(BaseApplication.getAppContext().getCacheDir().getAbsolutePath());
        builder.append(FILE_SEPARATOR);
        builder.append(subDir);
        path = builder.toString();
        isExist = FileHelper.ensureDir(path);
        if (isExist) {
            return path;
        }


        // Only the internal path reaches this log, because builder was replaced for the second
        // attempt.
        Logger2.error("AppDirectoryHelper", "getCachePath error,  " + builder.toString());

        // Both attempts failed, so the caller gets "".
        return "";
    }

    /**checkSpace，size大于350M*/
    public static boolean hasEnoughSpace(){
        // 350 × 1024 × 1024 = 367001600, which is the 350M of the method comment.
        long minSize=367001600L;
        long size=StorageUtils.getAvailableSpace();
        Logger2.verbose("AppDirectoryHelper", "size :" + size + "  minSize: "+minSize);
        // The comparison is strictly greater, so exactly 367001600 available returns false.
        return size>minSize?true:false;
    }
    
}
