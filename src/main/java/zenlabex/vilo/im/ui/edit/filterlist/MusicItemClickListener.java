/*
 * Callback that reports a chosen music item together with the adapter's selected position.
 */
package zenlabex.vilo.im.ui.edit.filterlist;

import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;

public interface MusicItemClickListener {
    void onItemSelected(TieTieItem2 tieTieItem2, int selectedPosition);
}
