/*
 * Decides, frame by frame, how ShockFilter routes and draws. It asks NewPlayAnimationManager2
 * whether the time falls before an MP4 end. Outside that window, wantsShock (set by events) turns
 * shocking on and off, and while shocking during animation one locked held frame is stored in the
 * manager's frameBuffers. Inside the window, the code from computeAnimState drives mp4Shock: 3 and
 * 1 switch to the network chain, and 3 also restores the stored frame, face info and animation
 * time; 2 and 4 switch back. Every path calls drawFrameBase exactly once.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.shock;

import caldaren.vilo.im.gpuimagemodule.newplay.NewPlayAnimationManager2;

import re.vilo.framework.log.Logger2;

class ShockStateController {
    final ShockFilter owner;

    boolean wantsShock;     // 想要炼心
    boolean mp4Shock;       // 开始了MP4
    boolean isShocking;     // 正在Shocking状态

    private boolean detected; // 处于MP4结束之前

    ShockStateController(ShockFilter filter) {
        owner = filter;

        isShocking = false;
        mp4Shock = false;

        wantsShock = false;
        detected = false;
    }

    public void onFrame(double time, int inputTexId) {
        detected = NewPlayAnimationManager2.getInstance().isBeforeMp4End(time);

        if (!detected) {

            // Leaving the MP4 window while mp4Shock is still set clears it and restores the part
            // route.
            if (mp4Shock) {
                // 非Mp4状态, 直接回收Mp4Shock
                mp4Shock = false;
                owner.enablePartOutput(time);
            }

            if (isShocking) {
                if (NewPlayAnimationManager2.getInstance().currentlyAnimating) {
                    // 最多保持一个缓存单元
                    if (NewPlayAnimationManager2.getInstance().frameBuffers.size() < 1)
                    {
                        owner.effectFilter.freezeFrameBuffer.lock();
                        NewPlayAnimationManager2.getInstance().frameBuffers.add(owner.effectFilter.freezeFrameBuffer);
                    }
                }
            }

            // wantsShock can change on the main thread, so it is copied once for the start test.
            // The start test uses the non-short-circuit &.
            boolean wantsShock = this.wantsShock;

            if (!isShocking & wantsShock) {
                NewPlayAnimationManager2.getInstance().reset();
                isShocking = true;
                owner.enableNetworkOutput(time);
            }

            if (!this.wantsShock && isShocking) {
                isShocking = false;
                owner.enablePartOutput(time);
            }

            owner.drawFrameBase(time, inputTexId);
        }
        else {
            // Time arrives in seconds and is passed in milliseconds; for example, 2.5 becomes
            // 2500.
            int ret = NewPlayAnimationManager2.getInstance().computeAnimState((long)(time * 1000));
            if (ret != 0) {
                Logger2.verbose(ShockFilter.TAG, " robin ret = " + ret + "   frametime: " + time * 1000 + "  _isMp4Shock:" + mp4Shock);
            }

            // Entering the MP4 window cancels any event-driven shock before the return code is
            // acted on.
            if (isShocking) {
                isShocking = false;
                owner.enablePartOutput(time);
            }

            if (ret == 3 & !mp4Shock) {
                mp4Shock = true;
                owner.enableNetworkOutput(time);

                // The stored frame gets one more lock for the effect filter's own reference.
                // Setting faceData makes updateFaceData reuse the stored landmarks instead of
                // reading the detector.
                if (NewPlayAnimationManager2.getInstance().frameBuffers.size() > 0) {
                    owner.effectFilter.cachedFrameBuffer = NewPlayAnimationManager2.getInstance().frameBuffers.get(0);
                    owner.effectFilter.cachedFrameBuffer.lock();
                    owner.effectFilter.faceData = NewPlayAnimationManager2.getInstance().lastFaceInfo;
                    owner.effectFilter.setLastContext(NewPlayAnimationManager2.getInstance().lastCurrentlyAnimTime);
                }
                owner.drawFrameBase(time, inputTexId);
            }
            else if (ret == 1 & !mp4Shock) {
                mp4Shock = true;
                owner.enableNetworkOutput(time);
                owner.drawFrameBase(time, inputTexId);
            }

            else if (ret == 2 && mp4Shock) {
                // For code 2 the frame is drawn before switching, so it still goes through the
                // network chain. Code 4 below switches first.
                owner.drawFrameBase(time, inputTexId);
                mp4Shock = false;
                owner.enablePartOutput(time);
            }

            else if (ret == 4 && mp4Shock) {
                mp4Shock = false;
                owner.enablePartOutput(time);
                owner.drawFrameBase(time, inputTexId);
            } else {
                owner.drawFrameBase(time, inputTexId);
            }
        }
    }
}
