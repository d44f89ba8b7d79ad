package caldaren.vilo.im.mediascanmodule;

/**
 * Holds the single MusicScanner, created when MusicScanner.getInstance first runs.
 */
class MusicScannerHolder {
    static final MusicScanner instance = new MusicScanner();
}
