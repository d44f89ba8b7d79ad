/*
 * Paces playback against wall-clock milliseconds. start fixes startTime, and waitForFrame sleeps
 * until a frame's DTS, scaled by speed, comes due relative to startTime. resume and setOffset
 * shift startTime so that elapsed time lines up with a chosen playback point.
 */
package caldaren.vilo.im.videoplayermodule;

import com.vallaria.jni.avffmpeg.FrameDataInfo;

import re.vilo.framework.log.Logger2;

public class TimeSynchronizer
{
    public long timeBase = 1L;
    public double startTime;
    public double lastDts;
    public double pauseOffset;
    public double sleepDuration;
    public boolean started = false;
    public double speed = 1.0;

    public long now()
    {
        return System.currentTimeMillis();
    }

    public void start()
    {
        startTime = now();
        lastDts = 0;
        pauseOffset = 0;
        started = true;
    }

    public boolean isStarted()
    {
        return started;
    }

    public void resume()
    {
        // Moves startTime back by speed times the last waited DTS, so playback continues from that frame
        // instead of skipping the paused time.
        pauseOffset = speed * lastDts * 1.0 / timeBase;
        startTime = now() - pauseOffset;
    }

    public void setOffset(double offset)
    {
        // After setOffset(500), now() - startTime reads 500 ms.
        startTime = now() - offset;
    }

    public double waitForFrame(FrameDataInfo frame, boolean morePacketsForCurrentStream)
    {
        double curDts = frame.getmDTS();
        double currentTime = now() - startTime;
        // Example: with startTime 1000, now 1300, DTS 400 and speed 1, the sleep is 100 ms; with
        // speed 2 the frame falls due at 800 ms, a 500 ms sleep. A negative result means the frame
        // is late, and the method returns without sleeping.
        sleepDuration = speed * curDts - currentTime;
        lastDts = curDts;
        if (sleepDuration > 0) {
            try {
                Thread.sleep((long) sleepDuration);
            } catch (InterruptedException e) {
                Logger2.logException("YuvFilePlayer_TimeSyncronizer", e);
            }
        }
        return sleepDuration;
    }
}
