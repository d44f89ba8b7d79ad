/*
 * Holds one recorded take: recorder metadata, a timestamp-named data directory under
 * MediaFileSystem.getVideoDir, and segment models nested in numbered subfolders. Recording appends
 * segments. trim folds them into the first one and rebuilds its GIF frames and cover from
 * in-memory buffers. saveRecordInfoToDisk serializes the model to pa_video_config and GetModel
 * reads it back. Cover and GIF paths resolve through the first segment when segments exist, while
 * video and res paths use the directory shared with the parent.
 */
package caldaren.vilo.im.takevideomodule.takeNpa;

import android.graphics.Bitmap;

import caldaren.vilo.im.gpuimagemodule.extern.GPUImageController;
import caldaren.vilo.im.gpuimagemodule.extern.GlLog;
import caldaren.vilo.im.takevideomodule.draft.DraftManager;
import caldaren.vilo.im.takevideomodule.draft.model.DraftModel;
import caldaren.vilo.im.takevideomodule.media.MediaFileSystem;
import caldaren.vilo.im.takevideomodule.model.ReLocationInfo;
import caldaren.vilo.im.takevideomodule.npadata.VideoDataModel;
import caldaren.vilo.im.thirdpartymodule.location.GeoPoint;
import caldaren.vilo.im.thirdpartymodule.location.LocationProvider;
import com.vallaria.common.util.ImageUtils;
import com.vallaria.common.util.ObjectSerializer;
import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.BatteryUtil;
import re.vilo.framework.utils.BitmapUtil;
import re.vilo.framework.utils.FileUtil;

import java.io.File;
import java.io.Serializable;
import java.util.Vector;

public class NPAVideoDataModel implements Serializable {
    private static final String TAG = "NPAVideoDataModel";
    /**
     * Configs written by saveRecordInfoToDisk only deserialize while this value stays the same.
     */
    private static final long serialVersionUID = 1L;


    public int cameraDirection;
    private String mDataDir = "";
    private String mVideoDir = "";

    public int type = TrackTypes.TYPE_VIDEO;
    public double duration = 0;
    public int frameCounts = 0;
    public double startTime = 0;
    public int paIndex = 0;
    public double paTime = 0;
    public ReLocationInfo location = new ReLocationInfo();
    public int filterType = 0;
    public int itemId = 0;
    public transient double tempSegDuration = 0;
    public transient int tempSegFrameCounts = 0;

    /**
     * Encoded frames that trim turns into GIF pictures. Because the field is transient, it is null
     * rather than empty on a model read back by GetModel, since deserialization skips field
     * initializers.
     */
    public transient Vector<byte[]> tempGIF = new Vector<>();
    /**
     * Encoded cover frame consumed by trim; when present it becomes pa.jpg and is split off from
     * the GIF set.
     */
    public transient byte[] tempPa = null;

    /**
     * Segment data dirs are "<parent>/<n>", n being the first index from the count at creation that
     * no current segment uses. Segments share the parent's video dir,
     * so they all resolve to one origin_video.mp4 and one res folder.
     */
    private Vector<NPAVideoDataModel> mSegModels = new Vector<>();

    @Override
    public String toString() {
        return "NPAVideoDataModel{" +
                "paTime=" + paTime +
                ", paIndex=" + paIndex +
                ", itemId=" + itemId +
                ", filterType=" + filterType +
                ", startTime=" + startTime +
                ", frameCounts=" + frameCounts +
                ", duration=" + duration +
                ", type=" + type +
                ", mVideoDir='" + mVideoDir + '\'' +
                ", mDataDir='" + mDataDir + '\'' +
                ", location=" + location +
                "', cameraDirection=" + cameraDirection +
                '}';
    }

