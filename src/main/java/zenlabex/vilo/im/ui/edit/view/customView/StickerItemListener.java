/*
 * Callback taking an int and the sticker item an action applies to.
 */
package zenlabex.vilo.im.ui.edit.view.customView;

import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;

public interface StickerItemListener {
    void onStickerAction(int i, TieTieItem2 tieTieItem2);
}
