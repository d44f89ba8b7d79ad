/*
 * Moves a sticker along keyframes built for one shot of a film. select chooses the span;
 * buildKeyframes places template positions around the scene box, interpolates gaps, smooths the
 * path and aligns the boxes. Each change to the keyframes ends in updateBounds, which posts a
 * TimelineUpdateTask so the fade curve from the constructor stretches to the new span. selected,
 * frames and shotIndex remember the last selection so that seekToTime can repeat it.
 */
package caldaren.vilo.im.gpuimagemodule.sticker;

import caldaren.vilo.im.gpuimagemodule.core.GlThreadRunner;
import caldaren.vilo.im.gpuimagemodule.extern.CropRect;
import caldaren.vilo.im.gpuimagemodule.extern.GpuSize;
import caldaren.vilo.im.gpuimagemodule.extern.StickerData;
import caldaren.vilo.im.gpuimagemodule.extern.StickerPositionState;
import caldaren.vilo.im.gpuimagemodule.factory.FilmResource;
import caldaren.vilo.im.gpuimagemodule.factory.SegmentInfo;
import caldaren.vilo.im.gpuimagemodule.filter.FilterFactory;
import caldaren.vilo.im.gpuimagemodule.render2.PictureInput;

import com.vallaria.jni.avffmpeg.HyperShot.HyperFrameIndex;
import com.vallaria.jni.avffmpeg.HyperShot.HyperRushesInfo;

import java.nio.ByteBuffer;
import java.util.Vector;

/**
 * The Class ShotTimeline.
 */
public class ShotTimeline extends StickerFilter {
    /**
     * Scene state from the last select, reused by seekToTime.
     */
    protected StickerPositionState selected;
    protected Vector<StickerPositionState> frames;
    protected int shotIndex;   //镜头序号
    public ByteBuffer buffer = null;
    /**
     * Lengths of the fade at each end, in timestamp units; TimelineUpdateTask reads both.
     */
    double fadeIn = 0.15;
    double fadeOut = 0.15;

    public ShotTimeline(Vector<StickerPositionState> keyframes, TextureSprite sprite) {
        super(keyframes, sprite);

        hasValidFrames(keyframes);

        // Values 0.5, 1, 1, 0 are paired with stops built from the sprite's own duration. For a
        // 2-unit sprite the stops are 0, 0.15, 1.85, 2.
        addFilter(FilterFactory.createCurveFilter(new double[]{0.5, 1, 1, 0}, new double[]{0, fadeIn,
                sprite.getTotalTime() - fadeOut, sprite.getTotalTime()}));
    }

    /**
     * When set, times past the last keyframe start over at the first one; off by default, so the
     * keyframes play once.
     */
    protected boolean looping = false;

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    @Override
    protected void applyAt(double timestamp) {
        // Folds a late time back into the span. With startTime 2, endTime 5 and timestamp 9, the
        // result is 2 + 7 % 3 = 3. A zero span is excluded because the modulo would give NaN.
        if (looping && endTime > startTime && timestamp >= endTime) {
            timestamp = startTime + (timestamp - startTime) % (endTime - startTime);
        }
        super.applyAt(timestamp);
    }

    @Override
    public void setKeyframes(Vector<StickerPositionState> keyframes) {
        // This is a shallow copy: later edits to the caller's vector don't reach here, but the
        // state objects are shared.
        this.keyframes = new Vector<>(keyframes);
        updateBounds();
    }

    /**
     * Returns false for a null or empty list. It also returns false for one or two keyframes whose
     * first and last box centres differ by at most 1e-7. Three or more keyframes always pass.
     */
    private boolean hasValidFrames(Vector<StickerPositionState> keyframes) {
        boolean result = true;
        if (keyframes == null || keyframes.size() == 0) {
            result = false;
        } else if (keyframes.size() <= 2) {
            StickerPositionState first = keyframes.firstElement();
            StickerPositionState last = keyframes.lastElement();
            if (Math.abs(boxDistance(first.boxBounds, last.boxBounds)) <= 1.0E-7) {
                result = false;
            }
        }
        return result;
    }

    /**
     * 获得内容
     */
    @Override
    public StickerData getState() {
        StickerData result = super.getState();
        Vector<StickerPositionState> tmp = new Vector<StickerPositionState>();
        if (selected != null) {
            tmp.add(selected);
        }
        if (frames != null && frames.size() != 0) {
            tmp.addAll(frames);
        }
        return result;
    }

    @Override
    protected void updateBounds() {
        super.updateBounds();
        // The fade stops change only when the posted task runs, not on return from this call.
        GlThreadRunner.post(new TimelineUpdateTask(this));
    }

