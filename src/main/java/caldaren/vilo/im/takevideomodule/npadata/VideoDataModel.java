/*
 * Serializable record for one recorded video or for a composite of segments. It holds timing,
 * type, filter, camera direction, location and a directory name under
 * MediaFileSystem.getVideoDir(). All file paths are built from that directory name. The GIF
 * directory and the pa picture come from the first segment when mSegModels is non-empty, and
 * otherwise from this model's own directory. copyRecordInfo takes the recording fields from an
 * NPAVideoDataModel.
 */
package caldaren.vilo.im.takevideomodule.npadata;

import caldaren.vilo.im.takevideomodule.media.MediaFileSystem;
import caldaren.vilo.im.takevideomodule.model.ReLocationInfo;
import caldaren.vilo.im.takevideomodule.takeNpa.NPAVideoDataModel;
import caldaren.vilo.im.takevideomodule.takeNpa.TrackTypes;

import java.io.File;
import java.io.Serializable;
import java.util.Vector;

import re.vilo.framework.utils.FileHelper;

public class VideoDataModel implements Serializable {
    private static final String TAG = "NPAVideoDataModel_r";
    private static final long serialVersionUID = 1;
    public int type = TrackTypes.TYPE_VIDEO;

    public double duration = 0;
    public int frameCounts = 0;

    public double startTime = 0;

    public ReLocationInfo location = new ReLocationInfo();

    private String mDataDir = "";
    private String mVideoDir = "";

    /**
     * getGIFDir and getPaPicPath use its first element when it is non-empty; getmSegModels returns
     * this live Vector.
     */
    private Vector<VideoDataModel> mSegModels = new Vector<VideoDataModel>();

    /**
     * Uses datadir as the name of both the data directory and the video directory.
     */
    public VideoDataModel(String datadir) {
        this.mDataDir = datadir;
        mVideoDir = mDataDir;
    }

    /**
     * With needdir set, this loop keeps drawing timestamp names until one names no existing
     * directory under the video dir; without it, the name is empty, so paths resolve to the video
     * dir followed by a separator.
     */
    public VideoDataModel(boolean needdir) {

        if(needdir) {
            // pick timestamp names until one is not taken yet
            do {
                mDataDir = MediaFileSystem.getTimeStamp();
            } while (FileHelper.exists(getDataDir()));
        }else{
            mDataDir = "";
        }
        mVideoDir = mDataDir;
    }


    @Override
    public String toString() {
        return "NPAVideoDataModel{" +
                "paTime=" + paTime +
                ", paIndex=" + paIndex +
                ", startTime=" + startTime +
                ", frameCounts=" + frameCounts +
                ", duration=" + duration +
                ", type=" + type +
                ", mVideoDir='" + mVideoDir + '\'' +
                ", mDataDir='" + mDataDir + '\'' +
                ", location=" + location + '\'' +
                ", cameraDirection=" + cameraDirection +
                '}';
    }

    /**
     * Only recording fields are copied; the directory names and segments stay unchanged. location
     * is assigned by reference, so both models share one ReLocationInfo.
     */
    public void copyRecordInfo(NPAVideoDataModel model) {

        this.type = model.type;

        this.paTime = model.paTime;
        this.paIndex = model.paIndex;

        this.duration = model.duration;
        this.startTime = model.startTime;
        this.frameCounts = model.frameCounts;

        this.location = model.location;
        this.cameraDirection = model.cameraDirection;
        this.filterType = model.filterType;
    }

    public Vector<VideoDataModel> getmSegModels() {
        return mSegModels;
    }

    public double paTime = 0;
    public int paIndex = 0;

    public int filterType = 0;
    /**
     * Joins the video root and mDataDir; for example, a root of "/v" and a name of "123" give
     * "/v/123".
     */
    private String getDataDir() {
        return MediaFileSystem.getVideoDir() + File.separator + mDataDir;
    }



    public String getMediaName() {
        return mDataDir;
    }

    public String getGIFDir() {
        return mSegModels.size() == 0 ? getDataDir() + File.separator + "gif" : mSegModels.firstElement().getGIFDir();
    }

    /**
     * Checks 0.jpg through 4.jpg in order and stops at the first missing one. For example, if
     * 0.jpg and 2.jpg exist but 1.jpg does not, only 0.jpg is returned. The result holds at most
     * five paths and is empty when 0.jpg is absent.
     */
    public String[] getGIFFiles() {
        Vector<String> gifs = new Vector<String>();
        String gifdir = getGIFDir();

        for(int i = 0;i < 5;i ++){
            String gifpic = gifdir + File.separator + i + ".jpg";
            if(FileHelper.exists(gifpic)){
                gifs.add(gifpic);
            }else{
                break;
            }
        }

        String[] giffiles = new String[gifs.size()];
        for(int i = 0;i < gifs.size();i ++){
            giffiles[i] = gifs.get(i);
        }
        return giffiles;
    }

    public String getPaPicPath() {
        return mSegModels.size() == 0 ? getDataDir() + File.separator + "pa" + ".jpg" : mSegModels.firstElement().getPaPicPath();
    }

    /**
     * Uses mVideoDir and, unlike getGIFDir, never looks at segments.
     */
    public String getVideoPath() {
        return getVideoDir() + File.separator + "origin_video" + "." + "mp4";
    }

    public int cameraDirection;

    private String getConfigPath() {
        return getDataDir() + File.separator + "pa_video_config";
    }

    /**
     * mVideoDir equals mDataDir after either constructor, so this matches getDataDir unless a
     * field is changed later.
     */
    private String getVideoDir() {
        return MediaFileSystem.getVideoDir() + File.separator + mVideoDir;
    }

}
