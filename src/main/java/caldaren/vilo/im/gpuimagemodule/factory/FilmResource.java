package caldaren.vilo.im.gpuimagemodule.factory;

import caldaren.vilo.im.gpuimagemodule.extern.CropRect;
import caldaren.vilo.im.gpuimagemodule.extern.GpuSize;
import caldaren.vilo.im.gpuimagemodule.extern.StickerPositionState;
import caldaren.vilo.im.takevideomodule.takeNpa.NPAVideoDataModel;
import caldaren.vilo.im.tietiedatamodule.TieDataStore;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;

import com.vallaria.jni.avffmpeg.HyperShot.HyperFrameIndex;
import com.vallaria.jni.avffmpeg.HyperShot.HyperFrameInfo;
import com.vallaria.jni.avffmpeg.HyperShot.HyperRushesInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * What the renderer draws from. For a picture or the camera texture only size is set. For a film
 * it also holds the decoded clips: one HyperFrameInfo array and one audio buffer list per clip,
 * the clip models, the segments built from them and the frame timeline (HyperRushesInfo) that
 * the stickers and the player follow.
 */
public class FilmResource {
    public GpuSize size;
    public GpuSize outputSize;
    public CropRect cropRect;
    /**
     * Items of the clips that carry a four-value transform (x, y, rotation, scale); they are laid
     * over the whole film as a suit.
     */
    public Vector<TieTieItem2> items = new Vector<TieTieItem2>();

    private NPAVideoDataModel[] models = new NPAVideoDataModel[0];
    private Vector<SegmentInfo> segments = new Vector<SegmentInfo>();
    private HyperFrameInfo[] frameInfos = new HyperFrameInfo[0];
    private Vector<byte[]> audioData = new Vector<byte[]>();
    private HyperRushesInfo rushesInfo;
    private boolean active = true;

    public FilmResource() {
    }

    /**
     * frameInfos and audios hold one entry per clip, in the order of videoDataList. A clip's frame
     * times are relative to its start and its frames carry their index on the whole film.
     */
    public FilmResource(Vector<HyperFrameInfo[]> frameInfos, Vector<Vector<byte[]>> audios,
                        ArrayList<NPAVideoDataModel> videoDataList) {
        models = videoDataList.toArray(new NPAVideoDataModel[videoDataList.size()]);

        Vector<HyperFrameIndex[]> frameIndices = new Vector<HyperFrameIndex[]>();
        double[] segCutTime = new double[models.length];
        List<HyperFrameInfo> allInfos = new ArrayList<HyperFrameInfo>();
        for (int i = 0; i < frameInfos.size(); i++) {
            HyperFrameInfo[] infos = frameInfos.get(i);
            HyperFrameIndex[] indices = new HyperFrameIndex[infos.length];
            for (int j = 0; j < infos.length; j++) {
                indices[j] = new HyperFrameIndex();
                indices[j].setIdx(j);
                indices[j].setT(infos[j].getT());
                indices[j].setType(infos[j].getType());
                allInfos.add(infos[j]);
            }
            frameIndices.add(indices);
            segCutTime[i] = i < models.length ? models[i].tempSegDuration : 0;
        }
        this.frameInfos = allInfos.toArray(new HyperFrameInfo[allInfos.size()]);

        if (frameInfos.size() > 0) {
            rushesInfo = new HyperRushesInfo(frameInfos, frameIndices, segCutTime);
            double[] starts = rushesInfo.getSegStartTime();
            for (int i = 0; i < frameIndices.size(); i++) {
                double start = starts != null && i < starts.length ? starts[i] : 0;
                segments.add(new SegmentInfo(frameIndices.get(i), start, segCutTime[i], i));
            }
        }

        // The clips' sound, one buffer per clip in clip order.
        if (audios != null) {
            for (Vector<byte[]> clip : audios) {
                if (clip != null) {
                    audioData.addAll(clip);
                }
            }
        }

        for (NPAVideoDataModel model : models) {
            TieTieItem2 item = TieDataStore.getInstance().getFilterById(model.itemId);
            if (item != null && item.getItem_transform() != null && item.getItem_transform().size() == 4) {
                items.add(item);
            }
        }
    }

    /**
     * True once the clips have been split into segments.
     */
    public boolean isReady() {
        return rushesInfo != null && segments.size() > 0;
    }

    /**
     * False after release().
     */
    public boolean isActive() {
        return active;
    }

    /**
     * Drops the decoded data; the resource is inactive afterwards.
     */
    public void release() {
        active = false;
        audioData = new Vector<byte[]>();
        frameInfos = new HyperFrameInfo[0];
    }

    public NPAVideoDataModel[] getModels() {
        return models;
    }

    public Vector<SegmentInfo> getSegments() {
        return segments;
    }

    public List<SegmentInfo> getSegmentList() {
        return segments;
    }

    public HyperRushesInfo getRushesInfo() {
        return rushesInfo;
    }

    public HyperRushesInfo getVideoInfo() {
        return rushesInfo;
    }

    public HyperRushesInfo getHyperShot() {
        return rushesInfo;
    }

    public HyperRushesInfo getRushes() {
        return rushesInfo;
    }

    /**
     * All clips' frames in film order, so a frame's index on the film selects its entry.
     */
    public HyperFrameInfo[] getFrameInfos() {
        return frameInfos;
    }

    public Vector<byte[]> getAudioData() {
        return audioData;
    }

    /**
     * Start of segment index on the film's timeline in seconds; 0 for an unknown index.
     */
    public double getSegmentStartTime(int index) {
        if (index >= 0 && index < segments.size()) {
            return segments.get(index).startOffset;
        }
        return 0;
    }

    /**
     * The segment a shot belongs to: each segment has one shot, so the index is kept when it
     * names a segment, else -1.
     */
    public int findSegmentIndex(int shotIndex) {
        if (shotIndex >= 0 && shotIndex < segments.size()) {
            return shotIndex;
        }
        return -1;
    }

    /**
     * One keyframe at the start of every segment, with the full frame as its box, so an item laid
     * over the film changes at each cut.
     */
    public Vector<StickerPositionState> getKeyframes() {
        Vector<StickerPositionState> keyframes = new Vector<StickerPositionState>();
        for (SegmentInfo segment : segments) {
            keyframes.add(new StickerPositionState(true, segment.startOffset, new CropRect(0, 0, 1, 1), 0));
        }
        return keyframes;
    }
}