    /**
     * Copies every recorded field, including itemId, but no directories or segments. location is
     * assigned, not cloned, so both models share one ReLocationInfo.
     */
    public void copyRecordInfo(NPAVideoDataModel dataModel)
    {
        type = dataModel.type;
        itemId = dataModel.itemId;
        paTime = dataModel.paTime;
        paIndex = dataModel.paIndex;
        duration = dataModel.duration;
        startTime = dataModel.startTime;
        frameCounts = dataModel.frameCounts;
        location  = dataModel.location;
        cameraDirection = dataModel.cameraDirection;
        filterType = dataModel.filterType;
    }
    public boolean isFrontCamera()
    {
        return cameraDirection == 2;
    }
    /**
     * Unlike the overload above, this leaves itemId untouched and also adds a segment named after
     * the current count that shares this model's video dir. GetModel calls it on a fresh model, so
     * a loaded VideoDataModel gets the segment <mediaName>/0, where getCoverPicPath looks.
     */
    public void copyRecordInfo(VideoDataModel dataModel)
    {
        type = dataModel.type;
        paTime = dataModel.paTime;
        paIndex = dataModel.paIndex;
        duration = dataModel.duration;
        startTime = dataModel.startTime;
        frameCounts = dataModel.frameCounts;
        location  = dataModel.location;
        cameraDirection = dataModel.cameraDirection;
        filterType = dataModel.filterType;

        NPAVideoDataModel d = new NPAVideoDataModel(mDataDir + File.separator + mSegModels.size());
        d.mVideoDir = mVideoDir;
        mSegModels.add(d);
    }

    public NPAVideoDataModel(String dataDir)
    {
        mDataDir = dataDir;
        mVideoDir = mDataDir;
    }

    public NPAVideoDataModel(boolean appendNewDir)
    {
        // Draws timestamp names until one has no folder yet, so a new take does not land in an
        // existing folder.
        if (appendNewDir) {
            do
            {
                mDataDir = MediaFileSystem.getTimeStamp();
            } while (FileUtil.exists(getDataDir()));
        }
        else
            mDataDir = "";
        mVideoDir = mDataDir;
    }

    private String getDataDir() {
        return MediaFileSystem.getVideoDir() + File.separator + mDataDir;
    }

    public String getMediaName() {
        return mDataDir;
    }

    /**
     * With segments, the GIF folder belongs to the first segment. For example, data dir T whose
     * first segment is T/0 gives <videoDir>/T/0/gif.
     */
    public String getGIFDir() {
        if (mSegModels.size() == 0)
            return getDataDir()+ File.separator +"gif";
        return mSegModels.firstElement().getGIFDir();
    }

    public String[] getGIFFiles() {
        Vector<String> v = new Vector<>();
        String gifDir = getGIFDir();
        // Collects at most 0.jpg to 4.jpg and stops at the first missing index, so with 0, 1 and 3
        // present only two paths return.
        for (int i = 0; i < 5; i++) {
            String gifFile = gifDir + File.separator + i + ".jpg";
            if (!FileUtil.exists(gifFile))
                break;
            v.add(gifFile);
        }

        String[] gifs = new String[v.size()];
        for (int i = 0; i < v.size(); i++) {
            gifs[i] = v.get(i);
        }
        return gifs;
    }

