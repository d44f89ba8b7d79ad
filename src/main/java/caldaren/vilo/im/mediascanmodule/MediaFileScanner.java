/*
 * Finds MP3 files under one root directory that are large enough and long enough to count as
 * music, drawing on two sources. scanDir first reads the Android MediaStore audio tables, internal
 * and then external, caching each file's reported duration, and keeps the entries that pass the
 * path, extension, size and duration filters. It then walks the directory tree, skipping any path
 * it has already taken. Directories in which no entry passed the checks are stored in a database
 * table so later scans skip them, until the directory's modification time moves past the stored
 * time.
 */
package caldaren.vilo.im.mediascanmodule;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.StatFs;
import android.provider.MediaStore;

import caldaren.vilo.im.mediascanmodule.db.bean.NoMediaDirBean;
import caldaren.vilo.im.mediascanmodule.db.nomedia.NoMediaDirDao;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import caldaren.vilo.im.util.CommonUtil;
import re.vilo.framework.database.DataBaseManager;
import re.vilo.framework.log.Logger;
import re.vilo.framework.utils.PathUtils;

public class MediaFileScanner {
    private final static String TAG = MediaFileScanner.class.getSimpleName();
    private Context context;

    /**
     * Lower-case extensions accepted as audio; the constructor puts in only "mp3", so every other
     * extension is rejected.
     */
    private Set<String> audioExtensions;
    /**
     * Path to duration in milliseconds as reported by MediaStore, filled by the query methods and
     * read by getDuration before it falls back to decoding the file.
     */
    private Map<String, Long> durations;
    /**
     * Directories known to contain nothing scannable, loaded from the database and extended during
     * walks; shouldScan rejects any path in this set.
     */
    private Set<String> noMediaDirs;
    /**
     * Directories added to noMediaDirs during this walk and not yet written to the database;
     * saveNoMediaDirs flushes and clears it.
     */
    private Set<String> pendingNoMediaDirs;

    /**
     * Invoked once for each file added to a result list, whether from MediaStore or from the walk,
     * when it is set.
     */
    private ProgressCallback progressCallback;

    public MediaFileScanner(Context context) {
        this.context = context;
        audioExtensions = new HashSet<String>();
        audioExtensions.add("mp3");
        durations = new HashMap<String, Long>();
        // Must run before any scan, because shouldScan and collectFiles read noMediaDirs and
        // pendingNoMediaDirs.
        initialize();
    }

    private void initialize() {
        loadNoMediaDirs();
    }

    /**
     * Both sets are created before the DAO check, so they exist and are simply empty when the
     * table is unavailable.
     */
    private void loadNoMediaDirs() {
        noMediaDirs = new HashSet<String>();
        pendingNoMediaDirs = new HashSet<String>();
        NoMediaDirDao noMediaDirDao = DataBaseManager.getInstance()
                .getTable(NoMediaDirDao.class);
        if (null == noMediaDirDao) {
            return;
        }

        List<NoMediaDirBean> pathDatas = noMediaDirDao.queryAll();
        Set<String> removedPathDatas = new HashSet<String>();
        if (CommonUtil.isValid((Object) pathDatas)) {
            for (NoMediaDirBean data : pathDatas) {
                File dir = new File(data.getPath());
                // A directory modified after it was recorded may have gained files, so its record
                // is dropped instead of being trusted. For example, a changed /sdcard/a/b removes
                // /sdcard/a/b, /sdcard/a, /sdcard and / from both the table and the set.
                if (dir != null && dir.lastModified() > data.getModifiedTime()) {
                    // dir changed
                    while (dir != null) {
                        // Ancestors are invalidated too, because each was recorded only when none
                        // of its children passed the checks, and that outcome may now differ.
                        removedPathDatas.add(dir.getAbsolutePath());
                        dir = dir.getParentFile();
                    }
                } else {
                    noMediaDirs.add(data.getPath());
                }
            }
        }

        // The removal loop also clears ancestors that an earlier iteration had already put into
        // noMediaDirs.
        if (CommonUtil.isValid(removedPathDatas)) {
            noMediaDirDao.deleteByPaths(new ArrayList<String>(removedPathDatas));
            for (String path : removedPathDatas) {
                noMediaDirs.remove(path);
            }
        }
    }