    /**
     * Box distance.
     *
     * @param box1 the box1
     * @param box2 the box2
     * @return the double
     */
    private double boxDistance(CropRect box1, CropRect box2) {
        // Sums the x and y gaps between the box centres. For example, x 0 width 10 and x 4 width 2
        // both centre at 5, so x adds 0.
        double sum = 0;
        sum += Math.abs((box1.x + box1.width / 2.0) - (box2.x + box2.width / 2.0));
        sum += Math.abs((box1.y + box1.height / 2.0) - (box2.y + box2.height / 2.0));
        return sum;
    }

    /**
     * Align to.
     *
     * @param ref the ref
     */
    private void alignTo(StickerPositionState ref) {
        // Gives each keyframe the reference angle and size while keeping its own centre. For
        // example, x 10 width 20 against a reference width of 40 becomes x 0, and its centre stays
        // at 20.
        if (ref != null) {
            for (StickerPositionState f : keyframes) {
                f.angle = ref.angle;
                f.boxBounds.x = f.boxBounds.x + f.boxBounds.width / 2 - ref.boxBounds.width / 2;
                f.boxBounds.y = f.boxBounds.y + f.boxBounds.height / 2 - ref.boxBounds.height / 2;
                f.boxBounds.width = ref.boxBounds.width;
                f.boxBounds.height = ref.boxBounds.height;
            }
        }
        // Runs even when ref is null, so the fade stops still refresh.
        updateBounds();
    }

    /**
     * Replaces the keyframes with two copies of the default state spanning the whole video.
     *
     * @param hct the rushes info
     * @param defaultState the default state
     */
    protected void setFullLength(HyperRushesInfo hct, StickerPositionState defaultState) {
        // Both copies carry defaultState's box and angle, so the sticker holds still from 0 to the
        // video length.
        double endTime = hct.getVideoLength();
        StickerPositionState startState = new StickerPositionState(defaultState);
        startState.timestamp = 0;
        StickerPositionState endState = new StickerPositionState(defaultState);
        endState.timestamp = endTime;
        keyframes.removeAllElements();
        keyframes.add(startState);
        keyframes.add(endState);

        updateBounds();
    }

    /**
     * Select.
     *
     * @param filmRes the film resource
     * @param templ the template keyframes
     * @param defaultState the default state
     * @param toAll the to all
     * @param index the index
     */
    public void select(FilmResource filmRes,
                       Vector<StickerPositionState> templ,
                       StickerPositionState defaultState,
                       boolean toAll, int index) {
        // Nothing happens without a scene state. A missing or unready film gives a pair of
        // keyframes at time 0, because endClamp 0 makes min(3 + 0, 0) = 0.
        if (defaultState != null) {
            selected = defaultState;
            frames = templ;
            shotIndex = index;

            if (filmRes != null && filmRes.isReady()) {
                HyperRushesInfo hct = filmRes.getRushesInfo();
                if (toAll) {
                    setFullLength(hct, defaultState);
                } else {
                    int shotidx = shotIndex;
                    // An index outside the recorded shots leaves the keyframes unchanged.
                    if (shotidx < hct.getShotTimeIdx().length && shotidx >= 0)//存储有数据
                    {
                        // Without cut data for this shot, the shot keeps 1.5 units on each side.
                        final double MIN_SHOT_LEN = 3;
                        double preCutTime = MIN_SHOT_LEN / 2;
                        double postCutTime = MIN_SHOT_LEN / 2;

                        double[] shotTime = hct.getShotTime();
                        double[] cutT = hct.getSegCutTime();
                        if (shotidx < hct.getSegCutTimeIdx().length) {

                            // Pre-cut runs from the previous cut (or from 0 for shot 0); post-cut
                            // runs to this shot's cut. For example, shotTime 10, previous cut 8
                            // and cut 13 give 2 and 3.
                            preCutTime = (shotidx == 0 ? shotTime[shotidx] : (shotTime[shotidx] - cutT[shotidx - 1]));
                            postCutTime = cutT[shotidx] - shotTime[shotidx];
                        }
                        SegmentInfo rInfo = filmRes.getSegments().elementAt(shotIndex);
                        // The end clamp is shotTime + postCutTime, which equals the cut itself, 13
                        // in the example above.
                        this.buildKeyframes(filmRes, templ, defaultState, defaultState.timestamp + rInfo.startOffset, shotTime[shotidx] + postCutTime);
                    }
                }
            } else {
                this.buildKeyframes(filmRes, null, defaultState, 0, 0);
            }

        }
    }


