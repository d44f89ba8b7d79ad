/*
 * Per-frame controller for PlaybackFilterGroup that works on its package-private fields. Each
 * frame it aligns the timing of the group and both sticker filters with the shared lastFrameTime.
 * It switches the group's input routing when the face count goes to or from zero, posting music
 * trigger 111 or 112. Finally it renders the frame through the group.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.sticker2;

import android.os.Message;

import caldaren.vilo.im.gpuimagemodule.face.FaceDetector;
import caldaren.vilo.im.gpuimagemodule.newplay.NewPlayAnimationManager2;
import caldaren.vilo.im.gpuimagemodule.newplay.NewPlayMusicTriggerEvent;

import re.vilo.framework.event.EventHub;

class PlaybackSyncer
{
    final PlaybackFilterGroup owner;
    private boolean wasTracking;

    PlaybackSyncer(PlaybackFilterGroup owner) {
        this.owner = owner;
        wasTracking = false;
    }

    public void onFrame(double frameTime, int textureId) {
        wasTracking = NewPlayAnimationManager2.getInstance().isDefaultDuration();

        // Before the video ends: with the default duration, everything is pinned to lastFrameTime;
        // otherwise it only seeks there and runs any pending reset.
        if (NewPlayAnimationManager2.getInstance().isBeforeMp4End(frameTime)) {
            // 未播放完毕 且当前正在播放， 设置到最后一次
            if (wasTracking) {
                owner.setLoopTime(owner.lastFrameTime);
                owner.followFilter.setLastContext(owner.lastFrameTime);
                owner.stickerFilter.setLastContext(owner.lastFrameTime);
            } else {
                owner.setLoopTimeSeek(owner.lastFrameTime);
                owner.followFilter.setPendingContext(owner.lastFrameTime);
                owner.stickerFilter.setPendingContext(owner.lastFrameTime);
                if (owner.needsReset) {
                    owner.followFilter.reset();
                    owner.stickerFilter.reset();
                    // This reset also clears the seek flag set just above, so timing restarts from
                    // the current frame.
                    owner.reset();
                    owner.needsReset = false;
                }
            }
        } else {// 播放完毕
            if (owner.needsReset) {
                owner.followFilter.reset();
                owner.stickerFilter.reset();
                owner.reset();
                owner.needsReset = false;
            }
        }


        if (FaceDetector.getInstance().faceCount > 0) {
            if (!owner.faceActive) {
                owner.bindFaceInputs();
                owner.faceActive = true;
                //  上报
                postFaceFound();
            }
        } else {
            if (owner.faceActive) {
                owner.bindPlainInput();
                owner.faceActive = false;
                // 上报
                postFaceLost();
            }
            // Set on each frame without a face; the timing block consumes it on a later frame.
            owner.needsReset = true;
        }

        // Comes after rebinding, so this frame already uses the new routing.
        owner.passFrame(frameTime, textureId);
    }

    private void postFaceFound() {
        EventHub.post(new NewPlayMusicTriggerEvent(
                Message.obtain(null, 111)));
    }

    private void postFaceLost() {
        EventHub.post(new NewPlayMusicTriggerEvent(
                Message.obtain(null, 112)));

    }
}
