/*
 * Callback contract for an action, given as an int, on a font item and its view.
 */
package zenlabex.vilo.im.ui.edit.view.customView;

import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;

public interface FontItemListener {
    void onFontAction(int i, TieTieItem2 tieTieItem2, FontItemView fontItemView);
}
