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
    /**
     * The clips in film order: clips.get(i) holds the model, the frames and the sound of clip i.
     */
    private final List<Clip> clips = new ArrayList<Clip>();

    public FilmResource() {
    }

    /**
     * frameInfos and audios hold one entry per clip, in the order of videoDataList. A clip's frame
     * times are relative to its start and its frames carry their index on the whole film.
     */
    public FilmResource(Vector<HyperFrameInfo[]> frameInfos, Vector<Vector<byte[]>> audios,
                        ArrayList<NPAVideoDataModel> videoDataList) {
        List<HyperFrameInfo> allInfos = new ArrayList<HyperFrameInfo>();
        for (int i = 0; i < videoDataList.size(); i++) {
            HyperFrameInfo[] infos = i < frameInfos.size() ? frameInfos.get(i) : new HyperFrameInfo[0];
            Vector<byte[]> audio = audios != null && i < audios.size() ? audios.get(i) : null;
            clips.add(new Clip(videoDataList.get(i), infos, audio));
            for (HyperFrameInfo info : infos) {
                allInfos.add(info);
            }
        }
        // Kept in decoding order: a frame's index on the film selects its entry, whatever the
        // later order of the clips.
        this.frameInfos = allInfos.toArray(new HyperFrameInfo[allInfos.size()]);
        rebuild();
    }

    /**
     * Recomputes models, segments, timeline, sound and suit items from the clips in their current
     * order.
     */
    private void rebuild() {
        models = new NPAVideoDataModel[clips.size()];
        Vector<HyperFrameInfo[]> clipInfos = new Vector<HyperFrameInfo[]>();
        Vector<HyperFrameIndex[]> frameIndices = new Vector<HyperFrameIndex[]>();
        double[] segCutTime = new double[clips.size()];
        audioData = new Vector<byte[]>();
        items = new Vector<TieTieItem2>();
        for (int i = 0; i < clips.size(); i++) {
            Clip clip = clips.get(i);
            models[i] = clip.model;
            HyperFrameIndex[] indices = new HyperFrameIndex[clip.infos.length];
            for (int j = 0; j < clip.infos.length; j++) {
                indices[j] = new HyperFrameIndex();
                indices[j].setIdx(j);
                indices[j].setT(clip.infos[j].getT());
                indices[j].setType(clip.infos[j].getType());
            }
            clipInfos.add(clip.infos);
            frameIndices.add(indices);
            segCutTime[i] = clip.model.tempSegDuration;
            // The clips' sound, one buffer per clip in clip order.
            if (clip.audio != null) {
                audioData.addAll(clip.audio);
            }
            TieTieItem2 item = TieDataStore.getInstance().getFilterById(clip.model.itemId);
            if (item != null && item.getItem_transform() != null && item.getItem_transform().size() == 4) {
                items.add(item);
            }
        }

        segments = new Vector<SegmentInfo>();
        rushesInfo = null;
        if (clips.size() > 0 && clips.get(0).infos.length > 0) {
            rushesInfo = new HyperRushesInfo(clipInfos, frameIndices, segCutTime);
            double[] starts = rushesInfo.getSegStartTime();
            for (int i = 0; i < frameIndices.size(); i++) {
                double start = starts != null && i < starts.length ? starts[i] : 0;
                segments.add(new SegmentInfo(frameIndices.get(i), start, segCutTime[i], i));
            }
        }
    }

    /**
     * Moves the clip at from to position to, as a drag in the clip list does.
     */
    public void swap(int from, int to) {
        if (from < 0 || from >= clips.size() || to < 0 || to >= clips.size() || from == to) {
            return;
        }
        clips.add(to, clips.remove(from));
        rebuild();
    }

    /**
     * Drops the clip at position; other positions are ignored.
     */
    public void remove(int position) {
        if (position < 0 || position >= clips.size()) {
            return;
        }
        clips.remove(position);
        rebuild();
    }

    /**
     * The clip models in film order.
     */
    public List<NPAVideoDataModel> getPictures() {
        List<NPAVideoDataModel> pictures = new ArrayList<NPAVideoDataModel>();
        for (Clip clip : clips) {
            pictures.add(clip.model);
        }
        return pictures;
    }

    public List<NPAVideoDataModel> getItems() {
        return getPictures();
    }

    public NPAVideoDataModel[] getDataModels() {
        return models;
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

    /**
     * One recorded clip: its model, its decoded frames and its sound buffers.
     */
    private static class Clip {
        final NPAVideoDataModel model;
        final HyperFrameInfo[] infos;
        final Vector<byte[]> audio;

        Clip(NPAVideoDataModel model, HyperFrameInfo[] infos, Vector<byte[]> audio) {
            this.model = model;
            this.infos = infos;
            this.audio = audio;
        }
    }
}
