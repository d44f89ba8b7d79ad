/*
 * Builds a map from album name to media items by querying the Android MediaStore for MP4/3GPP
 * videos and JPEG/PNG images, then caches the sorted result. getAlbums is the entry point. On a
 * reload it runs loadVideos and then loadImages into one map, sorts every album newest first with
 * VideoDateComparator, and stores the lists in albumCache. The shared dirty flag decides whether
 * the cache is reused: getAlbums sets it true after a load, and the image and video
 * ContentObservers set it false on any MediaStore change so the next call reloads. fillVideoInfo
 * is a separate step that probes one video file for its format details.
 */
package zenlabex.vilo.im.base.album;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.util.SparseArray;

import caldaren.vilo.im.cameramodule.CameraConfig;
import caldaren.vilo.im.util.CommonUtil;

import com.vallaria.jni.avffmpeg.FileFormatDescriptor;
import com.vallaria.jni.avffmpeg.YoYoAvUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import zenlabex.vilo.im.logic.importVideo.VideoItem;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.thread.BackgroundExecutor;
import re.vilo.framework.utils.SystemInfoUtils;
import re.vilo.framework.utils.FileUtils;
import re.vilo.framework.utils.StorageUtils;

public class AlbumHelper {

    private final String logTag = "ThumbnailImageUtil_AlbumHelper_danny";

    /**
     * Both observers are assigned by AlbumObserverInitializer on a background thread, so they stay
     * null until that task has run.
     */
    ImageChangeObserver imageObserver = null;
    VideoChangeObserver videoObserver = null;
    /**
     * True means albumCache holds a result that can be reused; getAlbums sets it after loading and
     * either observer resets it to false on a MediaStore change.
     */
    boolean dirty = false;
    /**
     * Maps album title to items, with each list already sorted newest first; getAlbums hands out
     * these same list objects.
     */
    HashMap<String,ArrayList<VideoItem> > albumCache = new HashMap<String, ArrayList<VideoItem>>();
    private ArrayList<VideoItem> videoItems = new ArrayList<VideoItem>();  /**< 本地视频目录 */
    private ContentResolver contentResolver; /**< 解析器 */
    private Context context = null; /**< 上下文 */

    private static AlbumHelper instance = null;

    /**
     * Lazily creates the single instance; once it exists, the context passed on later calls is
     * ignored.
     */
    public static AlbumHelper getInstance(Context context){
        if(instance == null){
            instance = new AlbumHelper(context);
        }
        return instance;
    }

    private AlbumHelper(Context context){
        this.init(context);
    }

    private void init(Context context) {

        // Returns early if a context is already set, so observers are registered only once per
        // instance.
        if (this.context != null) {
            return;
        }

        this.context = context;
        // After the resolver is stored, observer registration is handed to a background task so
        // the constructor does not wait on it.
        contentResolver = context.getContentResolver();

        /**
         * 监听媒体库
         */
        BackgroundExecutor.execute(new AlbumObserverInitializer(this));
    }

    /**
     * 填充视频文件信息
     * @param item video item
     * @return
     */
    public boolean fillVideoInfo(VideoItem item){

        // Only view type 2, the type loadVideos assigns, is probed; any other item returns true
        // untouched. A null descriptor from the MP4 probe marks the item unsupported and returns
        // false; otherwise fps, rotation, width and height are copied onto the item.
        if (item.getViewType() == 2) {

            FileFormatDescriptor descriptor = YoYoAvUtils.getInstance().getMP4FileFormatDescriptor(item.getPath());
            if (descriptor == null) {

                Logger2.error(logTag, "Invaild url: " + item.getPath());
                item.setSupport(false);
                /**
                 * not supported!
                 */
                return false;
            }

            item.setVideoFPS(descriptor.getFps());
            item.setVideoRotate(descriptor.getRotate());
            item.setVideoWidth(descriptor.getWidth());
            item.setVideoHeight(descriptor.getHeight());
            item.setSupport(true);
        }

        return true;
    }

