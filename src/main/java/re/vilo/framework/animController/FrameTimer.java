/*
 * Frame-skip gate: advance adds elapsed time multiplied by fps to a credit, caps it at maxBacklog,
 * and spends one unit for each frame that should run.
 */
package re.vilo.framework.animController;

class FrameTimer {
    private double accumulator;
    public  int fps;
    private long lastTime;
    public final int maxBacklog;
    final BaseAnimationController owner;

    public FrameTimer( BaseAnimationController owner, int fps ) {
        this.owner      = owner;
        this.fps        = 60;
        this.maxBacklog = 3;        // maximum number of frames that may be accumulated
        this.fps        = fps;
        this.lastTime   = 0;
        this.accumulator = 0.0;
    }

    final boolean advance()
    {
        long currentTime    = System.currentTimeMillis();

        // The first call grants one unit, so the first frame always runs.
        if ( lastTime == 0L )
        {
            accumulator = 1.0;
        }
        else
        {
            accumulator += ((currentTime - lastTime) * 0.001) * fps;

            // After a long pause the credit stops at three frames instead of growing without
            // bound.
            if ( accumulator > maxBacklog )
            {
                accumulator = maxBacklog;
            }
        }

        lastTime = currentTime;

        if ( accumulator < 1.0 )
        {
            return true;
        }

        accumulator -= 1.0;
        return false;
    }

}
