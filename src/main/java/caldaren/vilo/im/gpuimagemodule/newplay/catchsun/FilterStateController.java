/*
 * Decides each frame how CatchSunFilter is wired and rendered, using NewPlayAnimationManager2's
 * mp4 timing, the faceDetected flag and FaceDetector's face count. Outside the mp4 window, a
 * reported face starts a capture and the loss of the face ends it. While recording, the captured
 * frame and its geometry are stored once in the manager and in CatchSunFilter.frameSnapshot.
 * Inside the window it acts on computeAnimState's code and restores the stored frame on code 3.
 * Every path calls owner.renderDirect exactly once.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.catchsun;

import caldaren.vilo.im.gpuimagemodule.face.FaceDetector;
import caldaren.vilo.im.gpuimagemodule.newplay.NewPlayAnimationManager2;
import re.vilo.framework.log.Logger2;

/**
 * 滤镜的状态机
 */
class FilterStateController {
    /**
     * 是否正在录制
     */
    boolean isRecording;
    /**
     * 当前是否播放合成的mp4
     */
    boolean mp4Shock;
    /**
     * Written by CatchSunFilter.onEventMainThread and read only in onFrame.
     */
    boolean faceDetected;
    /**
     * 是否在播放mp4的时间内
     */
    private boolean isBeforeMp4End;
    final CatchSunFilter owner;

    FilterStateController(CatchSunFilter owner) {
        this.owner = owner;
        this.isRecording = false;
        this.mp4Shock = false;
        this.faceDetected = false;
        this.isBeforeMp4End = false;
    }


    public void onFrame(double time, int step) {
        /**
         * 是否播放完合成的mp4
         */
        isBeforeMp4End = NewPlayAnimationManager2.getInstance().isBeforeMp4End(time);
        if (!isBeforeMp4End) {
            /**
             * mp4播放完毕 恢复状态
             */
            if (mp4Shock) {
                // The mp4 has ended, so the capture shown during it is dropped and faceFilter
                // feeds the output again.
                mp4Shock = false;
                owner.bindDefaultOutput();
            }
            // record mode
            if (isRecording && NewPlayAnimationManager2.getInstance().currentlyAnimating && NewPlayAnimationManager2.getInstance().frameBuffers.size() < 1) {
                // Runs only when the manager's list is empty, so one frame is stored. It gets an
                // extra lock for the list, and its geometry is copied into the static snapshot for
                // code 3 to restore.
                NewPlayAnimationManager2.getInstance().frameBuffers.add(owner.hatFilter.frame);
                owner.hatFilter.frame.lock();
                CatchSunFilter.frameSnapshot = new FrameSnapshot();
                CatchSunFilter.frameSnapshot.vertices = owner.hatFilter.vertices;
                CatchSunFilter.frameSnapshot.texCoords = owner.hatFilter.texCoords;
                CatchSunFilter.frameSnapshot.points = owner.hatFilter.points;
            }
            // A capture starts only when a face is reported and filterGroup has a pending
            // framebuffer to freeze.
            if ((!isRecording) & faceDetected && (owner.filterGroup.getPendingFramebuffer() != null)) {
                NewPlayAnimationManager2.getInstance().reset();
                isRecording = true;
                owner.startCapture();
            }
            // Losing the face ends the capture and restores the default wiring.
            if (!faceDetected && isRecording) {
                isRecording = false;
                owner.bindDefaultOutput();
            }
            /**
             * 更新状态为 普通状态
             */
            if (isRecording || FaceDetector.getInstance().faceCount > 0) {
                // faceOverlayActive ensures the input is rewired only when the state changes, not
                // on every frame.
                if (!owner.faceOverlayActive) {
                    owner.bindOverlayOutput();
                    owner.faceOverlayActive = true;
                }
            } else if (owner.faceOverlayActive) {
                owner.bindOriginalOutput();
                owner.faceOverlayActive = false;
            }
            owner.renderDirect(time, step);
        } else {
            /**
             * 以下为 mp4 播放中
             */
            int ret = NewPlayAnimationManager2.getInstance().computeAnimState((long) (time * 1000));
            if (ret != 0) {
                Logger2.verbose(CatchSunFilter.TAG, " robin ret = " + ret + "   frametime: " + time * 1000 + "  _isMp4Shock:" + this.mp4Shock);
            }
            /**
             * mp4 的播放
             */
            if (isRecording) {
                // A capture still running when the mp4 window opens is ended before the state
                // codes are handled.
                isRecording = false;
                owner.bindDefaultOutput();
            }
            /**
             * 更新人脸叠加状态
             */
            if (mp4Shock || FaceDetector.getInstance().faceCount > 0) {
                // The same overlay switch as above, but kept on by mp4Shock instead of recording.
                if (!owner.faceOverlayActive) {
                    owner.bindOverlayOutput();
                    owner.faceOverlayActive = true;
                }
            } else if (owner.faceOverlayActive) {
                owner.bindOriginalOutput();
                owner.faceOverlayActive = false;
            }

            /**
             * 看看进入到那个阶段 如下渲染
             */
            if (ret == 3 && !mp4Shock) {
                // Code 3 captures, then swaps in the stored frame and snapshot geometry when the
                // manager holds one, and moves hatFilter's sequence to the manager's last
                // animation time.
                mp4Shock = true;
                owner.startCapture();
                if (NewPlayAnimationManager2.getInstance().frameBuffers.size() > 0) {
                    owner.hatFilter.releaseFaceData();
                    owner.hatFilter.frame = NewPlayAnimationManager2.getInstance().frameBuffers.get(0);
                    owner.hatFilter.frame.lock();
                    if (CatchSunFilter.frameSnapshot != null) {
                        owner.hatFilter.vertices = CatchSunFilter.frameSnapshot.vertices;
                        owner.hatFilter.texCoords = CatchSunFilter.frameSnapshot.texCoords;
                        owner.hatFilter.points = CatchSunFilter.frameSnapshot.points;
                    }
                    owner.hatFilter.setContext(NewPlayAnimationManager2.getInstance().lastCurrentlyAnimTime);
                }
                owner.renderDirect(time, step);
            } else if (((ret == 1)) & (!mp4Shock) && (owner.filterGroup.getPendingFramebuffer() != null)) {
                mp4Shock = true;
                owner.startCapture();
                owner.renderDirect(time, step);
            } else if (ret == 2 && mp4Shock) {
                // Code 2 renders before unbinding, so this frame still shows the capture.
                owner.renderDirect(time, step);
                mp4Shock = false;
                owner.bindDefaultOutput();
            } else if (ret == 4 && mp4Shock) {
                // Code 4 unbinds first, so this frame already shows the default output.
                mp4Shock = false;
                owner.bindDefaultOutput();
                owner.renderDirect(time, step);
            } else {
                owner.renderDirect(time, step);
            }
        }
    }
}