    /**
     * Returns a new map on each call, but putAll copies references, so its lists are the same
     * ArrayList objects held in albumCache and changing one changes the cache.
     */
    public HashMap<String,ArrayList<VideoItem>> getAlbums(){
        HashMap<String,ArrayList<VideoItem>> albumMap = new HashMap<>();

        albumMap.clear();

        // The cache is used only when it is non-empty and dirty is true, so an empty MediaStore
        // result triggers a reload on every call.
        if(albumCache.size() > 0 && dirty){
            // 使用缓存
            albumMap.putAll(albumCache);
        }else {
            // 加载本地相册
            loadVideos(albumMap);
            loadImages(albumMap);
            dirty = true;
            // The old cache is dropped and refilled from the freshly loaded map below, so albums
            // that vanished from MediaStore are not kept.
            albumCache.clear();
            // sort
            Iterator iterator = albumMap.entrySet().iterator();
            while (iterator.hasNext()){
                Map.Entry entry = (Map.Entry) iterator.next();
                String key = (String) entry.getKey();
                ArrayList<VideoItem> albums = (ArrayList<VideoItem>) entry.getValue();
                // Sorts each album in place by media date, newest first, before caching it; the
                // videos and images of one album end up interleaved by date.
                Collections.sort(albums,new VideoDateComparator(this));
                /**
                 * 加入缓存
                 */
                albumCache.put(key,albums);
            }
            // The map is refilled from the cache so callers get the same lists the cache holds.
            albumMap.clear();
            albumMap.putAll(albumCache);
        }

        return albumMap;
    }


    /**
     * Loader 视频
     */
    private void loadVideos(HashMap<String,ArrayList<VideoItem>> albumMap) {

        // Projection for the query below. The selection keeps rows whose MIME type is video/mp4 or
        // video/3gpp, and the sort order is DATE_ADDED ascending.
        String[] projectionParams = new String[] { MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATE_ADDED,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.MINI_THUMB_MAGIC,
                MediaStore.Video.Media.MIME_TYPE};

        // 获取媒体文件
        Cursor cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projectionParams,
                MediaStore.Video.Media.MIME_TYPE + "=? or " + MediaStore.Video.Media.MIME_TYPE + "=?",
                new String[] { "video/mp4", "video/3gpp" },
                MediaStore.Video.Media.DATE_ADDED);

        // A null cursor leaves albumMap unchanged, and getAlbums then continues with images only.
        if (cursor == null) {
            Logger2.error(logTag, "the cursor is null");
            return;
        }

