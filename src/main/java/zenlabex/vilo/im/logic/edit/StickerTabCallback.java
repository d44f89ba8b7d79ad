/*
 * Receives the presenter's results: download progress, success and failure per item, plus the
 * group list after a full load or after the recent group is first created.
 */
package zenlabex.vilo.im.logic.edit;

import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;
import caldaren.vilo.im.tietiedatamodule.db.bean.TietieGroup;
import caldaren.vilo.im.tietiedatamodule.download.TieException;

import java.util.List;

public interface StickerTabCallback {

    void onItemDownloaded(TieTieItem2 item);

    void onItemProgress(TieTieItem2 item, float pct);

    void onItemFailed(TieTieItem2 item, TieException exception);

    void onGroupsLoaded(List<TietieGroup> groups);

    void onGroupsUpdated(List<TietieGroup> groups);
}
