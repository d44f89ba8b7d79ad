/*
 * Listener registered on the music scanner. It forwards scan state changes to the owner's listener
 * and, when results change, makes the owner rebuild and push its path list.
 */
package zenlabex.vilo.im.logic.localmusic;

import caldaren.vilo.im.mediascanmodule.MediaScanListener;

class ScanCallback implements MediaScanListener {
    final LocalMusicScanner owner;
    ScanCallback(LocalMusicScanner owner) {
        this.owner=owner;
    }

    @Override
    public void onScanStateChanged(boolean isScanning) {
        if (owner.listener != null) {
            owner.listener.onScanningChanged(isScanning);
        }
    }

    @Override
    public void onScanResultChanged() {
        owner.notifyResults();
    }
}
