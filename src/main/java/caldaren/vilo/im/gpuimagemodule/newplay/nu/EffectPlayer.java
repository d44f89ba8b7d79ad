package caldaren.vilo.im.gpuimagemodule.newplay.nu;

/**
 * Play state of one new-play effect slot. GPUImageController.initPlayers() prepares every slot
 * when the camera page loads an item; startPlayers() starts the prepared ones when an edit ends.
 */
public class EffectPlayer {
    private static boolean initialized = false;
    private static boolean started = false;

    /**
     * Prepares the slot; a slot that was playing goes back to not started.
     */
    public static void init() {
        initialized = true;
        started = false;
    }

    /**
     * Starts the slot only once init() has prepared it.
     */
    public static void start() {
        if (initialized) {
            started = true;
        }
    }
}
