/*
 * Mutable record of one download request passed through the dispatcher and notify tasks;
 * DownloadManager fills only item and position.
 */
package caldaren.vilo.im.tietiedatamodule.download;

import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;
import caldaren.vilo.im.tietiedatamodule.db.bean.TietieGroup;

public class DownloadTask {
    public TieTieItem2 item;
    public int stateCode;
    public TietieGroup group;
    public int attemptCount;
    public int sourceType;
    public int position;
}