    /**
     * 获得镜头的关键帧
     *
     * @param filmRes    the film resource
     * @param tmpl       the template keyframes
     * @param scene      the scene state
     * @param startClamp startClamp
     * @param endClamp   endClamp
     */
    protected void buildKeyframes(FilmResource filmRes,
                                  Vector<StickerPositionState> tmpl,
                                  StickerPositionState scene,
                                  double startClamp,
                                  double endClamp) {
        keyframes.removeAllElements();
        // The template path needs at least three template states and a ready film; otherwise a
        // fixed two-frame span is used.
        if (tmpl != null && tmpl.size() >= 3 && (filmRes != null && filmRes.isReady())) {
            int sceneNo = shotIndex;
            SegmentInfo rInfo = filmRes.getSegments().get(sceneNo);
            double segStartT = filmRes.getSegmentStartTime(sceneNo);
            HyperFrameIndex[] frameList = rInfo.frameIndices;
            double minT = 0;
            // Each frame index picks a template state through getIdx and is timed at getT plus the
            // segment start. It takes the scene's angle and a copy of its view size. Indices
            // beyond the template are skipped.
            for (int i = 0; i < frameList.length; ++i) {
                HyperFrameIndex fr = frameList[i];
                if (fr.getIdx() < tmpl.size()) {
                    StickerPositionState s = new StickerPositionState(tmpl.get(fr.getIdx()));
                    s.timestamp = fr.getT() + segStartT;
                    s.angle = scene.angle;
                    s.viewSize = new GpuSize(scene.viewSize);
                    // The last frame of type 3 sets the anchor for smoothPositions; if there is
                    // none, the anchor stays 0.
                    if (fr.getType() == 3) {
                        minT = s.timestamp;
                    }
                    // Template x and y are offsets from the scene box centre. For example, offset
                    // 5 with scene x 100 and width 40 gives 125.
                    s.boxBounds.x += scene.boxBounds.x + scene.boxBounds.width / 2;
                    s.boxBounds.y += scene.boxBounds.y + scene.boxBounds.height / 2;
                    this.keyframes.add(s);
                }
            }
            // lIdx stops on the last inactive frame before the first active one. The loop below
            // then removes lIdx down to 0, and if no frame is active the list empties.
            int lIdx = -1;
            while (lIdx < (this.keyframes.size() - 1) &&
                    !this.keyframes.get(lIdx + 1).active) {
                ++lIdx;
            }
            while (lIdx >= 0) {
                this.keyframes.remove(lIdx);
                --lIdx;
            }
            // rIdx stops just past the last active frame, and every frame from there on is
            // removed.
            int rIdx = this.keyframes.size();
            while (rIdx > 0 && !this.keyframes.get(rIdx - 1).active) {
                --rIdx;
            }
            int t = this.keyframes.size() - 1;
            while (t >= rIdx) {
                this.keyframes.remove(t);
                --t;
            }
            // From here on, lIdx is the index of the most recent active frame.
            lIdx = 0;
            for (int i = 0; i < this.keyframes.size(); ++i) {
                StickerPositionState s = this.keyframes.elementAt(i);
                if (i == 0 && (!s.active)) {	// inactive first frame takes the box of the first active one
                    for (int j = 0; j < this.keyframes.size(); ++j) {
                        StickerPositionState r = this.keyframes.elementAt(j);
                        if (r.active) {
                            s.boxBounds = new CropRect(r.boxBounds);
                            s.active = true;
                            break;
                        }
                    }
                }
                if (i == this.keyframes.size() - 1 && (!s.active)) {	// inactive last frame takes the box of the last active one
                    s.boxBounds = new CropRect(this.keyframes.elementAt(lIdx).boxBounds);
                    s.active = true;
                }
                if (s.active) {
                    // Inactive frames between two active ones are placed by time on the line
                    // between them. For example, l at t 0 x 10 and s at t 4 x 30 put a frame at t
                    // 1 at x 15. Only x and y change.
                    if (i > lIdx) {
                        StickerPositionState l = this.keyframes.elementAt(lIdx);
                        for (int j = lIdx + 1; j < i; ++j) {
                            StickerPositionState r = this.keyframes.elementAt(j);
                            double ratioA = (r.timestamp - l.timestamp) / (s.timestamp - l.timestamp);
                            float newA = (float) (ratioA * (s.boxBounds.x - l.boxBounds.x) + l.boxBounds.x);
                            double ratioB = (r.timestamp - l.timestamp) / (s.timestamp - l.timestamp);
                            float newB = (float) (ratioB * (s.boxBounds.y - l.boxBounds.y) + l.boxBounds.y);
                            r.boxBounds.x = newA;
                            r.boxBounds.y = newB;
                            r.active = true;
                        }
                    }
                    lIdx = i;
                }
            }
            // alignTo then re-centres each box on the scene size and refreshes the fade stops.
            this.smoothPositions(this.keyframes, minT);
            this.alignTo(scene);
        } else {
            // The span lasts 3 units from startClamp, cut short by endClamp. For example,
            // startClamp 10 and endClamp 11.5 give 10 to 11.5.
            StickerPositionState begin = new StickerPositionState(scene);
            begin.timestamp = startClamp;
            StickerPositionState end = new StickerPositionState(scene);
            end.timestamp = Math.min(3 + startClamp, endClamp);
            this.keyframes.add(begin);
            this.keyframes.add(end);

            updateBounds();
        }
    }

