/*
 * Runnable that PrepareResourceTask posts to the filter tab view, so the scenario fragment selects
 * the first item when that view runs its queue.
 */
package zenlabex.vilo.im.ui.edit;

import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;

class AddItemRunnable implements Runnable {
    final PrepareResourceTask task;
    final TieTieItem2 item;

    AddItemRunnable(PrepareResourceTask prepareResourceTask, TieTieItem2 tieTieItem2) {
        this.task = prepareResourceTask;
        this.item = tieTieItem2;
    }

    public void run() {
        this.task.callback.fragment.filterTabView.selectItem(this.item);
    }
}
