/*
 * Holds one row of the album grid: a header, a footer, a date row, or a live item built from an
 * NPAVideoDataModel together with its segments. Selection lives in isClick and markNum. markNum is
 * the item's 1-based position in LiveController's selection, kept as text, and "0" means no order.
 * updateMark fills these from the selection, getMax lifts segment marks onto their parent, and
 * filter drops selected items.
 */
package zenlabex.vilo.im.ui.album.model;

import caldaren.vilo.im.takevideomodule.takeNpa.NPAVideoDataModel;
import caldaren.vilo.im.util.CommonUtil;

import java.io.Serializable;
import java.util.ArrayList;

import zenlabex.vilo.im.ui.album.LiveController;

import re.vilo.framework.utils.SystemInfoUtils;

public class LiveInfo implements Serializable {

    /**
     * Only the first three types get a cell in AlbumAdapter; live items take whatever type their
     * model carries.
     */
    public static final int IMG_SHORT_TYPE = 0x0;
    public static final int IMG_LONG_TYPE = 0x1;
    public static final int FOOTER_TYPE = 0x2;
    public static final int HEADER_TYPE = 0x3;
    public static final int DATE_TYPE = 0x4;
    /**
     * Set by a tap in ImageViewHolder and set to true by updateMark or getMax.
     */
    private boolean isClick = false;// 是否被点击
    private int mViewType;
    private int mResourceId;
    private int mVideoSegmentCounts;
    private String mVideoPath = "";
    private String mDisplayName = "";
    private String mPath = "";
    private String[] mGifFiles;
    /**
     * Stays -1 until a live item copies its model's time.
     */
    private long takenTime = -1;
    /**
     * Null unless set, as in every item from getWhiteItem, getAddLocalItem or getDataItem; getMax
     * needs it non-null.
     */
    private ArrayList<LiveInfo> mSegmentModels;
    private String mTakeDate = "";
    private String mLocation = "";
    private double mStartTime;
    private double mDuration;
    private String markNum = "0";// 点击的顺序
    private boolean isCheckAll = false; // 是否全部选中
    private boolean isSetGifs = false;

    public static LiveInfo getWhiteItem() {
        LiveInfo liveInfo = new LiveInfo();
        liveInfo.setViewType(HEADER_TYPE);
        liveInfo.setDisplayName("");
        return liveInfo;
    }

    public static LiveInfo getAddLocalItem() {
        LiveInfo liveInfo = new LiveInfo();
        liveInfo.setViewType(FOOTER_TYPE);
        liveInfo.setDisplayName("");
        return liveInfo;
    }

    public static LiveInfo getDataItem(NPAVideoDataModel model) {
        LiveInfo liveInfo = new LiveInfo();
        liveInfo.setViewType(DATE_TYPE);
        // City and district are joined with a full-width dash.
        liveInfo.setLocation(model.location.getCity() + "－" + model.location.getDistrict());
        liveInfo.setTakeDate(CommonUtil.formatDateDotted(model.location.getTime()));
        liveInfo.setDisplayName("");
        return liveInfo;
    }

    public static LiveInfo getLiveItem(NPAVideoDataModel model) {
        LiveInfo liveInfo = new LiveInfo();
        liveInfo.setViewType(model.type);
        liveInfo.setVideoSegmentCounts(model.getVideoSegmentCounts());
        liveInfo.setVideoPath(model.getVideoPath());
        liveInfo.setDisplayName(model.getMediaName());
        liveInfo.setPath(model.getPaPicPath());
        liveInfo.setGifFiles(model.getGIFFiles());
        liveInfo.setTakenTime(model.location.getTime());
        liveInfo.setTakeDate(CommonUtil.formatDateDotted(model.location.getTime()));
        liveInfo.setStartTime(model.startTime);
        liveInfo.setDuration(model.duration);
        // Segments are built by calling back into getLiveItem, so each segment gets its own
        // segment list in turn; the recursion stops where a model reports zero segments.
        liveInfo.setSegmentModels(getLiveInfoByName(liveInfo.getVideoSegmentCounts(), model));
        return liveInfo;
    }

    public static ArrayList<LiveInfo> getLiveInfoByName(int videoSegmentCounts,
            NPAVideoDataModel model) {
        ArrayList<LiveInfo> segmentModels = new ArrayList<>();
        // A count of zero or less yields an empty list, never null, so getMax on such an item
        // returns 0.
        if (videoSegmentCounts > 0) {
            for (int i = 0; i < videoSegmentCounts; i++) {
                NPAVideoDataModel segmentModel = model.getVideoSegment(i);
                LiveInfo liveInfo = getLiveItem(segmentModel);
                segmentModels.add(liveInfo);
            }
        }
        return segmentModels;
    }

