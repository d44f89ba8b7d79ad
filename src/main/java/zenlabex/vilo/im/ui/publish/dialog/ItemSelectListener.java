/*
 * Callback through which a dialog hands back the item it has finished with.
 */
package zenlabex.vilo.im.ui.publish.dialog;

import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;

public interface ItemSelectListener {

    void onItemSelected(TieTieItem2 item);
}
