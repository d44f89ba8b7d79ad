/*
 * Serializable description of one picker entry, either a video or an image file. It holds the
 * file's path, thumbnail paths, size, duration, dimensions, frame rate, rotation, media date and
 * album title. A view type lets an entry also stand for an album heading. getPicThumbPath falls
 * back to the file path, and getMediaDateString converts the stored seconds to milliseconds before
 * formatting. Equality and hashing cover the id, path, thumbnail path, size, duration, date,
 * rotation and frame rate. Width, height, album title, picture thumbnail, support flag and view
 * type are left out.
 */
package zenlabex.vilo.im.logic.importVideo;

import caldaren.vilo.im.util.CommonUtil;

import java.io.Serializable;

/**
 * Video信息
 */
public class VideoItem implements Serializable {


    /**
     * A fixed serial version keeps items serialized earlier readable as long as later field
     * changes stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 相册名称
     */
    public static final int ALBUM_NAME_TYPE = 1;
    /**
     * 视频Item
     */
    public static final int VIDEO_ITEM_TYPE = 2;
    /**
     * 图片Item
     */
    public static final int IMAGE_ITEM_TYPE = 3;

    /**
     * 条目类型
     */
    private int mViewType = 0;

    /**
     * The view type starts at 0, which matches none of the three type constants until setViewType
     * is called.
     */
    public int getViewType() {
        return mViewType;
    }

    public void setViewType(int viewType) {
        this.mViewType = viewType;
    }

    /**
     * 图片/视频宽
     */
    private int mVideoWidth;

    /**
     * 图片/视频高
     */
    private int mVideoHeight;

    /**
     * 视频帧率
     */
    private int mVideoFPS;

    /**
     * 原视频的旋转方向
     */
    private int mVideoRotate;


    public int getVideoWidth() {
        return mVideoWidth;
    }

    public void setVideoWidth(int width) {
        this.mVideoWidth = width;
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }

    public void setVideoHeight(int height) {
        this.mVideoHeight = height;
    }

    public int getVideoFPS() {
        return mVideoFPS;
    }

    public void setVideoFPS(int fps) {
        this.mVideoFPS = fps;
    }

    public int getVideoRotate() {
        return mVideoRotate;
    }

    public void setVideoRotate(int rotate) {
        this.mVideoRotate = rotate;
    }

    /**
     * 媒体日期（秒）
     */
    private long mMediaDate;

    /**
     * mMediaDate is held in seconds, so it is multiplied by 1000 to give the milliseconds the
     * formatter takes. For example, 1500 s becomes 1500000 ms.
     */
    public String getMediaDateString() {
        return CommonUtil.formatFileTimestamp(mMediaDate * 1000L);
    }

    public long getMediaDate() {
        return mMediaDate;
    }

    public void setMediaDate(long mediaDate) {
        this.mMediaDate = mediaDate;
    }

    /**
     * 专辑名称
     */
    private String mAlbumTitle;

    public String getAlbumTitle() {
        return mAlbumTitle;
    }

    public void setAlbumTitle(String AlbumTitle) {
        this.mAlbumTitle = AlbumTitle;
    }

    /**
     * 缩略图
     */
    private String mThumbPath;

    public String getThumbPath() {
        return mThumbPath;
    }

    public void setThumbPath(String mThumbPath) {
        this.mThumbPath = mThumbPath;
    }

    /**
     * 文件路径
     */
    private String mPath;

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        this.mPath = path;
    }

    /**
     * 视频Id
     */
    private int mId;

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        this.mId = id;
    }

    /**
     * 视频Size
     */
    private long mSize;

    public long getSize() {
        return mSize;
    }

    public void setSize(long size) {
        this.mSize = size;
    }

    /**
     * 视频时长
     */
    private long mDuration;

    public long getDuration() {
        return mDuration;
    }

    public void setDuration(long duration) {
        this.mDuration = duration;
    }

    /**
     * 图片缩略图路径，为空时使用文件路径
     */
    private String mPicThumbPath;

    /**
     * Returns the file path when no separate picture thumbnail was set, so an image can serve as
     * its own thumbnail. The result is null if both are null.
     */
    public String getPicThumbPath() {
        return mPicThumbPath == null ? mPath : mPicThumbPath;
    }

    public void setPicThumbPath(String picThumbPath) {
        this.mPicThumbPath = picThumbPath;
    }

    /**
     * Stays false until setSupport is called.
     */
    private boolean isSupport = false;

    public boolean isSupport() {
        return isSupport;
    }

    public void setSupport(boolean isSupport) {
        this.isSupport = isSupport;
    }


    /**
     * Compares id, size, duration, media date, rotation and frame rate by value, and path and
     * thumbnail path null-safely. Two items that differ only in width, height, album title, view
     * type, picture thumbnail or support flag count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof VideoItem)) return false;

        VideoItem videoItem = (VideoItem) o;

        if (mId != videoItem.mId) return false;
        if (mSize != videoItem.mSize) return false;
        if (mDuration != videoItem.mDuration) return false;
        if (mMediaDate != videoItem.mMediaDate) return false;
        if (mVideoRotate != videoItem.mVideoRotate) return false;
        if (mVideoFPS != videoItem.mVideoFPS) return false;
        if (mPath != null ? !mPath.equals(videoItem.mPath) : videoItem.mPath != null)
            return false;
        return !(mThumbPath != null ? !mThumbPath.equals(videoItem.mThumbPath) : videoItem.mThumbPath != null);

    }

    /**
     * Mixes exactly the fields that equals compares, with multiplier 31. Each long is folded to an
     * int by XORing its high and low 32 bits; for example, a size of 5 contributes 5 ^ 0 = 5.
     */
    @Override
    public int hashCode() {
        int result = mId;
        result = 31 * result + (mPath != null ? mPath.hashCode() : 0);
        result = 31 * result + (int) (mSize ^ (mSize >>> 32));
        result = 31 * result + (int) (mDuration ^ (mDuration >>> 32));
        result = 31 * result + (int) (mMediaDate ^ (mMediaDate >>> 32));
        result = 31 * result + mVideoRotate;
        result = 31 * result + (mThumbPath != null ? mThumbPath.hashCode() : 0);
        result = 31 * result + mVideoFPS;
        return result;
    }
}
