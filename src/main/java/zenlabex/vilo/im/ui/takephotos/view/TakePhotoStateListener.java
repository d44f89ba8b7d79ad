/*
 * Callbacks the presenter uses to drive the camera screen: tab state, group change, download
 * requests, and showing a chosen item.
 */
package zenlabex.vilo.im.ui.takephotos.view;

import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;
import caldaren.vilo.im.tietiedatamodule.db.bean.TietieGroup;

public interface TakePhotoStateListener {
    void setTabState(int state);

    void onGroupChanged(TietieGroup group);

    void onItemNeedsDownload(TieTieItem2 item);

    void showItem(TieTieItem2 item, boolean animate, boolean defaultGroup);
}