    /**
     * Persists the directories found empty during this scan in one batch, then clears the pending
     * set so the next flush starts from nothing. It does nothing when the DAO is missing or
     * nothing is pending.
     */
    private void saveNoMediaDirs() {
        NoMediaDirDao noMediaDirDao = DataBaseManager.getInstance()
                .getTable(NoMediaDirDao.class);
        if (null == noMediaDirDao || !CommonUtil.isValid(pendingNoMediaDirs)) {
            return;
        }

        List<NoMediaDirBean> pathDatas = new LinkedList<NoMediaDirBean>();
        for (String dir : pendingNoMediaDirs) {
            pathDatas.add(new NoMediaDirBean(dir));
        }
        noMediaDirDao.insertAll(pathDatas);
        pendingNoMediaDirs.clear();
    }

    /**
     * Returns the MediaStore matches first, followed by files found by walking path. The shared
     * scannedPaths set ensures that a file reported by both sources appears only once.
     */
    public List<MusicFile> scanDir(String path, Set<String> excludeDirs) {
        Logger.debug(TAG, "scanDir:" + path + ", excludeDirs:" + excludeDirs);
        List<MusicFile> musicFiles = new LinkedList<MusicFile>();
        Set<String> scannedPaths = new HashSet<String>();

        long startTime = System.currentTimeMillis();
        // Filtered once here per table and again by the next call; that call fills this method's
        // scannedPaths so the directory walk will skip these files.
        List<MusicFile> mediaFiles = queryMediaStoreFiles(context, excludeDirs);
        filterMediaFiles(musicFiles, scannedPaths, excludeDirs, mediaFiles);
        long endTime = System.currentTimeMillis();
        Logger.debug(TAG, "【use time】getMediaStoreAudioFiles  = " + (endTime - startTime) +
                ", mediaFiles size:" + mediaFiles.size());

        File rootDir = new File(path);
        collectFiles(rootDir, musicFiles, scannedPaths, excludeDirs);
        // Flushes whatever remains below the 1000-entry batch size that collectFiles uses.
        saveNoMediaDirs();
        return musicFiles;
    }

    /**
     * Internal results go in first, so a path listed in both tables is kept from the internal one
     * and skipped in the external pass by the shared scannedPaths.
     */
    private List<MusicFile> queryMediaStoreFiles(Context context, Set<String> excludeDirs) {
        List<MusicFile> mediaStoreFiles = new LinkedList<MusicFile>();
        Set<String> scannedPaths = new HashSet<String>();

        List<MusicFile> internalFiles = queryInternalAudio(context);
        filterMediaFiles(mediaStoreFiles, scannedPaths, excludeDirs, internalFiles);

        List<MusicFile> externalFiles = queryExternalAudio(context);
        filterMediaFiles(mediaStoreFiles, scannedPaths, excludeDirs, externalFiles);
        return mediaStoreFiles;
    }

    // 判断文件是否符合要求
    private boolean shouldScan(File file, Set<String> excludeDirs) {
        // Checks run from cheapest to most expensive, and any failure rejects the entry. Hidden
        // and unreadable entries are always skipped.
        if (file.isHidden() || !file.canRead()) {
            return false;
        }

        // 300 * 1024 is 307200 bytes. A directory is skipped when its whole file system has less
        // space in use than that, which includes the fallback value getUsedSpace returns on error.
        if (file.isDirectory() && getUsedSpace(file) < 300 * 1024) {
            return false;
        }

        // Directories are checked against exclusions and the no-media set too, so excluded or
        // known-empty subtrees are never entered.
        if (matchesExcluded(file.getAbsolutePath(), excludeDirs)
                || noMediaDirs.contains(file.getAbsolutePath())) {
            return false;
        }

        if (file.isDirectory()) {
            return true;
        }

        // getFileExtension never returns null here; a name with no dot gives "", which falls
        // through to false.
        String extension = getFileExtension(file);
        if (null != extension && !"".equals(extension)) {
            try {
                // Size is checked before duration because getDuration may decode the file when
                // MediaStore gave no usable value. Example: a 6 MB mp3 lasting 40 s passes the
                // size test but fails the 65000 ms limit.
                if (audioExtensions.contains(extension.toLowerCase())
                        && isLargeFile(file.getAbsolutePath())
                        && getDuration(file.getAbsolutePath()) > 65 * 1000) {
                    if (file.isFile() && file.length() < 300 * 1024) {
                        //过滤掉小文件 <300k
                        return false;
                    }
                    return true;
                }
            } catch (Exception ex) {
            }
        }
        return false;
    }