    /**
     * 过滤掉已经被选中了的section, 筛选出未选中的。
     *
     * @param sourceItems 原始数据
     * @return 未选中的数据
     */
    public static ArrayList<LiveInfo> filter(ArrayList<LiveInfo> sourceItems) {
        // Works on a copy, so the caller's list is untouched. The backwards loop keeps removals
        // from shifting unvisited indexes: [a*, b, c*] with * selected ends as [b].
        ArrayList<LiveInfo> filteredItems = new ArrayList<>();
        filteredItems.addAll(sourceItems);
        for (int i = filteredItems.size() - 1; i >= 0; i--) {
            if (filteredItems.get(i).isClick()) {
                filteredItems.remove(i);
            }
        }
        return filteredItems;
    }

    /**
     * Returns the largest parsed mark among selected segments, or 0 if none is selected. It marks
     * the parent selected whenever any segment is, and never clears the parent's flag.
     */
    public static int getMax(LiveInfo info) {
        int max = 0;
        for (int j = 0; j < info.getSegmentModels().size(); j++) {
            if (info.getSegmentModels().get(j).isClick()) {
                info.setClick(true);
                int current = SystemInfoUtils.parseVersionCode(info.getSegmentModels().get(j).getMarkNum());
                if (current > max) {
                    max = current;
                }
            }
        }
        return max;
    }

    /**
     * Matches by display name against LiveController's selection and sets a 1-based mark: with
     * selection [x, y, z], an item named y becomes selected with mark "2". The loop does not stop
     * at a match, so a name listed twice takes the later index. An item that is not found keeps
     * its old state.
     */
    public static void updateMark(LiveInfo item) {
        ArrayList<LiveInfo> items = LiveController.getInstance().getSelectedItems();
        if (CommonUtil.isValid(items)) {
            for (int i = 0; i < items.size(); i++) {
                if (item.getDisplayName().equals(items.get(i).getDisplayName())) {
                    item.setClick(true);
                    item.setMarkNum((i + 1) + "");
                }
            }
        }
    }

    public ArrayList<LiveInfo> getSegmentModels() {
        return mSegmentModels;
    }

    public void setSegmentModels(ArrayList<LiveInfo> mSegmentModels) {
        this.mSegmentModels = mSegmentModels;
    }

    public int getViewType() {
        return mViewType;
    }

    public void setViewType(int mViewType) {
        this.mViewType = mViewType;
    }

    public int getVideoSegmentCounts() {
        return mVideoSegmentCounts;
    }

    public void setVideoSegmentCounts(int mVideoSegmentCounts) {
        this.mVideoSegmentCounts = mVideoSegmentCounts;
    }

    public double getStartTime() {
        return mStartTime;
    }

    public void setStartTime(double mStartTime) {
        this.mStartTime = mStartTime;
    }

    public double getDuration() {
        return mDuration;
    }

    public void setDuration(double mDuration) {
        this.mDuration = mDuration;
    }

    public String getTakeDate() {
        return mTakeDate;
    }

    public void setTakeDate(String mTakeDate) {
        this.mTakeDate = mTakeDate;
    }

    public String getLocation() {
        return mLocation;
    }

    public void setLocation(String mLocation) {
        this.mLocation = mLocation;
    }

    public int getResourceId() {
        return mResourceId;
    }

    public void setResourceId(int mResourceId) {
        this.mResourceId = mResourceId;
    }

    public long getTakenTime() {
        return takenTime;
    }

    public void setTakenTime(long takenTime) {
        this.takenTime = takenTime;
    }

    public String[] getGifFiles() {
        return mGifFiles;
    }

    public void setGifFiles(String[] mGifFiles) {
        this.mGifFiles = mGifFiles;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String mPath) {
        this.mPath = mPath;
    }

    public String getVideoPath() {
        return mVideoPath;
    }

    public void setVideoPath(String mVideoPath) {
        this.mVideoPath = mVideoPath;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public void setDisplayName(String mDisplayName) {
        this.mDisplayName = mDisplayName;
    }

    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean click) {
        isClick = click;
    }

    /**
     * Accessor pair for the isCheckAll field.
     */
    public boolean isCheckClick() {
        return isCheckAll;
    }

    public void setCheckClick(boolean checkClick) {
        this.isCheckAll = checkClick;
    }

    public boolean isSetGifs() {
        return isSetGifs;
    }

    /**
     * Sets only the isSetGifs flag; the GIF paths go through setGifFiles.
     */
    public void setGifs(boolean setGifs) {
        isSetGifs = setGifs;
    }

    /**
     * 显示点击次序
     */
    public String getMarkNum() {
        return markNum;
    }

    /**
     * Callers pass decimal text such as "3"; bind shows no badge change for "0".
     */
    public void setMarkNum(String markNum) {
        this.markNum = markNum;
    }

    @Override
    public String toString() {
        // mGifFiles is an array, so it prints as its type and hash, not its contents.
        return "isClick=" + isClick + ",mDisplayName=" + mDisplayName + ",mViewType=" +
                mViewType + ",markNum=" + markNum + ",mGifFiles=" + mGifFiles;
    }
}