    /**
     * Smooth positions.
     *
     * @param tpls the tpls
     * @param minT the min t
     */
    private void smoothPositions(Vector<StickerPositionState> tpls, double minT) {
        // Runs a five-tap weighted average over x and y, working outward from frame k, the one
        // nearest minT; k itself is left unchanged. Taps read the positions copied first, so
        // updated frames don't feed later ones. Taps outside the list are dropped and the rest
        // renormalised. At i = 0 the sum is 0.7866 + 0.1065 + 0.0003 = 0.8934.
        int len = tpls.size();
        float[] xPos = new float[len];
        float[] yPos = new float[len];
        int k = 0;
        // Ties go to the earlier frame because the comparison is strict.
        double min = 1000000;
        for (int i = 0; i < len; ++i) {
            StickerPositionState tp = tpls.get(i);
            xPos[i] = tp.boxBounds.x;
            yPos[i] = tp.boxBounds.y;
            if (min > Math.abs(tp.timestamp - minT)) {
                min = Math.abs(tp.timestamp - minT);
                k = i;
            }
        }
        /*
         * 			   0.0003    
    0.1065
    0.7866
    0.1065
    0.0003
         */
        final float flt[] = {0.0003f, 0.1065f, 0.7866f, 0.1065f, 0.0003f};
        int m = flt.length;
        for (int i = k + 1; i < len; ++i) {
            float x = 0;
            float y = 0;
            float sum = 0;
            for (int j = 0; j < m; ++j) {
                // The window is centred on i; for i = 3 it reads indices 1 to 5.
                int idx = i - m / 2 + j;
                if (idx >= 0 && idx < len) {
                    sum += flt[j];
                    x += flt[j] * xPos[idx];
                    y += flt[j] * yPos[idx];
                }
            }
            StickerPositionState tp = tpls.get(i);
            tp.boxBounds.x = x / sum;
            tp.boxBounds.y = y / sum;
        }
        for (int i = k - 1; i >= 0; --i) {
            float x = 0;
            float y = 0;
            float sum = 0;
            for (int j = 0; j < m; ++j) {
                int idx = i - m / 2 + j;
                if (idx >= 0 && idx < len) {
                    sum += flt[j];
                    x += flt[j] * xPos[idx];
                    y += flt[j] * yPos[idx];
                }
            }
            StickerPositionState tp = tpls.get(i);
            tp.boxBounds.x = x / sum;
            tp.boxBounds.y = y / sum;
        }
    }

    /**
     * Sets the texture.
     *
     * @param texture the texture
     * @param idx     the idx
     */
    public void setTextureAt(PictureInput texture, int idx) {
        this.context.setTexture(texture, idx);
    }

    /**
     * Sets the durations.
     *
     * @param td the new durations
     */
    public void setDurations(float[] td) {
        this.context.setTexDurations(td);
    }

    /**
     * Sets the sequence.
     *
     * @param seq the new sequence
     */
    public void setSequence(int[] seq) {
        this.context.setSequence(seq);
    }

    /**
     * 从模板获得的关键帧中重新选取当前镜头
     *
     * @param hct
     * @param toAll
     * @return
     */
    public boolean seekToTime(FilmResource hct, boolean toAll) {
        // Repeats select with the remembered state and template, using the index that
        // findSegmentIndex returns for the stored shot index. It returns false when nothing has
        // been selected yet or the index is negative.
        boolean success = false;
        if (this.selected != null) {
            StickerPositionState defaultState = this.selected;
            int sceneIndex = hct.findSegmentIndex(this.shotIndex);
            if (sceneIndex >= 0) {
                this.select(hct, this.frames, defaultState, toAll, sceneIndex);
                success = true;
            }
        }
        return success;
    }

}
