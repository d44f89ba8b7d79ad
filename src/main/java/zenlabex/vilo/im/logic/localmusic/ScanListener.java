/*
 * Receives the scanning state together with the current list of music file paths.
 */
package zenlabex.vilo.im.logic.localmusic;

import java.util.List;

public interface ScanListener {

    void onScanningChanged(boolean isScanning);

    void onScanResult(boolean isScanning, List<String> results);
}