        int size = cursor.getCount();
        Logger2.verbose(logTag, "getVideoThumbnail, size:" + size);
        // Walks the ascending cursor from its last row backwards, so rows are visited newest
        // first; a failed move ends the walk.
        for(int i = size - 1; i >= 0; i--) {
            if (cursor.moveToPosition(i)) {
                // id
                int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                // 路径
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                // 时长
                long duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                // 大小
                long size2 = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                // 添加时间
                long dateAdded = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED));
                // 相册名
                String albumTitle = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));

                // On top of the MIME filter in the query, the path must end in mp4 or 3gp, in any
                // case.
                String vidExt = FileUtils.getFileExtension(path);
                boolean isMP4 = (vidExt.equalsIgnoreCase("mp4") || vidExt.equalsIgnoreCase("3gp")) ? true : false;
                boolean supported = isMP4;

                /**
                 * 过滤VivaCamera 录制出来的视频
                 */
                if (SystemInfoUtils.isEmpty(path)) {
                    // An empty path, or one containing the camera folder name checked below,
                    // excludes the row.
                    supported = false;
                } else if (path.contains("VivaCamera")) {
                    Logger2.warning(logTag, "remove VivaCamera videos");
                    supported = false;
                }

                // A row becomes an item only if its duration is greater than
                // CameraConfig.bitrateKbps; rows with shorter durations are skipped.
                if (duration > CameraConfig.bitrateKbps && supported) {
                    VideoItem item = new VideoItem();
                    item.setId(id);
                    item.setAlbumTitle(albumTitle);
                    item.setPath(path);
                    // View type 2 marks video items, and fillVideoInfo probes only this type.
                    item.setViewType(2);
                    item.setDuration(duration);
                    item.setSize(size2);
                    item.setMediaDate(dateAdded);
                    item.setSupport(true);

                    // 加入到相应的相册中
                    if (CommonUtil.isValid((Object) albumTitle)) {
                        // Items whose album title fails CommonUtil.isValid never reach the map.
                        // Within an album, contains relies on VideoItem equality to skip
                        // duplicates.
                        if (albumMap.containsKey(albumTitle)) {
                            if (!albumMap.get(albumTitle).contains(item)) {
                                albumMap.get(albumTitle).add(item);
                            }
                        } else {
                            ArrayList<VideoItem> tmp = new ArrayList<VideoItem>();
                            tmp.add(item);
                            albumMap.put(albumTitle, tmp);
                        }
                    }
                }
            } else {
                break;
            }
        }

        cursor.close();
    }

    /**
     * Loader 图片
     */
    private void loadImages(HashMap<String,ArrayList<VideoItem>> albumMap) {

        // Thumbnails are loaded first into a lookup from image id to thumbnail path, which is used
        // when each item is built.
        SparseArray<String> imageThumbSparseArray = loadImageThumbnails();

        // The selection keeps image/jpeg and image/png rows in ascending DATE_ADDED order, and the
        // loop below walks them backwards so the newest come first.
        String[] projectionParams = new String[] { MediaStore.Images.Media._ID, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME,MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATE_ADDED,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME};

        // 获取媒体文件
        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projectionParams,
                MediaStore.Video.Media.MIME_TYPE + "=? or " + MediaStore.Video.Media.MIME_TYPE + "=?",
                new String[] { "image/jpeg", "image/png" },
                MediaStore.Video.Media.DATE_ADDED);

        if (cursor == null) {
            Logger2.error(logTag, "getImageThumbnail, the cursor is null");
            return;
        }

        int size = cursor.getCount();
        Logger2.verbose(logTag, "getImageThumbnail ,size:" + size);
        for(int i = size - 1; i >= 0; i--) {
            if (cursor.moveToPosition(i)) {
                // id
                int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                // 路径
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));

                String displayname = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));

                // 大小
                long size2 = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                // 添加时间
                long dateAdded = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED));
                // 相册名
                String albumTitle = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));

                // Accepts the extensions jpg, jpeg or png in any case.
                String picExt = FileUtils.getFileExtension(path);
                boolean isSupported = (picExt.equalsIgnoreCase("jpg") || picExt.equalsIgnoreCase("jpeg")
                                        || picExt.equalsIgnoreCase("png")) ? true : false;

                /**
                 * 过滤 Android/data 下的缓存文件
                 */
                String excludePath = StorageUtils.getSdcardPath() + File.separator + "Android" + File.separator + "data";
                // Empty paths and files under Android/data of the sdcard path are excluded. For
                // example, with sdcard path /sdcard, any path containing /sdcard/Android/data is
                // dropped.
                if (SystemInfoUtils.isEmpty(path)) {
                    isSupported = false;
                } else {
                    if (path.contains(excludePath)) {
                        Logger2.warning(logTag, "image, exinclude path: " + excludePath);
                        isSupported = false;
                    }
                }

                if(isSupported) {
                    VideoItem item = new VideoItem();
                    item.setId(id);
                    item.setAlbumTitle(albumTitle);
                    item.setPath(path);
                    // View type 3 marks image items, which fillVideoInfo leaves alone.
                    item.setViewType(3);
                    item.setSize(size2);
                    item.setMediaDate(dateAdded);
                    item.setSupport(true);
                    // SparseArray.get returns null for an image with no thumbnail row, so
                    // picThumbPath may be null.
                    item.setPicThumbPath(imageThumbSparseArray.get(id));

                    // 加入到相应的相册中
                    if (CommonUtil.isValid((Object) albumTitle)) {
                        if (albumMap.containsKey(albumTitle)) {
                            if (!albumMap.get(albumTitle).contains(item)) {
                                albumMap.get(albumTitle).add(item);
                            }
                        } else {
                            ArrayList<VideoItem> tmp = new ArrayList<VideoItem>();
                            tmp.add(item);
                            albumMap.put(albumTitle, tmp);
                        }
                    }
                }
            } else {
                break;
            }
        }

        cursor.close();
    }

    /**
     * Reads every row of the image thumbnails table into a SparseArray keyed by IMAGE_ID; if
     * several thumbnails share an id, the last one read wins. A null cursor yields an empty array,
     * which leaves every image without a thumbnail path.
     */
    private SparseArray<String> loadImageThumbnails(){
        /**
         * 获取所有缩略图
         */
        SparseArray<String> sparseArray = new SparseArray<>();

        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA}, null, null, null);

        if (cursor == null) {
            Logger2.error(logTag, "getAllPicturesThumb the cursor is null");
            return sparseArray;
        }

        int size = cursor.getCount();
        Logger2.verbose(logTag, "getAllPicturesThumb, size:" + size);

        while (cursor.moveToNext()) {
            sparseArray.put(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Thumbnails.IMAGE_ID)), cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Thumbnails.DATA)));
        }

        cursor.close();

        return sparseArray;
    }

    /**
     * Register observer.
     *
     * @param notifyUri the notify uri
     * @param observer  the observer
     */
    final void registerObserver(@NonNull Uri notifyUri, @NonNull ContentObserver observer) {
        // Registers with notifyForDescendants false; AlbumObserverInitializer calls this once for
        // the image collection and once for the video collection.
        context.getContentResolver().registerContentObserver(notifyUri, false, observer);
    }
}