    /**
     * Like getGIFDir, this resolves into the first segment's folder when segments exist.
     */
    public String getPaPicPath()
    {
        if (mSegModels.size() == 0)
            return getDataDir()+ File.separator +"pa.jpg";
        return mSegModels.firstElement().getPaPicPath();
    }
    public String getVideoPath() {
        return getVideoDir() + File.separator + "origin_video.mp4";
    }


    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }
    private String getConfigPath() {
        return getDataDir() + File.separator + "pa_video_config";
    }


    private String getVideoDir() {
        return MediaFileSystem.getVideoDir() + File.separator + mVideoDir;
    }

    public void writeGIFPics(Vector<Bitmap> pics) {
        // Creates this model's data dir first, then the GIF dir, which may instead sit in the
        // first segment's folder.
        createVideoDirIfNotExist();
        String gifDir = getGIFDir();
        FileUtil.mkdirs(gifDir);
        // Files are named by list position so that getGIFFiles, counting up from 0.jpg, finds
        // them.
        for (int i = 0; i < pics.size(); i++) {
            String gifFile = gifDir + File.separator + i + ".jpg";
            BitmapUtil.saveBitmap(pics.get(i), gifFile);
        }
    }

    public void writeGIFPics(Bitmap pic, int index) {
        createVideoDirIfNotExist();
        String gifDir = getGIFDir();
        FileUtil.mkdirs(gifDir);
        String gifFile = gifDir + File.separator + index + ".jpg";
        BitmapUtil.saveBitmap(pic, gifFile);
    }

    private void cleanGIFBuffer() {
        // The null check is needed because the transient buffer is null after deserialization.
        if (tempGIF != null)
            tempGIF.clear();
    }

    private void cleanPaPic() {
        tempPa = null;
    }


    public String getResourcePath(String resName) {
        // res sits in the shared video dir, so the parent and every segment use the same
        // resources.
        return getVideoDir() + File.separator + "res" + File.separator + resName;
    }

    public Bitmap readResource(String resName) {
        String resPath = getResourcePath(resName);
        if (FileUtil.exists(resPath))
            return BitmapUtil.decodeFile(resPath);
        return null;
    }
    public boolean checkResource(String resName) {
        return FileUtil.exists(getResourcePath(resName));
    }
    public void removeResource(String resName) {
        FileUtil.deleteFile(new File(getResourcePath(resName)));
    }

    public void writeResource(String resName, Bitmap resPic) {
        // Creates res on first use; resources are saved as PNG, unlike the GIF and cover pictures.
        String resDir = getVideoDir() + File.separator + "res";
        if (!FileUtil.exists(resDir))
            FileUtil.mkdirs(resDir);
        BitmapUtil.saveBitmapAsPng(resPic, getResourcePath(resName));
    }

    public void writePaPic(Bitmap paPic) {
        // Creates only this model's data dir. When segments exist, the path lies in the first
        // segment's folder, which trim has that segment create through writeGIFPics before calling
        // this.
        createVideoDirIfNotExist();
        String paPicPath = getPaPicPath();
        BitmapUtil.saveBitmap(paPic, paPicPath);
    }

    public void copyFirstGIFPicToPaPic() {
        // A missing 0.jpg or a failed copy is logged and swallowed.
        try {
            createVideoDirIfNotExist();
            String gifDir = getGIFDir();
            String paPicPath = getPaPicPath();
            FileUtil.copyFile(gifDir + File.separator + "0.jpg", paPicPath);
        } catch (Exception ex) {
            Logger2.logException(TAG, ex);
        }
    }

    public void cleanDataDir() {
        removeDataDir();
        FileUtil.mkdirs(getDataDir());
    }

    public void removeDataDir() {
        // For a segment this deletes only its numbered subfolder; the shared video file and res
        // folder live in the parent's dir.
        if (FileUtil.exists(getDataDir())) {
            Logger2.verbose(TAG, "removeVideoDir: " + getDataDir());
            FileUtil.deleteDir(getDataDir());
        }
    }

    public boolean trim() {
        return trim(true);
    }
    /**
     * Returns false with nothing changed when there are no segments, otherwise true after merging.
     */
    public boolean trim(boolean updateGif) {
        boolean result = false;
        if (mSegModels.size() == 0)
            return result;

        // The loop below walks from the last segment down to index 1, so removeElementAt never
        // shifts an index still to visit. For example, durations 2.0, 1.5 and 3.0 with 60, 45 and
        // 90 frames leave the first segment at 6.5 and 195, and the other folders are deleted.
        NPAVideoDataModel firstSegment = mSegModels.firstElement();

        /* 合并 */
        for(int i=mSegModels.size()-1; i>=1 ; i--) {
            NPAVideoDataModel segment = mSegModels.elementAt(i);
            firstSegment.duration += segment.duration;
            firstSegment.frameCounts += segment.frameCounts;
            segment.removeDataDir();
            segment.cleanGIFBuffer();
            segment.cleanPaPic();
            mSegModels.removeElementAt(i);
        }

        if (updateGif) {

            // The cover frame, if any, goes first, so that index 0 of the decoded list can be
            // split off and the rest become GIF frames 0.jpg upward.
            Vector<byte[]> frames = new Vector<>();
            if (mSegModels.firstElement().tempPa != null)
                frames.add(mSegModels.firstElement().tempPa);
            for (int i = 0; mSegModels.firstElement().tempGIF != null && i < mSegModels.firstElement().tempGIF.size(); i++)
                frames.add(mSegModels.firstElement().tempGIF.get(i));
            Vector<Bitmap> pics = GPUImageController.processBitmaps(frames, 160, 160, 160, 160);
            /* 无封面帧时补占位，移除首帧后只剩GIF帧 */
            if (mSegModels.firstElement().tempPa == null) {
                pics.add(0, Bitmap.createBitmap(new int[1], 1, 1, Bitmap.Config.ARGB_8888));
            }
            pics.remove(0);
            // Writing through the segment creates its folder before writePaPic below saves pa.jpg
            // there.
            mSegModels.firstElement().writeGIFPics(pics);
            if (!frames.isEmpty()) {
                // The cover is decoded from the raw first frame, which is the cover bytes or else
                // the first GIF frame, and lands in the first segment's pa.jpg.
                Bitmap pa = ImageUtils.bytesToBitmap(frames.elementAt(0), 160, 160);
                writePaPic(pa);
            }
            mSegModels.firstElement().cleanPaPic();
            mSegModels.firstElement().cleanGIFBuffer();
        }

        if (mSegModels.size() == 0)
            return result;
        else if (mSegModels.size() == 1) {
            type = TrackTypes.TYPE_VIDEO;
        }
        else {
            type = TrackTypes.TYPE_AUDIO;
        }

        result = true;

        // The parent takes the first segment's start time and cover index/time, recomputes totals
        // from the remaining segments, and pushes its type down to each one.
        startTime = mSegModels.firstElement().startTime;
        paIndex = mSegModels.firstElement().paIndex;
        paTime = mSegModels.firstElement().paTime;
        duration = 0;
        frameCounts = 0;
        for(int i=0; i<mSegModels.size() ; i++) {
            NPAVideoDataModel segment = mSegModels.elementAt(i);
            duration += segment.duration;
            frameCounts += segment.frameCounts;
            segment.type = type;
        }

        GlLog.logObjectInfo(this, "one shot! type:" + type + " seg count:" + mSegModels.size() + " dura:" + duration + " paIdx:" + paIndex);
        return result;
    }

    /* 添加视频段 */
    public NPAVideoDataModel appendVideoSegment() {
        int n = mSegModels.size();
        // Starts at the count and steps past names still taken. For example, after segment 1 of 0,
        // 1, 2 is removed, the count is 2 and T/2 is in use, so the new segment is T/3.
        while (isSegmentDirInUse(mDataDir + File.separator + n))
            n++;
        NPAVideoDataModel d = new NPAVideoDataModel(mDataDir + File.separator + n);
        d.mVideoDir = mVideoDir;
        mSegModels.add(d);
        return d;
    }

    private boolean isSegmentDirInUse(String dir) {
        // Checks only names in the list, not folders on disk, so a new segment can take the name
        // of a removed one whose folder remains.
        for (NPAVideoDataModel s : mSegModels)
            if (dir.equals(s.mDataDir))
                return true;
        return false;
    }
    public NPAVideoDataModel getVideoSegment(int index) {
        // An index at or past the count gives null; a negative one makes elementAt throw
        // ArrayIndexOutOfBoundsException.
        if (index < mSegModels.size())
            return mSegModels.elementAt(index);
        return null;
    }

    public boolean isLeaf() {
        return type == TrackTypes.TYPE_VIDEO || mSegModels.size() == 0;
    }

    public int getVideoSegmentCounts() {
        return mSegModels.size();
    }
    public void removeSegment(int index) {
        // Out-of-range indexes are ignored. The removed segment's folder stays on disk, and the
        // config is rewritten so the change persists.
        if (index>=0 && index<mSegModels.size()) {
            mSegModels.remove(index);
            this.saveRecordInfoToDisk();
        }
    }
    /**
     * Coordinates are kept only when both are non-zero; otherwise both are stored as 0. Time is
     * whole seconds since the epoch, cast to int.
     */
    public void appendVideoExtensionInfo() {
        // location is replaced by a new object, so segments still holding the old one, as GetModel
        // leaves them, keep the old values.
        ReLocationInfo info = new ReLocationInfo();

        GeoPoint loc = LocationProvider.getInstance().getLastLocation();
        if (loc != null && loc.getLongitude() != 0 && loc.getLatitude() != 0)  {
            info.setLng(LocationProvider.getInstance().getLastLocation().getLongitude());
            info.setLat(LocationProvider.getInstance().getLastLocation().getLatitude());

        }
        else {
            info.setLng(0);
            info.setLat(0);
        }

        info.setCountry(LocationProvider.getInstance().getCountry());
        info.setProvince(LocationProvider.getInstance().getProvince());
        info.setCity(LocationProvider.getInstance().getCity());
        info.setDistrict(LocationProvider.getInstance().getDistrict());
        info.setStreet(LocationProvider.getInstance().getStreet());
        info.setTime((int) (System.currentTimeMillis() / 1000));
        info.setPoiArray(LocationProvider.getInstance().getNearbyPlaces());

        location = info;

        location.setBatteryPercentage(BatteryUtil.getInstance().getBatteryLevel());
        location.setSpeed(LocationProvider.getInstance().getSpeed());
        location.setTemperature(LocationProvider.getInstance().getTemperature());
        location.setWeather(LocationProvider.getInstance().getWeather());
    }

    public void moveTo(NPAVideoDataModel npaVideoDataModel) {
        // copyRecordInfo creates no segments, so each is added through the target's
        // appendVideoSegment, named from the target's own count, before the whole data dir is
        // moved.
        npaVideoDataModel.copyRecordInfo(this);
        for(int i=0; i<mSegModels.size(); i++) {
            npaVideoDataModel.appendVideoSegment().copyRecordInfo(mSegModels.elementAt(i));
        }
        FileUtil.moveDir(getDataDir(), npaVideoDataModel.getDataDir());
    }

    public void saveRecordInfoToDisk() {
        // Stores the segment list but no transient buffers, in this model's data dir, where
        // GetModel looks for top-level names.
        FileUtil.writeBytes(ObjectSerializer.serialize(this).getBytes(), getConfigPath(), false);
    }

    public void saveToDatabase() {
        DraftModel dm = new DraftModel();
        dm.setDataDir(mDataDir);
        if (!DraftManager.getInstance().saveDraft(dm))
            GlLog.logObjectError(this, "save to data base");
    }

    /**
     * Creates the data dir, not the video dir.
     */
    private void createVideoDirIfNotExist() {
        String dataDir = getDataDir();
        if (!FileUtil.exists(dataDir))
            FileUtil.mkdirs(dataDir);
    }

    public static String getCoverPicPath(String mediaName) {
        // Assumes the cover sits in a first segment numbered 0.
        return MediaFileSystem.getVideoDir() + File.separator + mediaName + File.separator + "0" + File.separator + "pa.jpg";
    }
    public static String getVideoPath(String mediaName) {
        return MediaFileSystem.getVideoDir() + File.separator + mediaName + File.separator + "origin_video.mp4";
    }
    public static NPAVideoDataModel GetModel(String mediaName) {
        // Returns null when the config is missing, fails to deserialize, or holds neither accepted
        // type.
        NPAVideoDataModel model = null;
        String cfgPath = MediaFileSystem.getVideoDir() + File.separator +  mediaName + File.separator + "pa_video_config";

        if (!FileUtil.exists(cfgPath)) {
            Logger2.error(TAG, " GetModel error, the file dose not exists : " + cfgPath);
        } else {
            byte[] modelData = FileUtil.readBytes(cfgPath);
            Object loaded = ObjectSerializer.deserialize(modelData);
            if (loaded == null) {
                Logger2.error(TAG, " GetModel error, unserialize error : " + cfgPath);
            }
            else {
                if (loaded instanceof VideoDataModel) {
                    // A VideoDataModel config becomes a model named mediaName with one segment.
                    model = new NPAVideoDataModel(mediaName);
                    model.copyRecordInfo((VideoDataModel) loaded);
                }
                else if (loaded instanceof NPAVideoDataModel)
                    model = (NPAVideoDataModel) loaded;

                // The null test covers a config of another type. Every segment then shares the
                // parent's location object, replacing its own deserialized one.
                for(int i=0; model != null && i<model.mSegModels.size(); i++)
                    model.mSegModels.get(i).location = model.location;
            }
        }
        return model;
    }
}
