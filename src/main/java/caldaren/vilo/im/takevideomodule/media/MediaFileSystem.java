/*
 * Builds file-system paths for a video-capture workflow under one app media root, where each
 * recording gets its own folder, named by mediaName, beneath the video directory. The static
 * directory fields are filled lazily by initDirs, which most getters call while videoDir is still
 * null. Several getters skip that call and concatenate videoDir directly, so some initialising
 * getter must have run before them. Most getters also create the folder they return, and the audio
 * getters create an empty file. Finished videos and pictures can be copied into the system camera
 * folders and announced to the media scanner with a broadcast.
 */
package caldaren.vilo.im.takevideomodule.media;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import caldaren.vilo.core.app.AppDirectory;
import caldaren.vilo.im.util.CommonUtil;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.ui.ActivityManager2;
import re.vilo.framework.utils.async.job.TaskExecutor;
import re.vilo.framework.utils.FileUtils;

public class MediaFileSystem {

    /**
     * All four are assigned together by initDirs; a null videoDir is the sign that initialisation
     * has not happened yet.
     */
    private static String baseDir = null;
    private static String mediaDir = null;
    private static String videoDir = null;
    private static String pictureDir = null;

    public MediaFileSystem() {
    }

    public static String getPaOriginThumbFolderPath(String mediaName) {
        // Does not call initDirs, so videoDir must already be set by an earlier getter; a failed
        // creation is only logged, and the path is still returned.
        String path = videoDir + "/" + mediaName + "/pa_origin_thumb";
        if (!FileUtils.exists(path)) {
            if (!FileUtils.createDir(path)) {
                Logger2.errorFromCaller("getOriginThumbFolderPath create error");
            }
        }
        return path;
    }

