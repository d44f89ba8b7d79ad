/*
 * Runnable that scrolls the owner's filter tab to the given item; ItemReadyCallback posts it to
 * the main looper.
 */
package zenlabex.vilo.im.ui.edit.view.layout;

import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;

class ItemReadyTask implements Runnable {
    final ItemReadyCallback owner;
    final TieTieItem2 item;

    ItemReadyTask(final ItemReadyCallback owner, final TieTieItem2 item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void run() {
        owner.tabView.scrollToItem(item);
    }
}
