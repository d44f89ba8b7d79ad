/*
 * Serializable album holder for album pages, with a title, a cover picture path, a child count and
 * separate lists of video and photo items. Both lists are created once, and the setters replace
 * their contents rather than the list objects. A list returned by a getter therefore stays
 * attached to the album. Equality and hashing use only the title and the video list.
 */
package zenlabex.vilo.im.logic.importVideo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 视频专辑，用于显示在专辑页面
 */
public class VideoAlbum implements Serializable {

    private String mAlbumTitle;
    private String mAlbumPic;
    private ArrayList<VideoItem> mVideoList = new ArrayList<>();

    private ArrayList<VideoItem> mPhotoList = new ArrayList<>();
    private int mChildCount;

    public int getChildCount() {
        return mChildCount;
    }

    public void setChildCount(int childCount) {
        this.mChildCount = childCount;
    }

    public String getAlbumPic() {
        return mAlbumPic;
    }

    public void setAlbumPic(String albumPic) {
        this.mAlbumPic = albumPic;
    }

    public String getAlbumTitle() {
        return mAlbumTitle;
    }

    public void setAlbumTitle(String albumTitle) {
        this.mAlbumTitle = albumTitle;
    }

    public ArrayList<VideoItem> getVideoList() {
        return mVideoList;
    }

    /**
     * Clears and refills the existing list, so a list returned earlier by getVideoList sees the
     * new items. Passing null makes addAll throw after the old items have already been cleared.
     */
    public void setVideoList(ArrayList<VideoItem> videos) {
        this.mVideoList.clear();
        this.mVideoList.addAll(videos);
    }

    public ArrayList<VideoItem> getPhotoList() {
        return mPhotoList;
    }

    public void setPhotoList(ArrayList<VideoItem> photos) {
        this.mPhotoList.clear();
        this.mPhotoList.addAll(photos);
    }

    /**
     * Albums are equal when their titles match, with two nulls counting as a match, and their
     * video lists are element-wise equal. Photos, cover picture and child count are ignored, so
     * albums that differ only in photos compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof VideoAlbum)) return false;

        VideoAlbum that = (VideoAlbum) o;

        if (mAlbumTitle != null ? !mAlbumTitle.equals(that.mAlbumTitle) : that.mAlbumTitle != null)
            return false;
        return !(mVideoList != null ? !mVideoList.equals(that.mVideoList) : that.mVideoList != null);

    }

    /**
     * Hashes the same two fields that equals compares, so equal albums always get equal hash
     * codes.
     */
    @Override
    public int hashCode() {
        int result = mAlbumTitle != null ? mAlbumTitle.hashCode() : 0;
        result = 31 * result + (mVideoList != null ? mVideoList.hashCode() : 0);
        return result;
    }
}
