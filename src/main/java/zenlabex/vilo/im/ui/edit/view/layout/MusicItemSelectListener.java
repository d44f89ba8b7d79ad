/*
 * Forwards a selection in the music list to EditMusicTabView.playItemSound so that the chosen
 * item's sound plays.
 */
package zenlabex.vilo.im.ui.edit.view.layout;

import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;
import zenlabex.vilo.im.ui.edit.filterlist.MusicItemClickListener;

class MusicItemSelectListener implements MusicItemClickListener {
    final EditMusicTabView tabView;

    MusicItemSelectListener(final EditMusicTabView tabView) {
        this.tabView = tabView;
    }

    @Override
    public void onItemSelected(TieTieItem2 item, int pos) {
        tabView.playItemSound(item);
    }
}
