package caldaren.vilo.im.mediascanmodule;

/**
 * Hears when a music scan starts or ends, and when its results change.
 */
public interface MediaScanListener {
    void onScanStateChanged(boolean isScanning);

    void onScanResultChanged();
}
