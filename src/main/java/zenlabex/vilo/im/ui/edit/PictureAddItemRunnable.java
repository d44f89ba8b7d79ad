/*
 * Runnable that selects the given item in the picture fragment's filter tab view; AddItemRunnable
 * does the same for the scenario fragment but reaches the view through a task.
 */
package zenlabex.vilo.im.ui.edit;

import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;

class PictureAddItemRunnable implements Runnable {

    final EditPictureFragment fragment;
    final TieTieItem2 item;

    PictureAddItemRunnable(EditPictureFragment editPictureFragment, TieTieItem2 item) {
        this.fragment = editPictureFragment;
        this.item = item;
        }

    public void run() {
        fragment.filterTabView.selectItem(item);
    }
}
