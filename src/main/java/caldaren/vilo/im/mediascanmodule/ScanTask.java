package caldaren.vilo.im.mediascanmodule;

/**
 * Runs one scan of every storage on the scan thread, then ends the scanning state and tells the
 * listener that the results changed.
 */
class ScanTask implements Runnable {
    final MusicScanner scanner;

    ScanTask(MusicScanner scanner) {
        this.scanner = scanner;
    }

    @Override
    public void run() {
        try {
            scanner.scanStorage();
        } finally {
            synchronized (scanner) {
                scanner.scanning = false;
            }
            MediaScanListener listener = scanner.listener;
            if (listener != null) {
                listener.onScanResultChanged();
                listener.onScanStateChanged(false);
            }
        }
    }
}
