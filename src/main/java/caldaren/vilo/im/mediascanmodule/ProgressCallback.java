package caldaren.vilo.im.mediascanmodule;

/**
 * Called once for each music file a scan accepts.
 */
interface ProgressCallback {
    void onProgress();
}