    // 目录所在文件系统的已用空间
    private long getUsedSpace(File dir) {
        // Used space is total blocks minus available blocks, times the block size. For example,
        // blockSize 4096, 1000 blocks and 400 available give 600 * 4096 = 2457600 bytes.
        try {
            StatFs stats = new StatFs(dir.getAbsolutePath());
            long blockSize;
            long usedBlocks;
            // The long getters are available from API 18; older releases only offer the int
            // versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                blockSize = stats.getBlockSizeLong();
                usedBlocks = stats.getBlockCountLong() - stats.getAvailableBlocksLong();
            } else {
                blockSize = stats.getBlockSize();
                usedBlocks = stats.getBlockCount() - stats.getAvailableBlocks();
            }
            return usedBlocks * blockSize;
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
        // 307199 is one byte under shouldScan's threshold, so a directory whose file system cannot
        // be queried is skipped.
        return 300 * 1024 - 1;
    }


    /**
     * Detects whether the last path component is a link. The parent is canonicalised first, so
     * links in parent directories alone do not make this true. Any error counts as not a link.
     */
    private boolean isSymlink(File file) {
        try {
            File fileInCanonicalDir = file;
            if (file.getParent() == null) {
                fileInCanonicalDir = file;
            } else {
                File canonicalDir = file.getParentFile().getCanonicalFile();
                fileInCanonicalDir = new File(canonicalDir, file.getName());
            }

            File canonicalFile = fileInCanonicalDir.getCanonicalFile();
            // A canonical path that differs from the absolute path of the file inside the resolved
            // parent means the name itself resolves somewhere else.
            boolean result = !canonicalFile.equals(fileInCanonicalDir.getAbsoluteFile());
            if (result) {
                Logger.verbose(TAG, "true symLink file:" + file.getPath());
            }
            return result;
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
        return false;
    }

    /**
     * Depth-first walk. Files that pass shouldScan are added to musicFiles unless already in
     * scannedPaths, and subdirectories are walked recursively. A directory in which no entry
     * passed shouldScan is recorded as a no-media directory.
     */
    private void collectFiles(File file, List<MusicFile> musicFiles, Set<String> scannedPaths, Set<String> excludeDirs) {
        // listFiles returns null when file is not a directory or cannot be listed; in that case
        // nothing is added or recorded.
        File[] files = file.listFiles();
        List<File> fileList = null;
        if (files != null) {
            fileList = new ArrayList<File>(files.length);
            for (File nestedFile : files) {
                if (shouldScan(nestedFile, excludeDirs)) {
                    fileList.add(nestedFile);
                }
            }
        }
        if (fileList != null) {
            boolean emptyDir = fileList.size() == 0 ? true : false;
            boolean noMedia = true;
            for (int i = 0; i < fileList.size(); i++) {
                if (fileList.get(i).isDirectory()) {
                    // Linked directories are not followed, which keeps the walk from visiting a
                    // tree twice or looping through a link back to an ancestor.
                    if (!isSymlink(fileList.get(i))) {
                        collectFiles(fileList.get(i), musicFiles, scannedPaths, excludeDirs);
                    }
                } else {
                    String filePath = fileList.get(i).getAbsolutePath();
                    // The path is checked first so a file already taken from MediaStore is neither
                    // added nor reported to the progress callback again.
                    if (null != musicFiles && !scannedPaths.contains(filePath)) {
                        scannedPaths.add(filePath);
                        MusicFile mediaFile = new MusicFile(filePath);
                        musicFiles.add(mediaFile);
                        Logger.verbose(TAG, "path:" + filePath);
                        if (progressCallback != null) {
                            progressCallback.onProgress();
                        }
                    }
                    noMedia = false;
                }
            }

            // emptyDir already implies noMedia, so only a directory where nothing passed
            // shouldScan is recorded. A directory whose only passing child is a subdirectory is
            // not recorded, even if that subdirectory turns out empty.
            if (noMedia && emptyDir) {
                if (null != noMediaDirs && !noMediaDirs.contains(file.getAbsolutePath())) {
                    pendingNoMediaDirs.add(file.getAbsolutePath());
                    noMediaDirs.add(file.getAbsolutePath());
                    // Writes to the database in batches: the flush runs when the pending set
                    // reaches 1000 and clears it, so the next flush comes after another 1000 new
                    // directories.
                    if (pendingNoMediaDirs.size() % 1000 == 0) {
                        saveNoMediaDirs();
                    }
                }
            }
        }
    }


    /**
     * Appends to mediaFiles each entry of allFiles that is new, outside the system ringtone
     * directory, not excluded, an mp3, over 573300 bytes and longer than 65 s. Each accepted path
     * is marked in scannedPaths.
     */
    private void filterMediaFiles(List<MusicFile> mediaFiles,
                                  Set<String> scannedPaths, Set<String> excludeDirs,
                                  List<MusicFile> allFiles) {
        // Does nothing when either output collection is null or when CommonUtil.isValid rejects
        // allFiles, which covers the null returned by the query methods.
        if (mediaFiles == null || scannedPaths == null) {
            return;
        }
        if (!CommonUtil.isValid((Object) allFiles)) {
            return;
        }

        for (MusicFile musicFile : allFiles) {
            String extension = PathUtils.getExtension(musicFile.path);
            // The string checks come before isLargeFile and getDuration, so excluded paths never
            // touch the file system or the decoder.
            if (!scannedPaths.contains(musicFile.path)
                    && !isInSystemAudioDir(musicFile.path)
                    && !matchesExcluded(musicFile.path, excludeDirs)
                    && (null != audioExtensions && audioExtensions.contains(extension
                    .toLowerCase()))
                    && isLargeFile(musicFile.path)
                    && getDuration(musicFile.path) > 65 * 1000) {
                scannedPaths.add(musicFile.path);
                mediaFiles.add(musicFile);
                if (progressCallback != null) {
                    progressCallback.onProgress();
                }
            }
        }
    }

    /**
     * Plain substring test, so the directory matches anywhere in the path, not only as a prefix.
     */
    private boolean isInSystemAudioDir(String path) {
        if (!CommonUtil.isValid((Object) path)) {
            return false;
        }
        return path.contains("/system/media/audio");
    }

    /**
     * Substring match, not a prefix match: an exclusion "/sdcard/Android/data" also matches
     * "/sdcard/Android/data2/x". With no valid exclusion set, nothing is excluded.
     */
    private boolean matchesExcluded(String path, Set<String> excludeDirectories) {
        if (CommonUtil.isValid(excludeDirectories)) {
            for (String directoryName : excludeDirectories) {
                if (path.contains(directoryName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Queries the internal audio table for MPEG audio over 307200 bytes, sorted by path. For each
     * row with a path it records the path and caches the reported duration.
     */
    private List<MusicFile> queryInternalAudio(Context context) {
        Cursor cursor =
                query(
                        context,
                        MediaStore.Audio.Media.INTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Audio.Media.DATA,
                                MediaStore.Audio.Media.DURATION,
                                MediaStore.Audio.Media.MIME_TYPE},
                        MediaStore.Audio.Media.SIZE + " > 307200 and (" + MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE
                                + "=?)",
                        new String[]{"audio/mpeg", "audio/mpeg3"}, MediaStore.Audio.Media.DATA + " ASC");

        // Returns null when there is no cursor or no rows, and a list of the collected paths
        // otherwise; the cursor is closed on both routes.
        if ((cursor != null) && (cursor.moveToFirst())) {
            List<MusicFile> mediaFiles = new ArrayList<MusicFile>();
            do {
                MusicFile musicFile = new MusicFile();

                int columnIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
                if ((columnIndex >= 0)) {
                    String path = cursor.getString(columnIndex);
                    if (path != null) {
                        musicFile.path = path;
                        mediaFiles.add(musicFile);
                        int durationIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
                        String duration = cursor.getString(durationIndex);
                        try {
                            // A duration that does not parse is not cached; getDuration then
                            // decodes the file instead.
                            durations.put(path, Long.parseLong(duration));
                            int mimeIndex = cursor.getColumnIndex(MediaStore.Audio.Media.MIME_TYPE);
                            String mime = cursor.getString(mimeIndex);
                            Logger.verbose(TAG, "internal: data:" + path
                                    + ", duration:" + duration + ", mime:" + mime);
                        } catch (Exception e) {
                            Logger.logException(TAG, e);
                        }
                    }
                }
            } while (cursor.moveToNext());
            cursor.close();
            return mediaFiles;
        }
        if (cursor != null) {
            cursor.close();
        }
        return null;
    }


    /**
     * Same query against the external audio table, filling the same durations cache without
     * logging the MIME type.
     */
    private List<MusicFile> queryExternalAudio(Context context) {
        Cursor cursor =
                query(
                        context,
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Audio.Media.DATA,
                                MediaStore.Audio.Media.DURATION,
                                MediaStore.Audio.Media.MIME_TYPE},
                        MediaStore.Audio.Media.SIZE + " > 307200 and (" + MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE
                                + "=?)",
                        new String[]{"audio/mpeg", "audio/mpeg3"}, MediaStore.Audio.Media.DATA + " ASC");

        if ((cursor != null) && (cursor.moveToFirst())) {
            List<MusicFile> mediaFiles = new ArrayList<MusicFile>();
            do {
                MusicFile musicFile = new MusicFile();

                int columnIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
                if ((columnIndex >= 0)) {
                    String path = cursor.getString(columnIndex);
                    if (path != null) {
                        musicFile.path = path;
                        mediaFiles.add(musicFile);
                    }
                    int durationIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
                    String duration = cursor.getString(durationIndex);
                    try {
                        durations.put(path, Long.parseLong(duration));
                    } catch (Exception e) {
                        Logger.logException(TAG, e);
                    }
                }
            } while (cursor.moveToNext());
            cursor.close();
            return mediaFiles;
        }
        if (cursor != null) {
            cursor.close();
        }
        return null;
    }

    /**
     * Any failure, including a missing resolver or an exception from the provider, yields null,
     * which the callers treat the same as an empty result.
     */
    private Cursor query(Context context, Uri uri, String[] projection,
                         String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            if (resolver == null) {
                return null;
            }
            cursor = resolver.query(uri, projection, selection, selectionArgs, sortOrder);
        } catch (Exception e) {
        }
        return cursor;
    }

    /**
     * Returns the lower-cased text after the last dot, or "" for null or a name with no dot. For
     * example, "Song.MP3" gives "mp3" and "a.tar.gz" gives "gz".
     */
    private String getFileExtension(File file) {
        if (file == null) {
            return "";
        }

        String fileName = file.getName().toLowerCase();
        int index = fileName.lastIndexOf(".");
        if (index == -1) {
            return "";
        }
        return fileName.substring(index + 1);
    }

    /**
     * File.length() is 0 for a path that does not exist, so missing files count as small.
     */
    private boolean isLargeFile(String path) {
        try {
            File file = new File(path);
            if (file.length() > 573300.0) {
                return true;
            }
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
        return false;
    }


    /**
     * Uses the MediaStore duration cached for the path when it is above zero. Otherwise the path
     * is decoded through CommonUtil.getAudioDuration, so a cached 0 or a missing entry both lead
     * to decoding.
     */
    private long getDuration(String path) {
        long duration = 0;
        if (CommonUtil.isValid(durations) && durations.containsKey(path)) {
            duration = durations.get(path);
        }

        if (duration <= 0) {
            duration = (long) CommonUtil.getAudioDuration(path);
        }
        return duration;
    }

}