    public static ArrayList<String> listOriginThumbs(String mediaName) {
        String folderPath = getPaOriginThumbFolderPath(mediaName);
        File dir = new File(folderPath);

        // listFiles returns null for a missing or unreadable folder, which yields an empty list.
        // Otherwise the full paths are sorted as plain strings, so thumb10 sorts before thumb2.
        File[] files = dir.listFiles();
        ArrayList<String> thumbList = new ArrayList<String>();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                thumbList.add(files[i].getPath());
            }
            Collections.sort(thumbList);
        }

        return thumbList;
    }

    public static String getPaPicturePath(String mediaName) {
        if (videoDir == null) {
            initDirs();
        }

        // The folder path already ends in a slash and another is added before pa.jpg, so the
        // result looks like .../name/0//pa.jpg.
        String path = videoDir + "/" + mediaName + "/0/";
        if (!FileUtils.exists(path)) {
            FileUtils.createDir(path);
        }

        return path + "/pa.jpg";
    }

    public static String getGifFolderPath(String mediaName) {
        if (videoDir == null) {
            initDirs();
        }

        // Returned with a trailing slash so callers can append file names directly.
        String path = videoDir + "/" + mediaName + "/0/gif/";
        if (!FileUtils.exists(path)) {
            FileUtils.createDir(path);
        }

        return path;
    }

    public static String getVideoThumbFolderPath(String mediaName) {
        // The trailing slash lets getVideoThumbPath append name + ".jpg" directly. Like
        // getPaOriginThumbFolderPath, this relies on videoDir already being set.
        String path = videoDir + "/" + mediaName + "/videothumbnail/";
        if (!FileUtils.exists(path)) {
            if (!FileUtils.createDir(path)) {
                Logger2.errorFromCaller("getNPaVideoThumbFolderPath create error");
            }
        }
        return path;
    }

    public static String getVideoThumbPath(String mediaName, String name) {
        return getVideoThumbFolderPath(mediaName) + name + ".jpg";
    }

    /**
     * Synchronized so that concurrent first callers do not interleave the assignments. The guard
     * checks baseDir, so once baseDir is valid, later calls do nothing. With a media root R,
     * videoDir becomes R/owner_media/media/video and pictureDir becomes
     * R/owner_media/media/picture.
     */
    private static synchronized void initDirs() {
        if (!CommonUtil.isValid((Object) baseDir)) {
            baseDir = AppDirectory.getMediaPath();

            mediaDir = baseDir + "/owner_media/media";
            videoDir = mediaDir + "/video";
            pictureDir = mediaDir + "/picture";

            // Only the shared video and picture folders are made here; per-media subfolders are
            // created by the individual getters.
            FileUtils.makeDirs(videoDir);
            FileUtils.makeDirs(pictureDir);
        }
    }

    public static String getVideoDir() {
        if (videoDir == null) {
            initDirs();
        }
        return videoDir;
    }

    public static String getYuvPath() {
        if (videoDir == null) {
            initDirs();
        }

        // These fixed names sit directly under the video folder and are shared by every recording,
        // so there is one shoot cache at a time.
        return videoDir + "/shootcache.yuv";
    }

    public static String getArgbPath() {
        if (videoDir == null) {
            initDirs();
        }

        return videoDir + "/shootcache.argb";
    }

    public static String getCropWavDir() {
        if (videoDir == null) {
            initDirs();
        }

        // Like getCropThumbsDir, this folder sits under video/crop and is shared by all recordings
        // rather than kept per media name.
        String dir = videoDir + "/crop/wav";

        if (!FileUtils.exists(dir)) {
            FileUtils.createDir(dir);
        }

        return dir;
    }


    public static String getTimeStamp() {
        // The directories are not used for the timestamp; initDirs runs here only for its side
        // effect of setting up the media folders.
        if (videoDir == null) {
            initDirs();
        }

        // HH is hour 0-23, so midnight prints as 00, and the fixed locale keeps the output
        // independent of the device locale. Two calls in the same millisecond return the same
        // string.
        SimpleDateFormat dateFormat =
                new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SSS", Locale.CHINA);
        String timeStamp = dateFormat.format(new Date(System.currentTimeMillis()));
        return timeStamp;
    }

    public static String getDecodeMp3Name() {
        return "decode.mp3";
    }

    public static String getDecodeMp3Path(String mediaName) {
        // Does not initialise or create anything, so it needs videoDir to be set already.
        return videoDir + "/" + mediaName + "/decode.mp3";
    }

    public static String getCropThumbsDir() {
        if (videoDir == null) {
            initDirs();
        }

        String dir = videoDir + "/crop/thumbs";

        if (!FileUtils.exists(dir)) {
            FileUtils.createDir(dir);
        }

        return dir;
    }

    public static String getMediaDir(String mediaName) {
        if (videoDir == null) {
            initDirs();
        }

        String dir = videoDir + "/" + mediaName;

        if (!FileUtils.exists(dir)) {
            FileUtils.createDir(dir);
        }

        return dir;
    }

    public static String getFinalMergeAudioPath(String mediaName) {
        // new File(parent, child) does not create the media folder, so createNewFile throws
        // IOException if the folder is missing. The error is only printed and the absolute path is
        // returned anyway.
        File file = new File(videoDir + "/" + mediaName, "final_merge_audio.wav");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file.getAbsolutePath();
    }

    public static String getChangeMusicPath(String mediaName) {
        File file = new File(videoDir + "/" + mediaName, "change_music.wav");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file.getAbsolutePath();
    }


    public static String getOriginVideoPath(String mediaName) {
        if (videoDir == null) {
            initDirs();
        }

        // This is the pattern shared by the per-media file getters: ensure the media folder
        // exists, then append a fixed file name. The result of createDir is ignored, so the path
        // is returned even if creation failed.
        String path = videoDir + "/" + mediaName;
        if (!FileUtils.exists(path)) {
            FileUtils.createDir(path);
        }
        return path + "/origin_video.mp4";
    }

    public static String getVideoGifPath(String mediaName) {
        if (videoDir == null) {
            initDirs();
        }

        String path = videoDir + "/" + mediaName;
        if (!FileUtils.exists(path)) {
            FileUtils.createDir(path);
        }
        return path + "/video_gif.gif";
    }

    public static String getVideoGifThumbPath(String mediaName) {
        if (videoDir == null) {
            initDirs();
        }

        String path = videoDir + "/" + mediaName;
        if (!FileUtils.exists(path)) {
            FileUtils.createDir(path);
        }
        return path + "/video_gif_thumb.jpg";
    }

    public static String getOriginAudioPath(String mediaName) {
        if (videoDir == null) {
            initDirs();
        }

        File file = new File(videoDir + "/" + mediaName, "origin_audio.wav");
        // Unlike the video getters, this does not create the media folder, so the empty file can
        // only be made if an earlier call created it; failures are logged.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                Logger2.logException("MediaFileSystem", e);
            }
        }
        return file.getAbsolutePath();
    }

    public static String getFinalVideoPath(String mediaName) {
        if (videoDir == null) {
            initDirs();
        }

        String path = videoDir + "/" + mediaName;
        if (!FileUtils.exists(path)) {
            FileUtils.createDir(path);
        }
        return path + "/final_video.mp4";
    }

    public static String getTempFinalVideoPath(String mediaName) {
        if (videoDir == null) {
            initDirs();
        }

        String path = videoDir + "/" + mediaName;
        if (!FileUtils.exists(path)) {
            FileUtils.createDir(path);
        }
        return path + "/temp_final_video.mp4";
    }

    public static String getFilterPicPath(String mediaName) {
        // Built on getOriginThumbFolderPath, not the pa_ variant, and like it this depends on
        // videoDir being set.
        return getOriginThumbFolderPath(mediaName) + "/filter_pic0.jpg";
    }

    public static String getOriginThumbFolderPath(String mediaName) {
        String path = videoDir + "/" + mediaName + "/origin_thumb";
        if (!FileUtils.exists(path)) {
            if (!FileUtils.createDir(path)) {
                Logger2.errorFromCaller("getOriginThumbFolderPath create error, name: " + mediaName);
            }
        }
        return path;
    }


    public static boolean deleteMediaFolder(String folderName) {
        // Returns true whatever the deletion did; without an earlier initialisation, the target
        // path begins with "null".
        FileUtils.deleteFolder(videoDir + "/" + folderName);
        return true;
    }

    public static boolean removeFolderByMediaNameAsync(String mediaName) {
        // Deletion runs as a TaskExecutor job, so the folder may still exist when this returns
        // true; the job resolves the path through getMediaDir.
        TaskExecutor.execute(new RemoveFolderJob(mediaName),
                "removeFolderByMediaNameJob");
        return true;
    }

    public static String getVideoConfigPath(String mediaName) {
        if (videoDir == null) {
            initDirs();
        }

        String path = videoDir + "/" + mediaName;
        if (!FileUtils.exists(path)) {
            FileUtils.createDir(path);
        }
        return path + "/video_config";
    }

    public static String getMusicInfoPath(String mediaName) {
        if (videoDir == null) {
            initDirs();
        }

        String path = videoDir + "/" + mediaName;
        if (!FileUtils.exists(path)) {
            FileUtils.createDir(path);
        }
        return path + "/music_info";
    }

    public static boolean createMediaFolder(String mediaName) {
        if (videoDir == null) {
            initDirs();
        }
        // Returns whatever FileUtils.makeDirs reports for the per-media folder.
        return FileUtils.makeDirs(videoDir + "/" + mediaName);
    }

    public static void saveVideoToGallery(String mediaName, boolean copyTempVideo2Local) {
        String dirPath = null;
        try {
            if (!copyTempVideo2Local) {
                // Without copying, the temp final video is announced in place;
                // getTempFinalVideoPath also creates the media folder if needed.
                File tempVideoFile = new File(MediaFileSystem.getTempFinalVideoPath(mediaName));
                notifyGallery(tempVideoFile);
            } else {

                // kk is hour 1-24, so midnight appears as 24. At one-second resolution, two saves
                // in the same second produce the same name and copy to the same file.
                SimpleDateFormat dateFormat =
                        new SimpleDateFormat("yyyyMMdd_kkmmss", Locale.CHINA);
                String timeStamp = dateFormat.format(new Date(System.currentTimeMillis()));
                String VIDEO_SUFFIX = "_video_zenlabex.mp4";
                String name = timeStamp + VIDEO_SUFFIX;
                // The DCIM path is concatenated with no separator, so it must end with one for the
                // file to land inside that folder.
                dirPath = AppDirectory.getSystemCameraDcimPath() + name;

                FileUtils.copyFile(getTempFinalVideoPath(mediaName), dirPath);
                File saveFile = new File(dirPath);
                notifyGallery(saveFile);
            }
        } catch (Exception e) {
            // Any failure, including a failed copy, is logged and swallowed, and the caller gets
            // no result.
            Logger2.logException("MediaFileSystem", e);
        }
    }

    public static void savePictureToGallery(String getSavePath, boolean copyTempPic2Local) {
        String dirPath = null;
        try {
            if (!copyTempPic2Local) {
                File tempPic = new File(getSavePath);
                notifyGallery(tempPic);
            } else {

                SimpleDateFormat dateFormat =
                        new SimpleDateFormat("yyyy_MM_dd_kk_mm_ss_SSS", Locale.CHINA);
                String timeStamp = dateFormat.format(new Date(System.currentTimeMillis()));
                String PICTURE_SUFFIX = "_pic.png";
                String name = timeStamp + PICTURE_SUFFIX;
                // Only a .gif source keeps its extension; every other source is copied under a
                // .png name whatever its real format.
                if (getSavePath.endsWith(".gif")) {
                    PICTURE_SUFFIX = "_pic.gif";
                    name = timeStamp + PICTURE_SUFFIX;
                }
                // Pictures go to the camera path, while videos go to the DCIM camera path.
                dirPath = AppDirectory.getSystemCameraPath() + name;

                FileUtils.copyFile(getSavePath, dirPath);
                File saveFile = new File(dirPath);
                notifyGallery(saveFile);
            }
        } catch (Exception e) {
            Logger2.logException("MediaFileSystem", e);
        }
    }

    private static void notifyGallery(File file) {
        try {
            Logger2.verbose("MediaFileSystem",
                    "insertMediaDataToGallery path :" + file.getPath());

            ActivityManager2.getAppContext().sendBroadcast(
                    new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
                            + file.getPath())));
        } catch (Exception e) {
            Logger2.logException("MediaFileSystem", e);
        }
    }
}
