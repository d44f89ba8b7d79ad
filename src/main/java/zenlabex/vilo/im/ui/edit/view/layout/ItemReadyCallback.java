/*
 * Receives a selected item and runs the filter tab's scrollToItem for it through an ItemReadyTask.
 */
package zenlabex.vilo.im.ui.edit.view.layout;

import android.os.Handler;
import android.os.Looper;

import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;
import zenlabex.vilo.im.ui.publish.dialog.ItemSelectListener;

class ItemReadyCallback implements ItemSelectListener {
    final EditFilterTabView tabView;

    ItemReadyCallback(final EditFilterTabView tabView) {
        this.tabView = tabView;
    }

    @Override
    public void onItemSelected(final TieTieItem2 item) {
        // Posting to the main looper lets this be called from any thread while the scroll itself
        // runs on the UI thread.
        new Handler(Looper.getMainLooper()).post(new ItemReadyTask(this, item));
    }
}
