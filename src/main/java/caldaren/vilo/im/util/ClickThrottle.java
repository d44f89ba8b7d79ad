/*
 * Limits how often clicks pass by remembering when the last click was accepted, with -1 meaning
 * none yet.
 */
package caldaren.vilo.im.util;

public class ClickThrottle {

    protected final String tag = "ClickValidUtil";

    private long lastTime = -1;
    private long intervalMs = 1000;

    public ClickThrottle(long intervalMs) {
        
        this.intervalMs = intervalMs;
    }


    /**
     * @return 点击是否合法，若合法，修改最后点击时间，否则不修改
     */
    public synchronized boolean tryPass() {
        boolean isValid = true;
        // The first call always passes. Later calls pass only intervalMs after the last passed
        // call; with 1000 ms, a call at 0 passes, 600 is rejected and 1000 passes.
        if (!CommonUtil.isValid(lastTime)) {
            lastTime = System.currentTimeMillis();
        } else {
            if (System.currentTimeMillis() - lastTime < intervalMs) {
                isValid = false;
            } else {
            lastTime = System.currentTimeMillis();
            }
        }

        return isValid;
    }


}
