/*
 * Connects the shared MusicScanner singleton to one ScanListener and turns its music files into a
 * list of paths. startScan registers a ScanCallback on the singleton and then pushes the current
 * results at once. Later scan events come back through that callback into notifyResults.
 */
package zenlabex.vilo.im.logic.localmusic;

import caldaren.vilo.im.mediascanmodule.MusicFile;
import caldaren.vilo.im.mediascanmodule.MusicScanner;
import caldaren.vilo.im.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class LocalMusicScanner {
    ScanListener listener;

    public LocalMusicScanner(ScanListener scanListener) {
        listener = scanListener;
    }

    public void startScan() {
        MusicScanner.getInstance().setListener(new ScanCallback(LocalMusicScanner.this));
        notifyResults();
    }

    /**
     * Builds a new path list from whatever files the singleton holds right now. When CommonUtil
     * finds the file list not valid, the listener still receives an empty list along with the
     * current scanning flag.
     */
    final void notifyResults() {
        List<MusicFile> files = MusicScanner.getInstance().getMusicFiles();
        List<String> results = new ArrayList<>();
        if (CommonUtil.isValid((Object) files)) {
            for (MusicFile file : files) {
                results.add(file.path);
            }
        }

        if (listener != null) {
            listener.onScanResult(MusicScanner.getInstance().isScanning(), results);
        }
    }

    /**
     * Does nothing while a scan is already running. Otherwise it starts a scan and tells the
     * listener directly that scanning began.
     */
    public void restartScan() {
        if (!MusicScanner.getInstance().isScanning()) {
            MusicScanner.getInstance().startScan();

            if (listener != null) {
                listener.onScanningChanged(true);
                // scanning, no results yet
                listener.onScanResult(true, new ArrayList<String>());
            }
        }
    }
}
