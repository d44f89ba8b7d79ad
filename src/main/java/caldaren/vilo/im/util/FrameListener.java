/*
 * Callback that nextFrame calls when a non-looping sequence runs past its last frame.
 */
package caldaren.vilo.im.util;

/**
 * 逐帧播放结束的监听器
 */
public interface FrameListener {

    public void onFramesFinished();
}
